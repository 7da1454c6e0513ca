/*
 * Exposes the coverIv and albumCbo image views of an item_shield_audio_album row together with an
 * optional BlockBean. The binding is created from a LayoutInflater or from an already inflated
 * view.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.shield.BlockBean;

public abstract class ItemShieldAudioAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverIv;

    @NonNull
    public final ImageView albumCbo;

    @Bindable
    protected BlockBean mBean;

    /**
     * Both views come from the subclass constructor, which finds them by id.
     */
    protected ItemShieldAudioAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageView coverIv, ImageView albumCbo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverIv = coverIv;
        this.albumCbo = albumCbo;
    }

    public abstract void setBean(@Nullable BlockBean bean);

    @Nullable
    public BlockBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemShieldAudioAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // Attachment is decided after inflation: the view joins the parent only when attachToRoot
        // is true and the parent is not null.
        View view = inflater.inflate(R.layout.item_shield_audio_album, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemShieldAudioAlbumBinding bind(@NonNull View view) {
        return (ItemShieldAudioAlbumBinding) bind(null, view, R.layout.item_shield_audio_album);
    }
}
