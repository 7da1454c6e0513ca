// Stand-in for the Volcengine speech SDK's com.bytedance.speech.speechengine.SpeechEngine (not served by any
// registry): keeps the options and answers each directive with the engine's messages on a worker thread.
// Recognition hands back no words when talking ends; playback of synthesized speech starts and ends at once
// (no sound), a recognition engine's listener ignores those two messages.
package com.bytedance.speech.speechengine;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private static final int DIRECTIVE_START_ENGINE = 1000;
    private static final int DIRECTIVE_FINISH_TALKING = 1100;
    private static final int DIRECTIVE_STOP_ENGINE = 2001;
    private static final int MESSAGE_ENGINE_START = 1001;
    private static final int MESSAGE_ENGINE_STOP = 1002;
    private static final int MESSAGE_ASR_FINAL_RESULT = 1204;
    private static final int MESSAGE_TTS_START_PLAYING = 1401;
    private static final int MESSAGE_TTS_FINISH_PLAYING = 1402;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Options are only stored here and never read, so no key or value changes what this engine
     * answers, whereas the SDK configures recognition and synthesis from them.
     */
    private final Map<String, Object> options = new HashMap<>();
    private Context context;
    private SpeechListener listener;
    private boolean created;
    private boolean started;

    public void createEngine() {
        created = true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOptionString(String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    /**
     * Initialization succeeds whenever createEngine ran, whatever the options or context, whereas
     * the SDK returns an error code when its setup fails.
     */
    public int initEngine() {
        return created ? 0 : -1;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public int sendDirective(int directive, String data) {
        if (!created) {
            return -1;
        }
        switch (directive) {
            case DIRECTIVE_START_ENGINE:
                started = true;
                post(MESSAGE_ENGINE_START);
                post(MESSAGE_TTS_START_PLAYING);
                post(MESSAGE_TTS_FINISH_PLAYING);
                break;
            case DIRECTIVE_FINISH_TALKING:
                if (started) {
                    post(MESSAGE_ASR_FINAL_RESULT);
                    stop();
                }
                break;
            case DIRECTIVE_STOP_ENGINE:
                if (started) {
                    stop();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public void destroyEngine() {
        created = false;
        started = false;
        worker.shutdown();
    }

    private void stop() {
        started = false;
        post(MESSAGE_ENGINE_STOP);
    }

    private void post(final int type) {
        final SpeechListener l = listener;
        if (l == null || worker.isShutdown()) {
            return;
        }
        final byte[] data = "{}".getBytes(StandardCharsets.UTF_8);
        worker.execute(() -> l.onSpeechMessage(type, data, data.length));
    }
}
