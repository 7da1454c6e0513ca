/*
 * Connects WebActivity to its layout. The constructor finds the required my_vip_record view,
 * stores it as an ImageView on the activity and sends its clicks to onViewClicked. The clicked
 * view is also kept here so that unbind can remove its listener after the activity field is
 * cleared.
 */
package com.lorvevia.magictalk.ui.phone;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class WebActivity_ViewBinding implements Unbinder {

    public WebActivity target;

    public View myVipRecordClickView;

    @UiThread
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws rather than returning null when the id is absent, so a layout
        // without my_vip_record stops construction here.
        view = Utils.findRequiredView(source, R.id.my_vip_record, StringDecryptor.decrypt(""));
        target.myVipRecord = Utils.castView(view, R.id.my_vip_record, StringDecryptor.decrypt(""), ImageView.class);
        myVipRecordClickView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        // Clearing target before the cleanup means a second unbind fails at the check above.
        this.target = null;

        target.myVipRecord = null;

        myVipRecordClickView.setOnClickListener(null);
        myVipRecordClickView = null;
    }
}
