/*
 * Adapts a one-argument Kotlin callback into the upgrade confirmation, passing the stored upgrade
 * and activity along with the callback's Boolean.
 */
package app.upgrade;

import android.app.Activity;

import com.lorvevia.magictalk.data.Upgrade;
import com.lorvevia.magictalk.util.UpgradeUtility;

import kotlin.jvm.functions.Function1;

public final class UpgradeClickHandler implements Function1 {

    public final Upgrade upgrade;
    public final Activity activity;

    public UpgradeClickHandler(Upgrade upgrade, Activity activity) {
        this.upgrade = upgrade;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a Boolean or null; any other type throws ClassCastException.
        UpgradeUtility.onUpgradeConfirmed(this.upgrade, this.activity, (Boolean) value);
        return null;
    }
}
