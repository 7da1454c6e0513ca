// Stand-in for the ByteRTC SDK's com.ss.bytertc.engine.type.PauseResumeControlMediaType (not served by any registry).
package com.ss.bytertc.engine.type;

public enum PauseResumeControlMediaType {
    AUDIO
}
