// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.data.LocalAudioPropertiesInfo (not served by any registry).
package com.ss.bytertc.engine.data;

public class LocalAudioPropertiesInfo {
    public AudioPropertiesInfo audioPropertiesInfo;
}
