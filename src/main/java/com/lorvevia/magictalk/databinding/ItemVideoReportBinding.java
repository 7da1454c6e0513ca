/*
 * Declares the variables of a video report reason row. The VideoReportModel supplies the title
 * shown, the VideoReportAdapterArgs carries the selected position, and the BaseViewHolder takes
 * clicks and supplies the row's adapter position. The subclass implements the three setters, and
 * the getters return the last values set. Rows are created with inflate or bound to an existing
 * view with bind.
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
import com.lorvevia.magictalk.data.VideoReportModel;
import com.lorvevia.magictalk.ui.base.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.videoreport.VideoReportAdapterArgs;

public abstract class ItemVideoReportBinding extends ViewDataBinding {
    @Bindable
    protected VideoReportModel mItem;

    @Bindable
    protected VideoReportAdapterArgs mExtra;

    @Bindable
    protected BaseViewHolder mViewHolder;

    protected ItemVideoReportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable VideoReportModel item);

    @Nullable
    public VideoReportModel getItem() {
        return mItem;
    }

    public abstract void setExtra(@Nullable VideoReportAdapterArgs extra);

    @Nullable
    public VideoReportAdapterArgs getExtra() {
        return mExtra;
    }

    public abstract void setViewHolder(@Nullable BaseViewHolder viewHolder);

    @Nullable
    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }

    @NonNull
    public static ItemVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Inflating with the parent but without attaching keeps the returned view as the row root
        // while giving it layout parameters from the parent.
        View view = inflater.inflate(R.layout.item_video_report, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemVideoReportBinding bind(@NonNull View view) {
        return (ItemVideoReportBinding) bind(null, view, R.layout.item_video_report);
    }
}
