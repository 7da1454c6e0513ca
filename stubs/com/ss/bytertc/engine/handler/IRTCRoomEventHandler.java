// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.handler.IRTCRoomEventHandler (not served by any registry).
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.type.RTCRoomStats;

public abstract class IRTCRoomEventHandler {
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onTokenWillExpire() {
    }

    public void onPublishPrivilegeTokenWillExpire() {
    }

    public void onSubscribePrivilegeTokenWillExpire() {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }
}
