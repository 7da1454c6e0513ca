// Stand-in for the Volcengine speech SDK's com.bytedance.speech.speechengine.SpeechEngineGenerator (not served
// by any registry): hands out a new stand-in engine.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    private static boolean prepared;

    public static boolean PrepareEnvironment(Context context, Application application) {
        prepared = context != null && application != null;
        return prepared;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
