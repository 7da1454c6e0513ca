/*
 * Exposes the audioCbo image view of a favourite audio row and keeps an optional BlockBean for
 * that row. The static inflate and bind entry points both return the binding for the
 * item_favorite_audio layout.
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

public abstract class ItemFavoriteAudioBinding extends ViewDataBinding {
    @NonNull
    public final ImageView audioCbo;

    @Bindable
    protected BlockBean mBean;

    protected ItemFavoriteAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView audioCbo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioCbo = audioCbo;
    }

    public abstract void setBean(@Nullable BlockBean bean);

    @Nullable
    public BlockBean getBean() {
        return mBean;
    }

    @NonNull
    public static ItemFavoriteAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        // The row is inflated against its parent for layout parameters but not attached. It is
        // added to the parent only when attachToRoot is true and a parent is given.
        View view = inflater.inflate(R.layout.item_favorite_audio, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemFavoriteAudioBinding bind(@NonNull View view) {
        // Casts the binding found for this layout id, with no binding component passed.
        return (ItemFavoriteAudioBinding) bind(null, view, R.layout.item_favorite_audio);
    }
}
