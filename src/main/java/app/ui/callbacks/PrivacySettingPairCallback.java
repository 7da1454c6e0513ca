/*
 * Adapts a two-argument Kotlin function to PravicySettingActivity, passing both arguments as
 * Booleans, in order, to onPermissionsResult.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.PravicySettingActivity;

import kotlin.jvm.functions.Function2;

public final class PrivacySettingPairCallback implements Function2 {
    /**
     * Held for the callback's whole lifetime, so the activity stays reachable while this object
     * is.
     */
    public final PravicySettingActivity activity;

    public PrivacySettingPairCallback(PravicySettingActivity pravicySettingActivity) {
        this.activity = pravicySettingActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onPermissionsResult((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
