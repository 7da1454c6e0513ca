/*
 * Binding for the view_video_report layout. It exposes the custom text input, its surrounding
 * layout and the reasons RecyclerView as public final fields, plus one VideoReportView variable
 * set through the subclass's setViewModel. inflate inflates the layout detached, optionally adds
 * the view to root, then resolves the binding via bind.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.videoreport.VideoReportView;

public abstract class ViewVideoReportBinding extends ViewDataBinding {
    @NonNull
    public final EditText customInput;

    @NonNull
    public final LinearLayout customLayout;

    @NonNull
    public final RecyclerView discFragment;

    /**
     * On each binding pass, the subclass reads the keyboard height, the reason list and the item
     * click listener from this object.
     */
    @Bindable
    protected VideoReportView mViewModel;

    protected ViewVideoReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     EditText customInput, LinearLayout customLayout, RecyclerView discFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customInput = customInput;
        this.customLayout = customLayout;
        this.discFragment = discFragment;
    }

    public abstract void setViewModel(@Nullable VideoReportView viewModel);

    @Nullable
    public VideoReportView getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ViewVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Inflating detached and adding the view by hand keeps the layout's root as the view given
        // to bind.
        View view = inflater.inflate(R.layout.view_video_report, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewVideoReportBinding bind(@NonNull View view) {
        return (ViewVideoReportBinding) bind(null, view, R.layout.view_video_report);
    }
}
