/*
 * Connects the tile's cover, title and four corner badge fields to the views in its inflated
 * layout, and clears them on unbind. Each lookup is required and type-checked, so a missing id or
 * a view of the wrong class fails at bind time rather than on first use. Unbind sets the target
 * reference to null first, so any later unbind throws.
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

public class AudioAlbumItemView_ViewBinding implements Unbinder {
    private AudioAlbumItemView target;

    @UiThread
    public AudioAlbumItemView_ViewBinding(AudioAlbumItemView target) {
        this(target, target);
    }

    @UiThread
    public AudioAlbumItemView_ViewBinding(AudioAlbumItemView target, View source) {
        this.target = target;

        // When built from the one-argument constructor, source is the tile itself, so the ids are
        // found inside the tile's own layout.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, StringDecryptor.decrypt(""), ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, StringDecryptor.decrypt(""), TextView.class);
        target.mLeftTopIv = Utils.findRequiredViewAsType(source, R.id.left_top_iv, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvLeft = Utils.findRequiredViewAsType(source, R.id.right_top_iv_left, StringDecryptor.decrypt(""), ImageView.class);
        target.mLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.left_bottom_iv, StringDecryptor.decrypt(""), ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioAlbumItemView target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // After these are cleared, a render call would use null views, so unbind only once the
        // tile is no longer rendered.
        target.cover = null;
        target.title = null;
        target.mLeftTopIv = null;
        target.mRightIvRight = null;
        target.mRightIvLeft = null;
        target.mLeftBottomIv = null;
    }
}
