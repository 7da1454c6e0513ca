/*
 * Sets an activity window's display-cutout mode and lets its content lay out fullscreen and stable
 * behind the system bars. Both methods edit the window's LayoutParams and assign them back, which
 * applies the change. layoutInDisplayCutoutMode exists from API 28 and @TargetApi only silences
 * lint, so callers must check the version.
 */
package com.lorvevia.magictalk.util

import android.annotation.TargetApi
import android.app.Activity
import android.view.View
import android.view.WindowManager

object NotchHelper {

    /**
     * 将屏显延伸至耳朵区域
     */
    @JvmStatic
    @TargetApi(28)
    fun renderToBang(activity: Activity) {
        val lp = activity.window.attributes
        lp.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        activity.window.attributes = lp
        activity.window.decorView.apply {
            // Plain assignment replaces any system UI flags already set on the decor view.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    @JvmStatic
    @TargetApi(28)
    fun shortEdges(activity: Activity) {
        val lp = activity.window.attributes
        lp.apply {
            // Despite the method's name, this sets NEVER, which keeps content out of the cutout
            // area.
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        activity.window.attributes = lp
        activity.window.decorView.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }


}
