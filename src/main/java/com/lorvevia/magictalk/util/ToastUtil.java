/*
 * Shows a message in the custom clear_cache_toast_layout, centered on a transparent background,
 * through utilcode's ToastUtils. The one-argument overload supplies the application context, and
 * every overload silently drops null input before reaching the three-argument version that does
 * the display.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.magictalk.R;

import app.AppContext;
import app.StringDecryptor;

public class ToastUtil extends Toast {

    public static final int EMPTY = -99999;

    public ToastUtil(Context context) {
        super(context);
    }

    /**
     * 【toast】的显示
     */
    public static void showMessage(String message) {
        if (message == null) {
            return;
        }
        // Uses the application context from AppContext, so callers need no Context of their own.
        showMessage(AppContext.getApplication(), message);
    }

    /**
     * 【toast】的显示
     */
    public static void showMessage(Context mContext, String message) {
        if (mContext == null || message == null) {
            return;
        }
        showMessage(mContext, message, Toast.LENGTH_SHORT);
    }

    /**
     * 【toast】的显示
     */
    public static void showMessage(Context mContext, String message, int duration) {
        if (mContext == null || message == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(StringDecryptor.decrypt(""));
        // Inflated with no parent; the layout must contain a TextView with id text_hint, or the
        // setText below fails.
        View mRootView = inflater.inflate(R.layout.clear_cache_toast_layout, null, false);
        TextView textView = (TextView) mRootView.findViewById(R.id.text_hint);
        textView.setText(message);


        com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
        toastUtils.setGravity(Gravity.CENTER,0,0);
        toastUtils.setBgColor(R.color.transparent);
        // Any duration other than Toast.LENGTH_SHORT shows as long, including LENGTH_LONG or any
        // custom value.
        toastUtils.setDurationIsLong(duration != Toast.LENGTH_SHORT);
        toastUtils.show(mRootView);

    }
}
