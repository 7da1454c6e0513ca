/*
 * Butter Knife binding for VideoRow that fills its left and right VideoItem fields from the views
 * with those ids, and clears them again on unbind.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoRow_ViewBinding implements Unbinder {
    private VideoRow target;

    @UiThread
    public VideoRow_ViewBinding(VideoRow target) {
        // The row searches itself for both cells.
        this(target, target);
    }

    @UiThread
    public VideoRow_ViewBinding(VideoRow target, View source) {
        this.target = target;

        // Throws if an id is missing or its view is not a VideoItem.
        target.left = Utils.findRequiredViewAsType(source, R.id.video_left, StringDecryptor.decrypt(""), VideoItem.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.video_right, StringDecryptor.decrypt(""), VideoItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRow target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.left = null;
        target.right = null;
    }
}
