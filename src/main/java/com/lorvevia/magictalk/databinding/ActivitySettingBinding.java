/*
 * Abstract data-binding class for the activity_setting layout, holding the SettingViewModel that
 * the concrete subclass turns into click handlers. inflate and bind are the entry points; both end
 * in ViewDataBinding.bind, which picks the concrete binding for the layout id.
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
import com.lorvevia.magictalk.ui.phone.activity.setting.SettingViewModel;

public abstract class ActivitySettingBinding extends ViewDataBinding {
    @Bindable
    protected SettingViewModel mViewModel;

    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the concrete subclass, which stores the model, marks it dirty and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable SettingViewModel viewModel);

    @Nullable
    public SettingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Inflates with attachToRoot false so the root's layout params still apply, then adds the
        // view only when asked and a root exists; a null root with attachToRoot true returns an
        // unattached binding.
        View view = inflater.inflate(R.layout.activity_setting, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        // Passes no binding component, so the default one is used.
        return (ActivitySettingBinding) bind(null, view, R.layout.activity_setting);
    }
}
