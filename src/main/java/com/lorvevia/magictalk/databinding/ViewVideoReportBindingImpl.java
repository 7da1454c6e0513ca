/*
 * Implements the video report binding. It sets customLayout's bottom margin from the view model's
 * observable keyboard height, and feeds the reasons list and item click listener into the
 * discFragment RecyclerView. Dirty bits are 0x1 for a keyboard height change, 0x2 for a reasons
 * list change, 0x4 for a new view model and 0x8 for a full invalidation. The height is watched
 * through the library's observed-field slot 0, which onFieldChange maps to 0x1; the list has its
 * own callback mapped to 0x2. Each executeBindings pass rereads only what its bits cover.
 */
package com.lorvevia.magictalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.BR;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.VideoReportModel;
import com.lorvevia.magictalk.view.videoreport.VideoReportView;

import app.binding.LayoutBindingAdapters;
import app.binding.RecyclerBindingAdapters;
import app.ui.click2.ItemClickListener;

public class ViewVideoReportBindingImpl extends ViewVideoReportBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.disc_fragment, 1);
        sViewsWithIds.put(R.id.custom_layout, 2);
        // Slot numbers for the id-mapped views, matching the casts of bindings[1] to bindings[3]
        // in the constructor.
        sViewsWithIds.put(R.id.custom_input, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    // viewModel.reasons: a change of the list rebinds the items of disc_fragment
    @Nullable
    private ObservableList<VideoReportModel> mViewModelReasons;
    /**
     * Each list event, whatever its positions, sets the list bit and requests a rebind that
     * re-sets all items.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<VideoReportModel>> mViewModelReasonsCallback =
            new ObservableList.OnListChangedCallback<ObservableList<VideoReportModel>>() {
                @Override
                public void onChanged(ObservableList<VideoReportModel> sender) {
                    onListChange();
                }

                @Override
                public void onItemRangeChanged(ObservableList<VideoReportModel> sender, int positionStart,
                                               int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeInserted(ObservableList<VideoReportModel> sender, int positionStart,
                                                int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeMoved(ObservableList<VideoReportModel> sender, int fromPosition,
                                             int toPosition, int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<VideoReportModel> sender, int positionStart,
                                               int itemCount) {
                    onListChange();
                }
            };

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewVideoReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewVideoReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, used for the keyboard height ObservableInt that
        // executeBindings registers as slot 0.
        super(bindingComponent, root, 1,
                (EditText) bindings[3],
                (LinearLayout) bindings[2],
                (RecyclerView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in every mask executeBindings uses (0xf, 0xd, 0xe, 0xc), so a full
            // invalidation refreshes the margin, the list and the click listener.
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
        if (BR.viewModel == variableId) {
            setViewModel((VideoReportView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VideoReportView viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the keyboard height. Any other slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelKeyBoardHeight((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelKeyBoardHeight(ObservableInt viewModelKeyBoardHeight, int fieldId) {
        // Only a whole-object change marks the margin dirty. Returning true tells the library to
        // schedule the rebind, so no requestRebind call is needed here.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private void onListChange() {
        synchronized (this) {
            // The list bit 0x2 sits inside mask 0xe but outside 0xd and 0xc, so a list edit only
            // re-sets the items.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    private void updateListRegistration(@Nullable ObservableList<VideoReportModel> list) {
        // Same list as before: the existing callback is kept and not registered again.
        if (mViewModelReasons == list) {
            return;
        }
        if (mViewModelReasons != null) {
            mViewModelReasons.removeOnListChangedCallback(mViewModelReasonsCallback);
        }
        mViewModelReasons = list;
        if (list != null) {
            list.addOnListChangedCallback(mViewModelReasonsCallback);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // After the parent unbinds, the list callback is removed too, so later edits to the
        // reasons list no longer request rebinds here.
        updateListRegistration(null);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoReportView viewModel = mViewModel;
        ObservableInt viewModelKeyBoardHeight = null;
        int viewModelKeyBoardHeightGet = 0;
        ObservableArrayList<VideoReportModel> viewModelReasons = null;
        ItemClickListener<VideoReportModel> viewModelMOnItemClick = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the keyboard bit plus the view model and full invalidation bits; a list edit
            // alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelKeyBoardHeight = viewModel.getKeyBoardHeight();
                }
                // Called even with a null ObservableInt, so slot 0 drops its old observable when
                // the view model or its field goes away.
                updateRegistration(0, viewModelKeyBoardHeight);
                if (viewModelKeyBoardHeight != null) {
                    // When the observable is null, the value stays 0, and setLayoutMarginBottom
                    // receives 0.
                    viewModelKeyBoardHeightGet = viewModelKeyBoardHeight.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelReasons = viewModel.getReasons();
                }
                updateListRegistration(viewModelReasons);
            }
            // The click listener depends only on the view model, so it is reread only for bits 0x4
            // and 0x8.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    viewModelMOnItemClick = viewModel.getMOnItemClick();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: setting the ObservableInt to 300 sets bit 0x1. 0x1 & 0xd is nonzero, so 300
            // is passed to setLayoutMarginBottom, while 0x1 & 0xc and 0x1 & 0xe are zero, so the
            // listener and the items are left alone.
            LayoutBindingAdapters.setLayoutMarginBottom(this.customLayout, viewModelKeyBoardHeightGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (viewModelMOnItemClick != null) {
                RecyclerBindingAdapters.setItemClickListener(this.discFragment, viewModelMOnItemClick);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModelReasons != null) {
                // A null list is skipped, leaving the RecyclerView with the items from the
                // previous pass.
                RecyclerBindingAdapters.setItems(this.discFragment, viewModelReasons);
            }
        }
    }
}
