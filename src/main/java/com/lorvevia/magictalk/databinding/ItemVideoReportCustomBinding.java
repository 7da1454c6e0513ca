/*
 * Binds the item_video_report_custom layout to two variables, an extra argument object and a view
 * holder. Both live in protected fields that only the subclass's abstract setters fill. inflate
 * inflates the layout detached, adds it to root only when asked, and hands the view to bind, which
 * asks the data binding library for the instance tied to that layout id.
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
import com.lorvevia.magictalk.ui.base.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.videoreport.VideoReportAdapterArgs;

public abstract class ItemVideoReportCustomBinding extends ViewDataBinding {
    @Bindable
    protected VideoReportAdapterArgs mExtra;

    @Bindable
    protected BaseViewHolder mViewHolder;

    protected ItemVideoReportCustomBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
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
    public static ItemVideoReportCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
        // Inflating with attachToRoot false and adding the view by hand keeps the returned view
        // the item's own root rather than the parent, which bind needs. With a null root the view
        // is left detached.
        View view = inflater.inflate(R.layout.item_video_report_custom, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemVideoReportCustomBinding bind(@NonNull View view) {
        return (ItemVideoReportCustomBinding) bind(null, view, R.layout.item_video_report_custom);
    }
}
