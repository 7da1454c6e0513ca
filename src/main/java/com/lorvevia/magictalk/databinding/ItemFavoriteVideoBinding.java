/*
 * Gives callers a favourite video row's cover view (videoIv, a CoverImageView), its videoCbo image
 * and an optional BlockBean for the row. The binding is built either by inflating the item layout
 * or from an already inflated view. inflate always finishes through bind, so both paths yield the
 * same binding type.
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
import com.lorvevia.magictalk.view.CoverImageView;

public abstract class ItemFavoriteVideoBinding extends ViewDataBinding {
    @NonNull
    public final CoverImageView videoIv;

    @NonNull
    public final ImageView videoCbo;

    @Bindable
    protected BlockBean mBean;

    /**
     * The subclass passes the two views it found by id. They are stored once and never reassigned.
     */
    protected ItemFavoriteVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       CoverImageView videoIv, ImageView videoCbo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoIv = videoIv;
        this.videoCbo = videoCbo;
    }

    public abstract void setBean(@Nullable BlockBean bean);

    @Nullable
    public BlockBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemFavoriteVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        // Passing the parent with attachToRoot false gives the row layout parameters while the
        // returned view stays the row itself.
        View view = inflater.inflate(R.layout.item_favorite_video, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemFavoriteVideoBinding bind(@NonNull View view) {
        return (ItemFavoriteVideoBinding) bind(null, view, R.layout.item_favorite_video);
    }
}
