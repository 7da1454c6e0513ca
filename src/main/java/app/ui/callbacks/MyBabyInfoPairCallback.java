/*
 * Adapts a two-argument Kotlin function to MyBabyInfoActivity, passing both arguments as Booleans,
 * in order, to launchPicker.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.MyBabyInfoActivity;

import kotlin.jvm.functions.Function2;

public final class MyBabyInfoPairCallback implements Function2 {
    public final MyBabyInfoActivity activity;

    public MyBabyInfoPairCallback(MyBabyInfoActivity myBabyInfoActivity) {
        this.activity = myBabyInfoActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.launchPicker((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
