/*
 * Shows toast messages through utilcode's ToastUtils. show and showCenter inflate a layout holding
 * a text_hint TextView and display it centered on a transparent background. showLong and showShort
 * display plain text on white. The resource-id and ApiErrorMessage overloads resolve a string and
 * delegate. show, showCenter and the String overloads of showLong and showShort catch every
 * exception, so a failed toast is dropped without notice.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;

import app.AppContext;
import app.StringDecryptor;

public class ToastUtils {

    /**
     * Resolves the string through the application context; a missing resource id throws and is
     * swallowed, so nothing shows.
     */
    public static void show(Context context, int stringRes, int duration) {
        try {
            show(context, context.getApplicationContext().getResources().getString(stringRes), duration);
        } catch (Throwable throwable) {
        }
    }

    public static void show(Context context, String str, int duration) {
        try {
            // A null context throws here and is caught by the outer block.
            Context applicationContext = context.getApplicationContext();
            View inflate = ((LayoutInflater) applicationContext.getSystemService(StringDecryptor.decrypt(""))).inflate(R.layout.toast_hint, (ViewGroup) null, false);
            ((TextView) inflate.findViewById(R.id.text_hint)).setText(str);
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.setBgColor(R.color.transparent);
            toastUtils.setGravity(Gravity.CENTER,0,0);
            // Only duration 1, the value of Toast.LENGTH_LONG, gives a long toast; every other
            // value is short.
            toastUtils.setDurationIsLong(duration == 1);
            toastUtils.show(inflate);
        } catch (Throwable ex) {
        }
    }

    /**
     * The supplied layout must contain a TextView with id text_hint; otherwise setText throws,
     * which is caught, and nothing is shown.
     */
    public static void show(Context context, String str, @LayoutRes int resId, int duration) {
        try {
            Context applicationContext = context.getApplicationContext();
            LayoutInflater inflate = (LayoutInflater) applicationContext.getSystemService(StringDecryptor.decrypt(""));
            View inflate2 = inflate.inflate(resId, (ViewGroup) null, false);
            TextView textView = (TextView) inflate2.findViewById(R.id.text_hint);
            textView.setText(str);

            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.setBgColor(R.color.transparent);
            toastUtils.setGravity(Gravity.CENTER,0,0);
            toastUtils.setDurationIsLong(duration == 1);
            toastUtils.show(inflate2);
        } catch (Throwable ex) {
        }
    }

    public static void showCenter(Context context, String str, int duration) {
        try {


            Context applicationContext = context.getApplicationContext();
            LayoutInflater inflate = (LayoutInflater) applicationContext.getSystemService(StringDecryptor.decrypt(""));
            View inflate2 = inflate.inflate(R.layout.toast_hint, (ViewGroup) null, false);
            TextView textView = (TextView) inflate2.findViewById(R.id.text_hint);
            // Unlike show, this also centers the text inside the TextView, not just the toast on
            // screen.
            textView.setGravity(Gravity.CENTER);
            textView.setText(str);


            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.setBgColor(R.color.transparent);
            toastUtils.setGravity(Gravity.CENTER,0,0);
            toastUtils.setDurationIsLong(duration == 1);
            toastUtils.show(inflate2);
        } catch (Throwable ex) {
        }
    }

    public static void showLong(String message) {
        // A null or empty message is skipped before any toast object is built.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.setBgColor(Color.WHITE);
            toastUtils.setGravity(-1,-1,-1);
            toastUtils.setDurationIsLong(true);
            toastUtils.show(message);
        } catch (Exception ex) {
        }


    }

    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.setBgColor(Color.WHITE);
            toastUtils.setGravity(-1,-1,-1);
            toastUtils.setDurationIsLong(false);
            toastUtils.show(message);
        } catch (Exception ex) {
        }

    }

    /**
     * Cancels whatever toast utilcode is currently showing; there is no try block here.
     */
    public static void toastStop() {
        com.blankj.utilcode.util.ToastUtils.cancel();
    }

    public static void showLong(@StringRes int message) {
        // Unlike the Context overloads, this has no catch, so an invalid resource id throws to the
        // caller.
        String string = AppContext.getApplication().getApplicationContext().getResources().getString(message);
        showLong(string);
    }

    public static void showShort(@StringRes int message) {
        String string = AppContext.getApplication().getApplicationContext().getResources().getString(message);
        showShort(string);
    }

    public static void showShort(ApiErrorMessage error) {
        // Shows nothing when the error is null or carries an empty message.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showShort(error.getMessage());
        }
    }
}
