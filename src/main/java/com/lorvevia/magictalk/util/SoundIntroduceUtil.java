/*
 * Loads one introduction sound into a shared static SoundPool and plays it once. Three flags
 * record what happened before loading finished, because loading completes asynchronously.
 * setSplashDestroy marks that the pool should be released. playSoundIntroduce either plays at once
 * or sets mNeedPlay. The load listener then acts on whichever flag is set. Playback schedules a
 * release two seconds later on the main handler, after which loadSoundIntroduce must be called
 * again before anything can play.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.R;

public class SoundIntroduceUtil {
    /**
     * Delay in milliseconds between starting playback and releasing the pool.
     */
    private static final long releaseTime = 2000;

    private static SoundPool mSoundPool;
    private static boolean mSplashDestroy;
    private static boolean mNeedPlay;
    private static boolean mHadLoaded;
    private static int mSoundId;

    private static SoundPool initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            return builder.build();
        } else {
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Clears all three flags; runs on every load and every release so that no state carries into
     * the next cycle.
     */
    private static void intFlag() {
        mHadLoaded = false;
        mNeedPlay = false;
        mSplashDestroy = false;
    }

    public static void loadSoundIntroduce(Context mContext) {
        intFlag();
        if (mSoundPool == null) {
            mSoundPool = initSoundPool();
        }
        mSoundId = mSoundPool.load(mContext, R.raw.ergedd_introduce, 1);
        // The listener ignores sampleId and status, so any completion, including a failed one,
        // goes through the flag checks for mSoundId.
        mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (mSplashDestroy) {
                release();
            } else if (mNeedPlay) {
                play();
            } else {
                mHadLoaded = true;
            }
        });
    }

    private static void play() {
        try {
            if (mSoundPool != null) {
                mSoundPool.play(mSoundId, 1, 1, 1, 0, 1);
                // The pool is released 2000 ms after play starts, whatever the clip's length.
                App.getInstance().getMainHandler().postDelayed(() -> release(), releaseTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * If loading has finished, this plays now; otherwise the load listener plays the sound once
     * loading completes.
     */
    public static void playSoundIntroduce() {
        if (mHadLoaded) {
            play();
        } else {
            mNeedPlay = true;
        }
    }

    public static void release() {
        try {
            // Flags are cleared before the pool goes away. A second call does nothing further,
            // because the null check skips the release.
            intFlag();
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
        } catch (Exception e) {
        }
    }

    public static void setSplashDestroy() {
        mSplashDestroy = true;
    }
}
