/*
 * Adapts a one-argument Kotlin function to LoginDialogActivity, passing the argument as a String
 * to onPreLoginResult.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;

import kotlin.jvm.functions.Function1;

public final class LoginDialogCallback implements Function1 {
    public final LoginDialogActivity activity;

    public LoginDialogCallback(LoginDialogActivity loginDialogActivity) {
        this.activity = loginDialogActivity;
    }

    /**
     * Always returns null; a non-String argument throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        this.activity.onPreLoginResult((String) obj);
        return null;
    }
}
