// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.type.AudioScenarioType (not served by any registry).
package com.ss.bytertc.engine.type;

public enum AudioScenarioType {
    AUDIO_SCENARIO_MEDIA
}
