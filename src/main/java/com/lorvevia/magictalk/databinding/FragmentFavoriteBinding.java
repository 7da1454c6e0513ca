/*
 * Abstract binding for the fragment_favorite layout that exposes its RecyclerView and an included
 * MineListEmptyDefaultBinding as public final fields. inflate and bind both route through
 * ViewDataBinding.bind, so the concrete class is chosen by layout id; the layout declares no
 * variables.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public abstract class FragmentFavoriteBinding extends ViewDataBinding {
    @NonNull
    public final MineListEmptyDefaultBinding emptyLayout;

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      MineListEmptyDefaultBinding emptyLayout, RecyclerView recyclerView) {
        // Both view fields are final and set only here, once per binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Inflates detached so the root's layout params apply, then attaches by hand only when
        // asked and a root exists.
        View view = inflater.inflate(R.layout.fragment_favorite, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentFavoriteBinding bind(@NonNull View view) {
        return (FragmentFavoriteBinding) bind(null, view, R.layout.fragment_favorite);
    }
}
