/*
 * Concrete binding for activity_setting that captures the root LinearLayout and seven TextViews
 * from the mapped view array and attaches seven SettingViewModel click handlers to those
 * TextViews. setViewModel and invalidateAll record pending work in mDirtyFlags and request a
 * rebind. executeBindings then consumes the flags and, when either bit is set, rebuilds every
 * listener from the current model. No observable fields are watched, so the listeners change only
 * when the model is replaced or everything is invalidated.
 */
package com.lorvevia.magictalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorvevia.magictalk.BR;
import com.lorvevia.magictalk.ui.phone.activity.setting.SettingViewModel;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts and no id-only views, so all eight views are reached by index
        // through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2. Bit 0x1
     * marks a new view model and 0x2 a full refresh; executeBindings tests both with the mask 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns 8 slots: index 0 is the root LinearLayout and 1
        // to 7 are the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags only served mapBindings to find each view, so each is cleared once the view is
        // captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Schedules a first pass so the listener state is set even before any view model arrives;
        // with no model, every listener is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with the full-refresh bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count, since it has no included child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false, so the caller
        // learns it was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((SettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel viewModel) {
        // The field is written before the dirty bit is set, so the pass this schedules reads the
        // new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under one lock, so a change arriving mid-pass sets fresh
            // bits and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingViewModel viewModel = mViewModel;
        View.OnClickListener viewModelOnPlayTimeClick = null;
        View.OnClickListener viewModelOnTimeLimitClick = null;
        View.OnClickListener viewModelOnRemainingTimeClick = null;
        View.OnClickListener viewModelOnClearCacheClick = null;
        View.OnClickListener viewModelOnShareClick = null;
        View.OnClickListener viewModelOpenUnlockPage = null;
        View.OnClickListener viewModelOnLogoutClick = null;

        // Method references are built only when a bit is set and a model exists; with a null model
        // all seven stay null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelOnPlayTimeClick = viewModel::onPlayTimeClick;
            viewModelOnTimeLimitClick = viewModel::onTimeLimitClick;
            viewModelOnRemainingTimeClick = viewModel::onRemainingTimeClick;
            viewModelOnClearCacheClick = viewModel::onClearCacheClick;
            viewModelOnShareClick = viewModel::onShareClick;
            viewModelOpenUnlockPage = viewModel::openUnlockPage;
            viewModelOnLogoutClick = viewModel::onLogoutClick;
        }
        // Runs even with a null model, so setViewModel(null) sets bit 0x1, 0x1 & 0x3 is nonzero,
        // and each TextView gets setOnClickListener(null), clearing every old handler.
        if ((dirtyFlags & 0x3L) != 0) {
            // The handler for each index is fixed here: index 1 gets onPlayTimeClick, running in
            // order through index 7, which gets onLogoutClick.
            this.mboundView1.setOnClickListener(viewModelOnPlayTimeClick);
            this.mboundView2.setOnClickListener(viewModelOnTimeLimitClick);
            this.mboundView3.setOnClickListener(viewModelOnRemainingTimeClick);
            this.mboundView4.setOnClickListener(viewModelOnClearCacheClick);
            this.mboundView5.setOnClickListener(viewModelOnShareClick);
            this.mboundView6.setOnClickListener(viewModelOpenUnlockPage);
            this.mboundView7.setOnClickListener(viewModelOnLogoutClick);
        }
    }
}
