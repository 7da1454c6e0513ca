/*
 * Adapts a two-argument Kotlin function to MyAccountActivity, passing both arguments as Booleans,
 * in order, to handleStoragePermission.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MyAccountActivity;

import kotlin.jvm.functions.Function2;

public final class MyAccountPairCallback implements Function2 {
    public final MyAccountActivity activity;

    public MyAccountPairCallback(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.handleStoragePermission((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
