/*
 * Adapts a two-argument Kotlin function to EntryActivity, passing both arguments as Booleans, in
 * order, to onPermissionResult.
 */
package app.ui.callbacks;

import com.lorvevia.magictalk.ui.phone.activity.EntryActivity;

import kotlin.jvm.functions.Function2;

public final class EntryPairCallback implements Function2 {
    public final EntryActivity activity;

    public EntryPairCallback(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    /**
     * Always returns null; a non-Boolean argument throws ClassCastException.
     */
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onPermissionResult((Boolean) obj, (Boolean) obj2);
        return null;
    }
}
