// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo (not served by any registry).
package com.ss.bytertc.engine.data;

public class RemoteAudioPropertiesInfo {
    public AudioPropertiesInfo audioPropertiesInfo;
}
