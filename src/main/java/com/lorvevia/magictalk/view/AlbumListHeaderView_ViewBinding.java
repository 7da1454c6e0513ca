/*
 * ButterKnife binding for AlbumListHeaderView's nine public view fields, including the
 * ConstraintLayout content container. Each lookup throws when an id is missing or the view has the
 * wrong type. The one-argument constructor uses the view itself as source. unbind nulls the fields
 * once and throws if called again.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AlbumListHeaderView_ViewBinding implements Unbinder {
    private AlbumListHeaderView target;

    @UiThread
    public AlbumListHeaderView_ViewBinding(AlbumListHeaderView target) {
        this(target, target);
    }

    @UiThread
    public AlbumListHeaderView_ViewBinding(AlbumListHeaderView target, View source) {
        this.target = target;

        target.mItemAlbumHeader = Utils.findRequiredViewAsType(source, R.id.item_album_header, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, StringDecryptor.decrypt(""), ImageView.class);
        target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, StringDecryptor.decrypt(""), ImageView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, StringDecryptor.decrypt(""), TextView.class);
        target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.left_top_iv, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvLeft = Utils.findRequiredViewAsType(source, R.id.right_top_iv_left, StringDecryptor.decrypt(""), ImageView.class);
        target.mLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.left_bottom_iv, StringDecryptor.decrypt(""), ImageView.class);
        // clContent must be bound here before AlbumListHeaderView.init reads its layout params.
        // ButterKnife.bind in init constructs this binding first, so that order holds.
        target.clContent = Utils.findRequiredViewAsType(source, R.id.clContent, StringDecryptor.decrypt(""), ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumListHeaderView target = this.target;
        // target is cleared on the first unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));

        this.target = null;

        // Drops each view reference so the header stops holding its children through these fields.
        target.mItemAlbumHeader = null;
        target.mHeaderImage = null;
        target.mHeaderImageBlur = null;
        target.desc = null;
        target.mLeftIv = null;
        target.mRightIvRight = null;
        target.mRightIvLeft = null;
        target.mLeftBottomIv = null;
        target.clContent = null;
    }
}
