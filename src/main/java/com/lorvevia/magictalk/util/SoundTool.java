/*
 * A lazily created singleton that wraps a one-stream SoundPool and plays raw resources by id. Each
 * resource is loaded on its first play and its sound id is cached in loadedIds, so later plays
 * skip loading. Every play stops the current stream first. releaseResource drops both the pool and
 * the cache, so the next play rebuilds them.
 */
package com.lorvevia.magictalk.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.AppContext;

import java.util.HashMap;

public class SoundTool {
    private static SoundTool soundToolInstance;

    private SoundPool instance;
    private int currentStreamId;
    private int currentPlayIngSoundId;
    /**
     * Maps resource id to the sound id issued by the current pool.
     */
    private HashMap<Integer, Integer> loadedIds = new HashMap<>();

    private SoundTool() {
    }

    /**
     * Uses the builder from API 21 on and the older constructor below that; returns null if
     * creation throws.
     */
    private SoundPool createSoundPool() {
        SoundPool mPool = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);

                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                mPool = builder.build();
            } else {
                mPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        } catch (Exception e) {
        }
        return mPool;
    }

    public static SoundTool getInstance() {
        if (soundToolInstance == null) {
            soundToolInstance = new SoundTool();
        }

        return soundToolInstance;
    }

    public void initResource() {
        instance = createSoundPool();
    }

    public void play(final int resId) {
        if (instance == null) {
            initResource();
        }
        // Stopping first means a new play always cuts off the previous sound.
        stop();
        try {
            // A miss means this resource has not finished loading in the current pool.
            if (loadedIds.get(resId) == null) {
                currentPlayIngSoundId = instance.load(AppContext.getApplication(), resId, 1);
                // The listener is replaced on each first-time load and plays currentPlayIngSoundId
                // rather than the sampleId it receives, so any completion plays the most recently
                // requested new sound.
                instance.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        try {
                            currentStreamId = instance.play(currentPlayIngSoundId, 1, 1, 0, 0, 1);
                            // The id is cached only after loading completes, so a resource
                            // requested again before then is loaded a second time.
                            loadedIds.put(resId, currentPlayIngSoundId);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                currentStreamId = instance.play(loadedIds.get(resId), 1, 1, 0, 0, 1);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 释放资源
     */
    public void releaseResource() {
        if (instance != null) {
            // The cache is cleared with the pool because sound ids are only meaningful inside the
            // pool that issued them.
            loadedIds.clear();
            instance.release();
            instance = null;
        }
    }

    public void stop() {
        try {
            if (instance == null) {
                return;
            }
            // currentStreamId is 0 before any play; SoundPool pause and stop have no effect on a
            // stream that is not playing.
            instance.pause(currentStreamId);
            instance.stop(currentStreamId);
        } catch (Exception e) {
        }
    }
}
