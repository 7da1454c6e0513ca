/*
 * Binds each annotated view field of AudioListHeaderView by looking up its id under a source view,
 * casting it where the field needs a specific type. unbind clears those fields again. The
 * constructor must run before the header reads any field, and unbind may run only once per
 * binding.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioListHeaderView_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, and setting it to null also marks the binding as already unbound.
     */
    private AudioListHeaderView target;

    @UiThread
    public AudioListHeaderView_ViewBinding(AudioListHeaderView target) {
        // Uses the header itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public AudioListHeaderView_ViewBinding(AudioListHeaderView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not found under source. A layout missing any of
        // these ids therefore fails at bind time instead of leaving a null field.
        target.mAction = Utils.findRequiredView(source, R.id.item_list_action, StringDecryptor.decrypt(""));
        // The AsType lookup also casts the view to the given class and fails if the found view is
        // not of that type.
        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, StringDecryptor.decrypt(""), ImageView.class);
        target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, StringDecryptor.decrypt(""), ImageView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, StringDecryptor.decrypt(""), TextView.class);
        target.playlistCounts = Utils.findRequiredViewAsType(source, R.id.playlist_count, StringDecryptor.decrypt(""), TextView.class);
        target.copyrightLay = Utils.findRequiredView(source, R.id.playlist_copyright_lay, StringDecryptor.decrypt(""));
        target.copyrightIntroView = Utils.findRequiredViewAsType(source, R.id.playlist_copyright_introduction, StringDecryptor.decrypt(""), TextView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, StringDecryptor.decrypt(""));
        target.mAudioListContainer = Utils.findRequiredViewAsType(source, R.id.rl_audio_list_container, StringDecryptor.decrypt(""), ConstraintLayout.class);
        target.playAllIv = Utils.findRequiredViewAsType(source, R.id.play_all_iv, StringDecryptor.decrypt(""), ImageView.class);
        target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.left_top_iv, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
        target.mRightIvLeft = Utils.findRequiredViewAsType(source, R.id.right_top_iv_left, StringDecryptor.decrypt(""), ImageView.class);
        target.mLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.left_bottom_iv, StringDecryptor.decrypt(""), ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioListHeaderView target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Clearing every field drops the header's references to its child views after unbind.
        target.mAction = null;
        target.mHeaderImage = null;
        target.mHeaderImageBlur = null;
        target.desc = null;
        target.playlistCounts = null;
        target.copyrightLay = null;
        target.copyrightIntroView = null;
        target.mRootView = null;
        target.mAudioListContainer = null;
        target.playAllIv = null;
        target.mLeftIv = null;
        target.mRightIvRight = null;
        target.mRightIvLeft = null;
        target.mLeftBottomIv = null;
    }
}
