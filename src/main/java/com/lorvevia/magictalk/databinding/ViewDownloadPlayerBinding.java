/*
 * Binding for the view_download_player layout. It exposes the close and more buttons, the content
 * layout, a mask view and the video RecyclerView as public final fields, plus one
 * DownloadPlayerViewModel variable whose setter the subclass supplies. inflate inflates the layout
 * detached, adds it to root only when asked and root is non-null, then resolves the binding with
 * bind.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.video.download.DownloadPlayerViewModel;

public abstract class ViewDownloadPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View maskView;

    @NonNull
    public final TextView moreButton;

    @NonNull
    public final RecyclerView videoList;

    /**
     * Read through getViewModel. Only the subclass's setViewModel writes it, and that call also
     * schedules the rebind that pushes the model's list and click listener into videoList.
     */
    @Bindable
    protected DownloadPlayerViewModel mViewModel;

    protected ViewDownloadPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView closeButton, LinearLayout contentLayout, View maskView,
                                        TextView moreButton, RecyclerView videoList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.maskView = maskView;
        this.moreButton = moreButton;
        this.videoList = videoList;
    }

    public abstract void setViewModel(@Nullable DownloadPlayerViewModel viewModel);

    @Nullable
    public DownloadPlayerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ViewDownloadPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        // The detached inflate keeps the returned view the layout's own root, which bind requires.
        // Asking to attach with a null root leaves the view unattached.
        View view = inflater.inflate(R.layout.view_download_player, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewDownloadPlayerBinding bind(@NonNull View view) {
        return (ViewDownloadPlayerBinding) bind(null, view, R.layout.view_download_player);
    }
}
