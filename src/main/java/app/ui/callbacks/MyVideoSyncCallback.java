/*
 * Adapts a two-argument Kotlin function to MyVideoActivity, passing both arguments as Booleans, in
 * order, to onMediaPermissionResult.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MyVideoActivity;

import kotlin.jvm.functions.Function2;

public final class MyVideoSyncCallback implements Function2 {
    public final MyVideoActivity activity;

    public MyVideoSyncCallback(MyVideoActivity myVideoActivity) {
        this.activity = myVideoActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onMediaPermissionResult((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
