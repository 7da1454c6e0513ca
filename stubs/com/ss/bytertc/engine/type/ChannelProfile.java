// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.type.ChannelProfile (not served by any registry).
package com.ss.bytertc.engine.type;

public enum ChannelProfile {
    CHANNEL_PROFILE_CHAT_ROOM
}
