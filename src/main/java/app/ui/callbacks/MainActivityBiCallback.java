/*
 * Adapts a two-argument Kotlin function to MainNewActivity, passing both arguments as Booleans, in
 * order, to onPermissionResult.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MainNewActivity;

import kotlin.jvm.functions.Function2;

public final class MainActivityBiCallback implements Function2 {
    public final MainNewActivity activity;

    public MainActivityBiCallback(MainNewActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onPermissionResult((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
