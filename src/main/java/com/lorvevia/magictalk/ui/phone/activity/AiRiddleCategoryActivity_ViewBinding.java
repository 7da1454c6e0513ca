/*
 * Binds the category RecyclerView and the back button of AiRiddleCategoryActivity, and sends back
 * taps to onRiddleCategoryBackClick through a debounced listener. unbind nulls the target's field
 * and detaches that listener. It throws if it is called again after the target has been cleared.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

/**
 * ai 谜语分类 ViewBinding
 */
public class AiRiddleCategoryActivity_ViewBinding implements Unbinder {

    public AiRiddleCategoryActivity target;

    /**
     * Holds the back view so unbind can detach its listener, because the activity keeps no field
     * for it.
     */
    public View viewBack;

    @UiThread
    public AiRiddleCategoryActivity_ViewBinding(final AiRiddleCategoryActivity target, View source) {
        this.target = target;
        target.rvRiddleCategory = Utils.findRequiredViewAsType(source, R.id.rv_riddle_category, StringDecryptor.decrypt(""), RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_riddle_category_back, StringDecryptor.decrypt(""));
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRiddleCategoryBackClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AiRiddleCategoryActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        } else {
            this.target = null;
            target.rvRiddleCategory = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
        }
    }
}
