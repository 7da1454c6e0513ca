/*
 * Binding for the mine_list_empty_default layout, which declares no variables. It only exposes its
 * container and tips views as public final fields, set once in the constructor. inflate inflates
 * the layout detached, optionally adds it to root, then resolves the binding through bind.
 */
package com.lorvevia.magictalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvevia.magictalk.R;

public abstract class MineListEmptyDefaultBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final TextView emptyTips;

    protected MineListEmptyDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          LinearLayout emptyContainer, TextView emptyTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyContainer = emptyContainer;
        this.emptyTips = emptyTips;
    }

    @NonNull
    public static MineListEmptyDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // Passing false here and calling addView afterwards makes bind receive the layout's own
        // root rather than the parent group.
        View view = inflater.inflate(R.layout.mine_list_empty_default, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MineListEmptyDefaultBinding bind(@NonNull View view) {
        return (MineListEmptyDefaultBinding) bind(null, view, R.layout.mine_list_empty_default);
    }
}
