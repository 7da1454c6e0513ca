/*
 * Binds the history header's name, close icon and tips views by id from the header's own view
 * tree, and sets them to null on unbind. Each lookup is required and type-checked. A second unbind
 * throws because the target has already been cleared.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioHistoryView_ViewBinding implements Unbinder {
    private AudioHistoryView target;

    @UiThread
    public AudioHistoryView_ViewBinding(AudioHistoryView target) {
        this(target, target);
    }

    @UiThread
    public AudioHistoryView_ViewBinding(AudioHistoryView target, View source) {
        this.target = target;

        // Source is the header itself by default, which is where its layout was inflated.
        target.mHistoryName = Utils.findRequiredViewAsType(source, R.id.history_name, StringDecryptor.decrypt(""), TextView.class);
        target.mHistoryClose = Utils.findRequiredViewAsType(source, R.id.history_close, StringDecryptor.decrypt(""), ImageView.class);
        target.historyTips = Utils.findRequiredViewAsType(source, R.id.history_tips, StringDecryptor.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioHistoryView target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mHistoryName = null;
        target.mHistoryClose = null;
        target.historyTips = null;
    }
}
