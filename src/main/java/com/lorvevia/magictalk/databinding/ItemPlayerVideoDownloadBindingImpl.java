/*
 * Fills a download row from three variables. The VideoModel gives the cover image, name and id.
 * The DownloadPlayerItemUtil gives the progress and whether the bar shows for that id. The
 * BaseViewHolder receives row clicks. Each setter ORs its own bit into mDirtyFlags (item 0x1,
 * extra 0x2, view holder 0x4, all 0x8) and requests a rebind. executeBindings takes and clears the
 * flags under the lock, then updates only the views whose inputs are among the taken bits.
 */
package com.lorvevia.magictalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

import com.lorvevia.magictalk.BR;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;
import com.lorvevia.magictalk.view.lrc.AudioProgressBarBindingAdapterKt;
import com.lorvevia.magictalk.view.video.download.DownloadPlayerItemUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import app.binding.ImageBindingAdapters;

public class ItemPlayerVideoDownloadBindingImpl extends ItemPlayerVideoDownloadBinding {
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
    private final RoundedImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final AudioProgressBar mboundView3;

    private OnClickListenerImpl mViewHolderOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPlayerVideoDownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots with no id table: slots 0 to 3 hold the root layout, cover image, name text
        // and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemPlayerVideoDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RoundedImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AudioProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is part of every mask in executeBindings, so this alone refreshes every
            // view.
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
            setItem((VideoModel) variable);
        } else if (BR.extra == variableId) {
            setExtra((DownloadPlayerItemUtil) variable);
        } else if (BR.viewHolder == variableId) {
            setViewHolder((BaseViewHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable VideoModel item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setExtra(@Nullable DownloadPlayerItemUtil extra) {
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
        // Copying and clearing under the lock means a setter that runs during the pass sets a
        // fresh bit and gets its own later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoModel item = mItem;
        DownloadPlayerItemUtil extra = mExtra;
        BaseViewHolder viewHolder = mViewHolder;
        String itemImage = null;
        String itemName = null;
        int itemId = 0;
        int extraDownloadProgress = 0;
        // These defaults apply when item or extra is null: zero progress and a hidden bar.
        int progressVisibility = View.GONE;
        View.OnClickListener viewHolderOnClick = null;

        // Mask 0xb means item, extra or all. The item fields are read here even when only extra
        // changed, because the progress lookups need the item id.
        if ((dirtyFlags & 0xbL) != 0) {
            if (item != null) {
                itemImage = item.getImage();
                itemName = item.getName();
                itemId = item.getId();
            }
            if (extra != null && item != null) {
                // For example, if only setExtra was called, the flags are 0x2. Progress and
                // visibility are recomputed for the item's id, while the image and name are left
                // untouched.
                extraDownloadProgress = extra.getDownloadProgress(itemId);
                // the bar shows while this video downloads
                progressVisibility = extra.isInDownloading(itemId) ? View.VISIBLE : View.GONE;
            }
        }
        // Mask 0xc means view holder or all. A null view holder leaves the listener null, which
        // clears the row's click handler below.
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
            ImageBindingAdapters.loadImage(this.mboundView1, itemImage,
                    AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.default_video_image),
                    AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.default_video_image));
            this.mboundView2.setText(itemName);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Runs on an item, extra or full invalidation, because the row's progress depends on
            // both the item's id and the extra.
            AudioProgressBarBindingAdapterKt.setProgress(this.mboundView3, extraDownloadProgress);
            this.mboundView3.setVisibility(progressVisibility);
        }
    }

    /**
     * Forwards a click to the stored view holder. setValue returns null for a null holder, so the
     * caller passes null to setOnClickListener instead of this object.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private BaseViewHolder value;

        public OnClickListenerImpl setValue(BaseViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Within this binding, setValue is only called with a non-null holder, so value is set
            // whenever this listener is installed.
            this.value.onClick(arg0);
        }
    }
}
