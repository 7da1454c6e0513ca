// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.data.AudioPropertiesConfig (not served by any registry).
package com.ss.bytertc.engine.data;

public class AudioPropertiesConfig {
    public int interval;

    public AudioPropertiesConfig(int interval) {
        this.interval = interval;
    }
}
