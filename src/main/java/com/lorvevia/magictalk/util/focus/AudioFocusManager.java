/*
 * Requests and releases transient media audio focus, using the stream-based calls below Android O
 * and an AudioFocusRequest from O on. requestAudioFocus lazily creates the AudioManager, a single
 * focus-change listener and, on O and later, a single AudioFocusRequest, and keeps them in fields.
 * releaseAudioFocus reuses those same objects, so it only has an effect after a request has been
 * made. Focus changes are mapped to pause, stop or play calls on the AudioListener passed to the
 * first request.
 */
package com.lorvevia.magictalk.util.focus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;

public class AudioFocusManager {

    private static final String TAG = StringDecryptor.decrypt("");
    /**
     * Used only to look up the system service lazily.
     */
    private Context mContext;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Built once and reused, so its listener and attributes are fixed by the first request.
     */
    private AudioFocusRequest mAudioFocusRequest;

    public AudioFocusManager(Context context) {
        this.mContext = context;
    }


    /**
     * Returns 0 when nothing was requested, or on O and later when no request object exists;
     * otherwise returns the result of the abandon call.
     */
    public int releaseAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(StringDecryptor.decrypt(""));
        }
        int audioFocusRef = 0;
        // The listener field doubles as a marker that requestAudioFocus has already run.
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioFocusRef = mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                Log.d(TAG, StringDecryptor.decrypt("") + audioFocusRef);

            } else {
                if (mAudioFocusRequest != null) {
                    audioFocusRef = mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
                    Log.d(TAG, StringDecryptor.decrypt("") + audioFocusRef);
                }
            }

        }
        return audioFocusRef;
    }

    public int requestAudioFocus(final AudioListener audioListener) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(StringDecryptor.decrypt(""));
        }

        // Created only on the first call. The AudioListener captured here is the one from that
        // call, and listeners passed to later calls are ignored.
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + focusChange);
                    switch (focusChange) {
                        // Ducking and transient-exclusive changes are only logged, so playback
                        // keeps going through them.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                            Log.d(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));

                            break;
                        // A temporary loss pauses, while a permanent loss below stops.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Log.d(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));
                            if (audioListener != null) {
                                audioListener.onAudioPause();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.d(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));
                            if (audioListener != null) {
                                audioListener.onAudioStop();
                            }
                            break;
                        // Both full and transient gains resume play, which also covers regaining
                        // focus after a transient loss.
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            Log.d(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));
                            if (audioListener != null) {
                                audioListener.onAudioPlay();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        // Stays 0 if no AudioManager could be obtained.
        int audioFocusRef = 0;
        if (mAudioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioFocusRef = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                Log.d(TAG, StringDecryptor.decrypt("") + audioFocusRef);

            } else {
                // Reused across calls. Because delayed gain is accepted, the request may return a
                // delayed result, and the gain then arrives later through the listener.
                if (mAudioFocusRequest == null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build();
                    mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(mAudioFocusChangeListener).build();
                }
                audioFocusRef = mAudioManager.requestAudioFocus(mAudioFocusRequest);
                Log.d(TAG, StringDecryptor.decrypt("") + audioFocusRef);
            }
        }

        return audioFocusRef;
    }

    /**
     * Called from onAudioFocusChange; a null listener is allowed because every call is guarded.
     */
    public interface AudioListener {
        void onAudioPause();

        void onAudioStop();

        void onAudioPlay();
    }

}
