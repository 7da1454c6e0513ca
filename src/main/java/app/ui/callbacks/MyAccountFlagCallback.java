/*
 * Adapts a one-argument Kotlin function to MyAccountActivity, passing the argument as a Boolean to
 * handleCameraPermission.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MyAccountActivity;

import kotlin.jvm.functions.Function1;

public final class MyAccountFlagCallback implements Function1 {
    public final MyAccountActivity activity;

    public MyAccountFlagCallback(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        this.activity.handleCameraPermission((Boolean) obj);
        return null;
    }
}
