/*
 * Binds SelectAiDialogActivity's outside_view and recycler_select_ai by resource id and sends
 * clicks on outside_view to onDialogCloseClick through a DebouncingOnClickListener, which
 * debounces repeated clicks. The view is also kept in outsideView, so unbind can still remove the
 * listener after clearing the activity's fields.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class SelectAiDialogActivity_ViewBinding implements Unbinder {
    private SelectAiDialogActivity target;

    /**
     * Held apart from target.outside_view because unbind nulls the target's fields before it
     * detaches the listener.
     */
    private View outsideView;

    @UiThread
    public SelectAiDialogActivity_ViewBinding(SelectAiDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAiDialogActivity_ViewBinding(SelectAiDialogActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.outside_view,StringDecryptor.decrypt(""));
        target.outside_view = view;
        outsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDialogCloseClick(clicked);
            }
        });
        target.recycler_select_ai = Utils.findRequiredViewAsType(source, R.id.recycler_select_ai,StringDecryptor.decrypt(""), RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAiDialogActivity target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.outside_view = null;
        target.recycler_select_ai = null;

        // The anonymous listener captures the activity, so detaching it ends the view's reference
        // to that activity.
        outsideView.setOnClickListener(null);
        outsideView = null;
    }
}
