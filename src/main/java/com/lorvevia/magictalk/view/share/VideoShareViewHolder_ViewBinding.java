/*
 * ButterKnife binding for VideoShareViewHolder: the constructor looks up the three views by id in
 * source and assigns them, and unbind clears them again.
 */
package com.lorvevia.magictalk.view.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoShareViewHolder_ViewBinding implements Unbinder {
    private VideoShareViewHolder target;

    @UiThread
    public VideoShareViewHolder_ViewBinding(VideoShareViewHolder target, View source) {
        this.target = target;
        // The required lookups throw if an id is missing or, for the typed ones, if the view is of
        // another class.
        target.mainLay = Utils.findRequiredView(source, R.id.shareitem_lay, StringDecryptor.decrypt(""));
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shareitem_name, StringDecryptor.decrypt(""), TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.shareitem_img, StringDecryptor.decrypt(""), ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoShareViewHolder target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        // Clearing target first makes a second unbind throw instead of running twice.
        this.target = null;

        target.mainLay = null;
        target.nameView = null;
        target.imageView = null;
    }
}
