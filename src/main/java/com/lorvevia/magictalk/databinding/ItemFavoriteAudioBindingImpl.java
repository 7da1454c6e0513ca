/*
 * Binds a favourite audio row to a BlockBean. mapBindings collects the root layout and the
 * audioCbo image. The bean setter adds dirty bit 0x1 and requests a rebind, and invalidateAll
 * resets the flags to 0x2. executeBindings only clears the flags, because no view in the row takes
 * a value from the bean.
 */
package com.lorvevia.magictalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorvevia.magictalk.BR;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.shield.BlockBean;

public class ItemFavoriteAudioBindingImpl extends ItemFavoriteAudioBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the audio_cbo id to slot 1 of the bindings array, which the constructor casts to
        // ImageView and passes to the base class.
        sViewsWithIds.put(R.id.audio_cbo, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemFavoriteAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root LinearLayout and index 1 is the view with id audio_cbo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemFavoriteAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so an earlier 0x1 from setBean is replaced.
            // hasPendingBindings only checks whether the value is zero.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.bean is accepted. Any other id leaves the binding unchanged and returns false.
        if (BR.bean == variableId) {
            setBean((BlockBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable BlockBean bean) {
        this.mBean = bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // the layout holds no view bound to the bean: the adapter shows its cover and check box
    }
}
