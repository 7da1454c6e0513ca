/*
 * Implements the download player binding, which feeds the view model's video list and item click
 * listener into videoList through RecyclerBindingAdapters. Dirty bits are 0x1 for a change inside
 * the list, 0x2 for a new view model and 0x4 for a full invalidation. A callback registered on the
 * current list turns any insert, remove, move or change into bit 0x1 plus a rebind. That way, list
 * edits reach the RecyclerView without the view model being set again. unbind removes that
 * callback.
 */
package com.lorvevia.magictalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.BR;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.view.video.download.DownloadPlayerViewModel;

import app.binding.RecyclerBindingAdapters;
import app.ui.click2.ItemClickListener;

public class ViewDownloadPlayerBindingImpl extends ViewDownloadPlayerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for the id-mapped views. The constructor casts bindings[1] to bindings[5]
        // by these numbers, so they must agree with the order passed to the parent constructor.
        sViewsWithIds.put(R.id.mask_view, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.more_button, 4);
        sViewsWithIds.put(R.id.video_list, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    // viewModel.mVideos: a change of the list rebinds the items of video_list
    @Nullable
    private ObservableList<VideoModel> mViewModelMVideos;
    /**
     * Every kind of list change leads to the same rebind of all items; positions and counts are
     * ignored.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<VideoModel>> mViewModelMVideosCallback =
            new ObservableList.OnListChangedCallback<ObservableList<VideoModel>>() {
                @Override
                public void onChanged(ObservableList<VideoModel> sender) {
                    onListChange();
                }

                @Override
                public void onItemRangeChanged(ObservableList<VideoModel> sender, int positionStart, int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeInserted(ObservableList<VideoModel> sender, int positionStart, int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeMoved(ObservableList<VideoModel> sender, int fromPosition, int toPosition,
                                             int itemCount) {
                    onListChange();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<VideoModel> sender, int positionStart, int itemCount) {
                    onListChange();
                }
            };

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewDownloadPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewDownloadPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (LinearLayout) bindings[2],
                (View) bindings[1],
                (TextView) bindings[4],
                (RecyclerView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks 0x6 and 0x7, so the next pass rereads the list and click
            // listener from the view model.
            mDirtyFlags = 0x4L;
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
            setViewModel((DownloadPlayerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DownloadPlayerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private void onListChange() {
        synchronized (this) {
            // Marks only the list bit. Since 0x1 lies outside mask 0x6, a list change re-sets the
            // items without reapplying the click listener.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    private void updateListRegistration(@Nullable ObservableList<VideoModel> list) {
        // Keeping the same list avoids removing and re-adding the callback on every rebind.
        if (mViewModelMVideos == list) {
            return;
        }
        if (mViewModelMVideos != null) {
            // The old list is unhooked first, so once replaced it stops triggering rebinds of this
            // view.
            mViewModelMVideos.removeOnListChangedCallback(mViewModelMVideosCallback);
        }
        mViewModelMVideos = list;
        if (list != null) {
            list.addOnListChangedCallback(mViewModelMVideosCallback);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Runs after the parent's unbind and detaches the list callback, so later changes to the
        // list no longer reach this binding.
        updateListRegistration(null);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadPlayerViewModel viewModel = mViewModel;
        ObservableArrayList<VideoModel> viewModelMVideos = null;
        ItemClickListener<VideoModel> viewModelMOnItemClick = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelMVideos = viewModel.getMVideos();
                viewModelMOnItemClick = viewModel.getMOnItemClick();
            }
            // Called even when viewModel is null, so removing the model also unregisters the old
            // list.
            updateListRegistration(viewModelMVideos);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // When the model has no listener, nothing is called, and whatever listener videoList
            // had before is kept.
            if (viewModelMOnItemClick != null) {
                RecyclerBindingAdapters.setItemClickListener(this.videoList, viewModelMOnItemClick);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModelMVideos != null) {
                // Example: an insert into the list sets the flags to 0x1, which matches 0x7 but
                // not 0x6, so this setItems call is the only adapter call made.
                RecyclerBindingAdapters.setItems(this.videoList, viewModelMVideos);
            }
        }
    }
}
