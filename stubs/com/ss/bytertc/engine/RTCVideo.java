// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.RTCVideo (not served by any registry): one engine at a time, audio capture
// is a flag (no device is opened), rooms come from createRTCRoom.
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.AudioScenarioType;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RTCVideo {
    static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor();
    private static RTCVideo instance;

    private final IRTCVideoEventHandler handler;
    private AudioScenarioType audioScenario;
    private boolean capturing;
    private AudioPropertiesConfig audioPropertiesConfig;

    private RTCVideo(IRTCVideoEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler,
                                                       Object eglContext, JSONObject parameters) {
        if (instance == null) {
            instance = new RTCVideo(handler);
        }
        return instance;
    }

    public static synchronized void destroyRTCVideo() {
        instance = null;
    }

    public void setAudioScenario(AudioScenarioType audioScenario) {
        this.audioScenario = audioScenario;
    }

    public void startAudioCapture() {
        capturing = true;
    }

    public void stopAudioCapture() {
        capturing = false;
    }

    public int enableAudioPropertiesReport(AudioPropertiesConfig config) {
        audioPropertiesConfig = config;
        return 0;
    }

    public RTCRoom createRTCRoom(String roomId) {
        return new RTCRoom(roomId);
    }
}
