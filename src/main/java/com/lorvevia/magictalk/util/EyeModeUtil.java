/*
 * Holds an app-wide eye-protection flag and applies it to views as a hardware layer whose paint
 * reduces blue. The static instance is built during class initialization, and it reads the saved
 * flag through App.getInstance() at that point, so the application object must exist before first
 * use. checkEyeMode applies the current flag, and openEyeMode changes and saves it.
 */
package com.lorvevia.magictalk.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.lorvevia.magictalk.App;

import app.AppPreferences;

// 护眼模式
public class EyeModeUtil {
    private Paint mPaint;

    private EyeModeUtil() {
        if (mPaint == null) {
            mPaint = new Paint();
        }

        ColorMatrix cm = new ColorMatrix();
        // The matrix keeps red, green and alpha and scales blue to 0.8; for example, a pixel (200,
        // 200, 200) is drawn as (200, 200, 160).
        cm.set(new float[]
                {1, 0, 0, 0, 0,
                        0, 1, 0, 0, 0,
                        0, 0, 0.8f, 0, 0,
                        0, 0, 0, 1, 0});
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        // Field initializers such as isOpen = false run before this constructor body, so this
        // saved value is the one that stands.
        isOpen = AppPreferences.getInstance(App.getInstance()).isProtectEyeOn();
    }

    private boolean isOpen = false;
    private static EyeModeUtil instance = new EyeModeUtil();

    public static EyeModeUtil getInstance() {
        return instance;
    }

    // 给当前view添加硬件效果
    private void setHardware(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void setHardwareEye(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
    }

    public void checkEyeMode(View view) {
        if (null == view) {
            return;
        }

        if (isOpen) {
            setHardwareEye(view);
        } else {
            setHardware(view);
        }
    }

    public boolean isOpenState() {
        return isOpen;
    }

    /**
     * Unlike checkEyeMode, this needs a non-null view; the flag and the preference are saved
     * before the view is touched.
     */
    public void openEyeMode(boolean open, View view) {
        isOpen = open;
        AppPreferences.getInstance(App.getInstance()).setEyeModeOpen(open);
        if (open) {
            setHardwareEye(view);
        } else {
            setHardware(view);
        }
    }
}
