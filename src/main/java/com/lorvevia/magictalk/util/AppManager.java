/*
 * Process-wide registry of open activities, kept in a static Stack with the newest on top.
 * addActivity adds entries and removeActivity prunes them. Queries read the top of the stack, scan
 * it for an exact class, or skip entry screens and full-screen player screens. The finish methods
 * call finish on activities, but only finishAllActivity and AppExit also empty the stack; the
 * others leave their entries for removeActivity to take out.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;

import com.lorvevia.magictalk.ui.phone.activity.EntryActivity;
import com.lorvevia.magictalk.ui.phone.activity.MainNewActivity;

import java.util.Stack;

public class AppManager {

    /**
     * Static, so every caller shares the same stack. It stays null until the first addActivity
     * call.
     */
    private static Stack<Activity> activityStack;

    /**
     * Holds the single instance, which is created when SingleHolder is initialised. getInstance
     * triggers that initialisation, and class loading makes the creation happen once and
     * thread-safely.
     */
    public static class SingleHolder {
        private static AppManager instance = new AppManager();

        private SingleHolder() {
        }
    }

    private AppManager() {
    }

    public static AppManager getInstance() {
        return SingleHolder.instance;
    }

    public void AppExit() {
        if (!isActivity()) {
            return;
        }
        try {
            finishAllActivity();
        } catch (Exception e) {
            // If finishing throws, the stack is still emptied so that no references to finished
            // activities remain.
            activityStack.clear();
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /*启动首页*/
    public void checkHomeAction(Activity activity) {
        // Starts the main screen from the given activity without looking at the stack.
        MainNewActivity.launchWithExtra(activity);
    }

    public Activity currentActivity() {
        try {
            return isActivity() ? activityStack.lastElement() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void finishActivity() {
        if (!isActivity()) {
            return;
        }
        // Finishes the top activity but leaves it on the stack.
        finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        // Skips null activities and ones already finishing, so repeated calls do no harm.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Iteration starts at the oldest entry, so only the oldest activity of that class
                // is finished.
                break;
            }
        }
    }

    public void finishAllActivity() {
        if (!isActivity()) {
            return;
        }
        // Finishes every non-null entry from oldest to newest, then clears all references at once.
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i) != null) {
                finishActivity(activityStack.get(i));
            }
        }
        activityStack.clear();
    }

    public Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public Activity getActivityRemoveSplash() {
        if (!isActivity()) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        // Returns the top activity unless it is an EntryActivity or a MainNewActivity in
        // full-screen playback. Otherwise the loop scans down from the top for the first activity
        // that passes the same test; for example, a stack of [Main, Entry] returns Main.
        if (activity != null && !(activity instanceof EntryActivity) && (!(activity instanceof MainNewActivity) || !((MainNewActivity) activity).isFullScreenPlayback())) {
            return activity;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity loopActivity = activityStack.get(i);
            if (!(loopActivity instanceof EntryActivity) && (!(loopActivity instanceof MainNewActivity) || !((MainNewActivity) loopActivity).isFullScreenPlayback())) {
                return loopActivity;
            }
        }
        return null;
    }

    public boolean isActivity() {
        if (activityStack != null) {
            return !activityStack.isEmpty();
        }
        return false;
    }

    public boolean isActivityExist(Class<?> cls) {
        // Any failure during the scan, including a null stack before the first add, is reported as
        // not found.
        try {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return true;
                }
            }
        } catch (Throwable th) {
            return false;
        }
        return false;
    }

    public void pauseActivity(Activity activity) {
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            try {
                // Stack.remove takes out only the first equal entry, so an activity added twice
                // remains once.
                if (activityStack != null && activityStack.contains(activity)) {
                    activityStack.remove(activity);
                }
            } catch (Exception e) {
            }
        }
    }
}
