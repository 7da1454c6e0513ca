/*
 * Fills the row's tile array by id from the row's own view tree and empties it again on unbind.
 * The required lookups fail at bind time if any of the three ids is missing or belongs to another
 * view type.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioAlbumItemRow_ViewBinding implements Unbinder {
    private AudioAlbumItemRow target;

    @UiThread
    public AudioAlbumItemRow_ViewBinding(AudioAlbumItemRow target) {
        this(target, target);
    }

    @UiThread
    public AudioAlbumItemRow_ViewBinding(AudioAlbumItemRow target, View source) {
        this.target = target;

        // The array keeps the order of the ids, so index 0 is audio_album_item_0.
        target.audioAlbumItemViews = Utils.arrayFilteringNull(
            Utils.<AudioAlbumItemView>findRequiredViewAsType(source, R.id.audio_album_item_0, StringDecryptor.decrypt(""), AudioAlbumItemView.class), 
            Utils.<AudioAlbumItemView>findRequiredViewAsType(source, R.id.audio_album_item_1, StringDecryptor.decrypt(""), AudioAlbumItemView.class), 
            Utils.<AudioAlbumItemView>findRequiredViewAsType(source, R.id.audio_album_item_2, StringDecryptor.decrypt(""), AudioAlbumItemView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioAlbumItemRow target = this.target;
        // Target is cleared on the first unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.audioAlbumItemViews = null;
    }
}
