/*
 * Declares the variables of a downloadable video item in the player. The VideoModel is the video
 * shown, the DownloadPlayerItemUtil answers download progress and state for it, and the
 * BaseViewHolder receives the row's clicks. The subclass implements the setters, recording each
 * change and asking for a rebind. The getters return whatever was last set, possibly null.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.video.download.DownloadPlayerItemUtil;

public abstract class ItemPlayerVideoDownloadBinding extends ViewDataBinding {
    @Bindable
    protected VideoModel mItem;

    @Bindable
    protected DownloadPlayerItemUtil mExtra;

    @Bindable
    protected BaseViewHolder mViewHolder;

    protected ItemPlayerVideoDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable VideoModel item);

    @Nullable
    public VideoModel getItem() {
        return mItem;
    }

    public abstract void setExtra(@Nullable DownloadPlayerItemUtil extra);

    @Nullable
    public DownloadPlayerItemUtil getExtra() {
        return mExtra;
    }

    public abstract void setViewHolder(@Nullable BaseViewHolder viewHolder);

    @Nullable
    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }

    @NonNull
    public static ItemPlayerVideoDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                         boolean attachToRoot) {
        // The parent supplies layout parameters, but the view is not attached here. Attaching
        // happens only if requested and a parent exists.
        View view = inflater.inflate(R.layout.item_player_video_download, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemPlayerVideoDownloadBinding bind(@NonNull View view) {
        return (ItemPlayerVideoDownloadBinding) bind(null, view, R.layout.item_player_video_download);
    }
}
