/*
 * Binds the RecyclerView of an AudioRecommendView into mRecommendRv and clears it again in
 * unbind(). unbind() may run once only; a second call throws.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioRecommendView_ViewBinding implements Unbinder {
    private AudioRecommendView target;

    @UiThread
    public AudioRecommendView_ViewBinding(AudioRecommendView target) {
        this(target, target);
    }

    @UiThread
    public AudioRecommendView_ViewBinding(AudioRecommendView target, View source) {
        this.target = target;

        // Fails immediately if the inflated layout has no view with this id.
        target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_album, StringDecryptor.decrypt(""), RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioRecommendView target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mRecommendRv = null;
    }
}
