/*
 * Converts dp to pixels and reads screen sizes. Resources come from the application context when
 * it exists and from system resources otherwise.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.AppContext;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtils {

    private static Resources resources() {
        Context context = AppContext.getApplication();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds: 10 dp at density 2.75 is 27.5, plus 0.5 is
        // 28.0, giving 28 px.
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    /** 精确值，不取整。 */
    public static float dp2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : resources();
        return dp * res.getDisplayMetrics().density;
    }

    /** 整个屏幕的宽度（像素）。 */
    public static int getScreenWidth() {
        return realMetrics().widthPixels;
    }

    /** 整个屏幕的高度（像素）。 */
    public static int getScreenHeight() {
        return realMetrics().heightPixels;
    }

    /** 应用可用区域的高度（像素）。 */
    public static int getAppScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /**
     * A null context falls back to resources().
     */
    public static int getWidth(Context context) {
        Resources res = context != null ? context.getResources() : resources();
        return res.getDisplayMetrics().widthPixels;
    }

    /**
     * getRealMetrics includes system bars, so getScreenHeight can exceed getAppScreenHeight.
     * Without a WindowManager it falls back to the resource metrics, which may leave the bars out.
     */
    private static DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = AppContext.getApplication();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
        return resources().getDisplayMetrics();
    }
}
