// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.type.RTCRoomStats (not served by any registry): the stats of a left room.
package com.ss.bytertc.engine.type;

public class RTCRoomStats {
    public int totalDuration;
}
