// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.data.AudioPropertiesInfo (not served by any registry).
package com.ss.bytertc.engine.data;

public class AudioPropertiesInfo {
    public int linearVolume;
}
