/*
 * Shows a report option row. The item's title goes into the text view, and that view is marked
 * selected when the extra's selected position equals the view holder's adapter position. Clicks on
 * the row go to the view holder. Setters record item 0x1, extra 0x2 and view holder 0x4, and
 * invalidateAll sets 0x8. executeBindings takes and clears the flags, then updates each view only
 * when one of its inputs is among the taken bits.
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
import com.lorvevia.magictalk.data.VideoReportModel;
import com.lorvevia.magictalk.ui.base.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.videoreport.VideoReportAdapterArgs;

public class ItemVideoReportBindingImpl extends ItemVideoReportBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    private OnClickListenerImpl mViewHolderOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemVideoReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout and the title text view, with no id table needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemVideoReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (BR.item == variableId) {
            setItem((VideoReportModel) variable);
        } else if (BR.extra == variableId) {
            setExtra((VideoReportAdapterArgs) variable);
        } else if (BR.viewHolder == variableId) {
            setViewHolder((BaseViewHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable VideoReportModel item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setExtra(@Nullable VideoReportAdapterArgs extra) {
        this.mExtra = extra;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewHolder(@Nullable BaseViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing together under the lock means a setter that runs during the
            // pass sets its bit again for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoReportModel item = mItem;
        VideoReportAdapterArgs extra = mExtra;
        BaseViewHolder viewHolder = mViewHolder;
        String itemTitle = null;
        boolean selected = false;
        View.OnClickListener viewHolderOnClick = null;

        // Mask 0x9 means item or all. A null item sets the text to null.
        if ((dirtyFlags & 0x9L) != 0) {
            if (item != null) {
                itemTitle = item.getTitle();
            }
        }
        // Mask 0xe means extra, view holder or all, because selection needs both. For example, a
        // select position of 2 and a holder at adapter position 2 give true. If only setExtra
        // moves the selection to 3, the flags are 0x2, so the row is rechecked and turns false
        // while its title is left alone.
        if ((dirtyFlags & 0xeL) != 0) {
            if (extra != null && viewHolder != null) {
                // the reason the panel has selected
                selected = extra.getSelectPosition() == viewHolder.getAdapterPosition();
            }
        }
        // Mask 0xc means view holder or all. The listener object is created once and reused, with
        // setValue pointing it at the current holder.
        if ((dirtyFlags & 0xcL) != 0) {
            if (viewHolder != null) {
                viewHolderOnClick = (mViewHolderOnClickAndroidViewViewOnClickListener == null
                        ? (mViewHolderOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl())
                        : mViewHolderOnClickAndroidViewViewOnClickListener).setValue(viewHolder);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setOnClickListener(viewHolderOnClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView1.setText(itemTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // If extra or view holder is null, selected stays false and the text view is
            // deselected.
            this.mboundView1.setSelected(selected);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private BaseViewHolder value;

        /**
         * Returns null for a null holder, so setOnClickListener would receive null instead of a
         * listener with nothing to call.
         */
        public OnClickListenerImpl setValue(BaseViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
