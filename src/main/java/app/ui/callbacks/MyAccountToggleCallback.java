/*
 * Adapts a one-argument Kotlin function to MyAccountActivity, passing the argument as a Boolean to
 * handleNotificationPermission.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MyAccountActivity;

import kotlin.jvm.functions.Function1;

public final class MyAccountToggleCallback implements Function1 {
    public final MyAccountActivity activity;

    public MyAccountToggleCallback(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        this.activity.handleNotificationPermission((Boolean) obj);
        return null;
    }
}
