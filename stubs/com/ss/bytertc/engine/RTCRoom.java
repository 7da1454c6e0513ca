// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.RTCRoom (not served by any registry): joining reports the local user in the
// room (state 0) on the engine's callback thread; no remote user ever joins without the RTC server.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCRoomStats;

import java.util.HashMap;
import java.util.Map;

public class RTCRoom {
    private final String roomId;
    private final Map<String, String> extraInfo = new HashMap<>();
    private IRTCRoomEventHandler handler;
    private UserInfo user;
    private String token;
    private boolean subscribedPaused;
    private long joinTime;

    RTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public long setRoomExtraInfo(String key, String value) {
        extraInfo.put(key, value);
        return extraInfo.size();
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig config) {
        this.token = token;
        this.user = userInfo;
        this.joinTime = System.currentTimeMillis();
        final IRTCRoomEventHandler h = handler;
        if (h != null) {
            RTCVideo.CALLBACKS.execute(() -> h.onRoomStateChanged(roomId, userInfo.getUid(), 0, "{}"));
        }
        return 0;
    }

    public int updateToken(String token) {
        this.token = token;
        return 0;
    }

    public void pauseAllSubscribedStream(PauseResumeControlMediaType mediaType) {
        subscribedPaused = true;
    }

    public void resumeAllSubscribedStream(PauseResumeControlMediaType mediaType) {
        subscribedPaused = false;
    }

    public int leaveRoom() {
        if (user == null) {
            return 0;
        }
        final RTCRoomStats stats = new RTCRoomStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
        user = null;
        final IRTCRoomEventHandler h = handler;
        if (h != null) {
            RTCVideo.CALLBACKS.execute(() -> h.onLeaveRoom(stats));
        }
        return 0;
    }

    public void destroy() {
        handler = null;
    }
}
