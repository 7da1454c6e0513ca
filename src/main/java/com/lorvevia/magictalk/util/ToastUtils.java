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
import app.common.core.StringResolver;

public class ToastUtils {

    public static void show(Context context, int stringRes, int duration) {
        try {
            show(context, context.getApplicationContext().getResources().getString(stringRes), duration);
        } catch (Throwable throwable) {
        }
    }

    public static void show(Context context, String str, int duration) {
        try {
            Context applicationContext = context.getApplicationContext();
            View inflate = ((LayoutInflater) applicationContext.getSystemService(StringResolver.decrypt(""))).inflate(R.layout.toast_hint, (ViewGroup) null, false);
            ((TextView) inflate.findViewById(R.id.text_hint)).setText(str);
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.q(R.color.transparent);
            toastUtils.s(Gravity.CENTER,0,0);
            toastUtils.r(duration == 1);
            toastUtils.t(inflate);
        } catch (Throwable ex) {
        }
    }

    public static void show(Context context, String str, @LayoutRes int resId, int duration) {
        try {
            Context applicationContext = context.getApplicationContext();
            LayoutInflater inflate = (LayoutInflater) applicationContext.getSystemService(StringResolver.decrypt(""));
            View inflate2 = inflate.inflate(resId, (ViewGroup) null, false);
            TextView textView = (TextView) inflate2.findViewById(R.id.text_hint);
            textView.setText(str);

            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.q(R.color.transparent);
            toastUtils.s(Gravity.CENTER,0,0);
            toastUtils.r(duration == 1);
            toastUtils.t(inflate2);
        } catch (Throwable ex) {
        }
    }

    public static void showCenter(Context context, String str, int duration) {
        try {


            Context applicationContext = context.getApplicationContext();
            LayoutInflater inflate = (LayoutInflater) applicationContext.getSystemService(StringResolver.decrypt(""));
            View inflate2 = inflate.inflate(R.layout.toast_hint, (ViewGroup) null, false);
            TextView textView = (TextView) inflate2.findViewById(R.id.text_hint);
            textView.setGravity(Gravity.CENTER);
            textView.setText(str);


            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.q(R.color.transparent);
            toastUtils.s(Gravity.CENTER,0,0);
            toastUtils.r(duration == 1);
            toastUtils.t(inflate2);
        } catch (Throwable ex) {
        }
    }

    public static void showLong(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.q(Color.WHITE);
            toastUtils.s(-1,-1,-1);
            toastUtils.r(true);
            toastUtils.w(message);
        } catch (Exception ex) {
        }


    }

    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            com.blankj.utilcode.util.ToastUtils toastUtils = new com.blankj.utilcode.util.ToastUtils();
            toastUtils.q(Color.WHITE);
            toastUtils.s(-1,-1,-1);
            toastUtils.r(false);
            toastUtils.w(message);
        } catch (Exception ex) {
        }

    }

    public static void toastStop() {
        com.blankj.utilcode.util.ToastUtils.l();
    }

    public static void showLong(@StringRes int message) {
        String string = AppContext.getApplication().getApplicationContext().getResources().getString(message);
        showLong(string);
    }

    public static void showShort(@StringRes int message) {
        String string = AppContext.getApplication().getApplicationContext().getResources().getString(message);
        showShort(string);
    }

    public static void showShort(ApiErrorMessage error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showShort(error.getMessage());
        }
    }
}
