/*
 * Shows one kind of pocket list, chosen by a tab type read from the arguments, and lets the user
 * select and delete entries in edit mode. onCreateView registers the fragment on EventBus, reads
 * the arguments and builds the views and adapter. onVisible calls initData, which fetches entries
 * from the VideoPocketManager singleton, fills the adapter and posts an IndexedCode state event.
 * IndexedCode events received on the main thread switch edit mode on and off. A confirmed delete
 * goes through the manager, and refreshAfterDelete then leaves edit mode and reloads after a delay
 * on the shared handler.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.PocketBean;
import com.lorvevia.magictalk.data.PocketTitleBean;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.MyVideoAudioActivity;
import com.lorvevia.magictalk.ui.phone.adapter.VideoPocketMoreListAdapter;
import com.lorvevia.magictalk.util.DeleteBtnUtil;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.VideoPocketManager;

import app.StringDecryptor;
import app.audio.model.LevelHolder;
import app.audio.model.IndexedCode;

import de.greenrobot.event.EventBus;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment owns the list adapter and the edit bar, and reports its list state to other
 * EventBus subscribers.
 */
public class VideoPocketMoreFragment extends UIBaseFragment {

    public String logTag = StringDecryptor.decrypt("");
    /**
     * Read from the arguments and used to pick a branch in initData, resolveDeleteTip and
     * deleteChosenItems; values matched by no case leave the list untouched. It stays 0 when there
     * are no arguments or no activity.
     */
    public int fragmentType;
    /**
     * Handed to the adapter as its page tag in initView, so readArguments has to run first; it is
     * null when no arguments were given.
     */
    public String extraValue;
    public RelativeLayout editFrame;
    public LinearLayout selectAllLayout;
    public View emptyViewRoot;
    public LinearLayout historyEmptyLayout;
    public TextView emptyDescText;
    public TextView emptyButton;
    public FrameLayout commonEmptyView;
    public LinearLayout deleteAllLayout;
    public ImageView pocketEmptyImage;
    public TextView pocketEmptyText;
    public TextView deleteText;
    public TextView selectAllText;
    public RecyclerView recyclerView;
    public VideoPocketMoreListAdapter adapter;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed refresh
     * after a delete and is cleared in onDestroy.
     */
    public final Handler handler = new Handler();
    /**
     * Passed to DeleteBtnUtil on every delete click, and set to the current time only after a
     * confirmed delete.
     */
    public long lastDeleteTime = 0;
    /**
     * Last state worked out by the download or history load; the combined video and album branch
     * does not write it.
     */
    public int state = IndexedCode.STATE_EMPTY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_pocketmore_layout, container, false);
        // The guard keeps a recreated view from registering the same instance on EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments must be read before initView, because initView gives extraValue to the
        // adapter.
        readArguments();
        initView(view);
        return view;
    }

    /**
     * Without an attached activity the fields keep their defaults, so fragmentType stays 0 and
     * initData does nothing.
     */
    public final void readArguments() {
        if (getActivity() == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = arguments.getInt(MyVideoAudioActivity.extraTabType);
            extraValue = arguments.getString(MyVideoAudioActivity.extraKeyword);
            Log.i(logTag, StringDecryptor.decrypt("") + fragmentType);
        }
    }

    /**
     * Called from the selection listener: a full selection shows the cancel label, anything less
     * shows the select-all label.
     */
    public final void updateSelectAllText(boolean isAllSelected) {
        if (isAllSelected) {
            selectAllText.setText(getString(R.string.cancel_all_selected));
            selectAllText.setTextColor(ContextCompat.getColor(selectAllText.getContext(), R.color.color_FF6F2B));
        } else {
            selectAllText.setText(getString(R.string.all_selected));
            selectAllText.setTextColor(ContextCompat.getColor(selectAllText.getContext(), R.color.color_FF6F2B));
        }
    }

    public final void initView(View view) {
        editFrame = (RelativeLayout) view.findViewById(R.id.edit_frame);
        selectAllLayout = (LinearLayout) view.findViewById(R.id.selected_all_ly);
        emptyViewRoot = view.findViewById(R.id.fl_empty_view_root);
        historyEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_history_empty);
        emptyDescText = (TextView) view.findViewById(R.id.tv_empty_desc);
        emptyButton = (TextView) view.findViewById(R.id.tv_empty_btn);
        commonEmptyView = (FrameLayout) view.findViewById(R.id.fl_common_empty_view);
        pocketEmptyImage = (ImageView) view.findViewById(R.id.pocket_empty_iv);
        pocketEmptyText = (TextView) view.findViewById(R.id.pocket_empty_tv);
        deleteText = (TextView) view.findViewById(R.id.tv_profile_delete);
        selectAllText = (TextView) view.findViewById(R.id.tv_profile_select_all);
        deleteAllLayout = (LinearLayout) view.findViewById(R.id.delete_all_ly);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_video);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoPocketMoreListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setPageTag(extraValue);
        // The empty-state button posts LevelHolder(0) and then closes the hosting activity if
        // there is one.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LevelHolder(0));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Each change in the selection count updates the delete button's label and background and
        // the select-all text.
        adapter.setOnSelectionChangeListener(new VideoPocketMoreListAdapter.OnSelectionChangeListener () {
            @Override
            public void onSelectionCountChanged(int count) {
                updateDeleteButton(count);
                updateSelectAllText(adapter.isAllSelected());
            }
        });
        // Acts as a toggle: when every item is already selected it clears the selection, otherwise
        // it selects all of them.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (adapter.isAllSelected()) {
                        adapter.clearSelection();
                    } else {
                        adapter.selectAll();
                    }
                }
            }
        });
        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless at least one item is selected, so the confirm dialog
                // never opens for an empty selection.
                if (adapter != null && adapter.selectedItems != null && !adapter.selectedItems.isEmpty()){
                    String deleteContent = resolveDeleteTip();
                    DeleteBtnUtil.setOnClickDeleteBtnListener(lastDeleteTime, getActivity(), deleteContent, new DeleteBtnUtil.OnDeleteConfirm() {
                        @Override
                        public void onConfirm(boolean confirm) {
                            // Only a confirmed answer updates lastDeleteTime; deleteChosenItems is
                            // called whatever confirm is.
                            if (confirm) {
                                lastDeleteTime = System.currentTimeMillis();
                            }
                            deleteChosenItems();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reloads the list for the current fragmentType. It runs on every onVisible and again after
     * each successful delete, so every branch rebuilds the adapter contents rather than adding to
     * them.
     */
    public final void initData() {
        switch (fragmentType) {
            case 34:
            case 35:
            case 39:
            {
                hideEmptyRoot();
                // Both requests must finish before the list is filled
                final boolean[] hasVideo = {false};
                // One-element arrays let the anonymous callbacks change the flags. The lists are
                // created on every call, so a reload never keeps rows from the last one.
                final boolean[] hasAlbum = {false};
                final List<PocketBean> videoData = new ArrayList<>();
                final List<PocketBean> albumData = new ArrayList<>();
                VideoPocketManager.Companion companion = VideoPocketManager.Companion;
                // Whichever callback sees the other flag already set fills the list. For example,
                // 3 videos arriving first only set hasVideo; an empty album result arriving later
                // sets hasAlbum and calls populateAdapter with 3 videos and 0 albums.
                companion.getInstance().getCollectionVideo(false, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> videos) {
                        if (videos != null && !videos.isEmpty()) {
                            videoData.addAll(videos);
                            hasVideo[0] = true;
                            if (hasAlbum[0]) {
                                // STATE_NORMAL is posted here only when the later-arriving result
                                // is non-empty; populateAdapter then posts its own state from both
                                // lists.
                                postStateEvent(IndexedCode.STATE_NORMAL);
                                populateAdapter(videoData, albumData);
                            }
                        } else {
                            hasVideo[0] = true;
                            if (hasAlbum[0]) {
                                populateAdapter(videoData, albumData);
                            }
                        }
                        return null;
                    }
                });
                companion.getInstance().getCollectionAlbum(false, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> albums) {
                        if (albums != null && !albums.isEmpty()) {
                            albumData.addAll(albums);
                            hasAlbum[0] = true;
                            if (hasVideo[0]) {
                                postStateEvent(IndexedCode.STATE_NORMAL);
                                populateAdapter(videoData, albumData);
                            }
                        } else {
                            hasAlbum[0] = true;
                            if (hasVideo[0]) {
                                populateAdapter(videoData, albumData);
                            }
                        }
                        return null;
                    }
                });
                break;
            }
            case 36:
            case 41:
            {
                VideoPocketManager instance = VideoPocketManager.Companion.getInstance();
                // Download branch: a non-empty result adds the download entry and then replaces
                // the list; an empty one clears the adapter and shows the common empty view with
                // the download image.
                instance.getDownloadVideo(true, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> videos) {
                        if (videos != null && !videos.isEmpty()) {
                            adapter.addDownloadEntry();
                            adapter.replaceAll(videos);
                            state = IndexedCode.STATE_NORMAL;
                        } else {
                            adapter.clearData();
                            showEmptyView(R.drawable.bbk_like_download, getString(R.string.empty_video_download));
                            state = IndexedCode.STATE_EMPTY;
                        }
                        // Posted on both paths, but postStateEvent turns it into STATE_EDIT while
                        // the edit frame is visible.
                        postStateEvent(state);
                        return null;
                    }
                });
                break;
            }
            case 33:
            case 38:
            {
                VideoPocketManager instance = VideoPocketManager.Companion.getInstance();
                // History branch: a non-empty result hides the empty view before filling the list;
                // an empty one shows the history-specific empty layout.
                instance.getHistoryVideo(true, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> videos) {
                        if (videos != null && !videos.isEmpty()) {
                            hideEmptyRoot();
                            adapter.replaceAll(videos);
                            state = IndexedCode.STATE_NORMAL;
                        } else {
                            adapter.clearData();
                            showEmptyHistory();
                            state = IndexedCode.STATE_EMPTY;
                        }
                        postStateEvent(state);
                        return null;
                    }
                });
                break;
            }
            default:
        }
    }

    /**
     * Shows the history empty layout and hides the common empty view, the reverse of
     * showEmptyView.
     */
    public void showEmptyHistory() {
        emptyViewRoot.setVisibility(View.VISIBLE);
        historyEmptyLayout.setVisibility(View.VISIBLE);
        emptyDescText.setText(StringDecryptor.decrypt(""));
        emptyButton.setText(StringDecryptor.decrypt(""));
        commonEmptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the common empty view with the given image and text, and hides the history layout.
     */
    public void showEmptyView(int imgRes, String content) {
        emptyViewRoot.setVisibility(View.VISIBLE);
        historyEmptyLayout.setVisibility(View.GONE);
        commonEmptyView.setVisibility(View.VISIBLE);
        pocketEmptyImage.setImageResource(imgRes);
        pocketEmptyText.setText(content);
    }

    public void showEditFrame() {
        editFrame.setVisibility(View.VISIBLE);
    }

    public void hideEditFrame() {
        editFrame.setVisibility(View.GONE);
    }

    public void hideEmptyRoot() {
        emptyViewRoot.setVisibility(View.GONE);
    }

    /**
     * Unregistering stops further events from reaching this fragment. Passing null removes every
     * pending callback, so a refresh queued by refreshAfterDelete cannot run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * This fragment's own state posts arrive here too, but only ENTER_EDIT and EXIT_EDIT indexes
     * cause any change.
     */
    public void onEventMainThread(IndexedCode event) {
        if (event.getIndex() == IndexedCode.ENTER_EDIT) {
            showEditFrame();
            if (adapter != null) {
                adapter.setEdit(true);
            }
        } else if (event.getIndex() == IndexedCode.EXIT_EDIT) {
            exitEditModeState();
        }
    }

    @Override
    public void onVisible() {
        initData();
    }

    /**
     * Rebuilds two sections in order: a video title row followed by the videos or an empty
     * placeholder row, then an album title row followed by the albums or a placeholder. The last
     * PocketTitleBean flag is true only when that section has data. For example, 0 videos and 2
     * albums add a video title, a video placeholder, an album title and the 2 albums, then post
     * STATE_NORMAL.
     */
    public void populateAdapter(List<PocketBean> videoData, List<PocketBean> albumData) {
        if(adapter==null)
            return;
        adapter.clearData();
        boolean hasVideo = false;
        boolean hasAlbum = false;
        if (videoData.isEmpty()) {
            PocketBean videoTitle = new PocketBean(VideoPocketMoreListAdapter.TYPE_TITLE, 34, new PocketTitleBean(getString(R.string.mine_single_episode), R.drawable.icon_like_audio_collection, 0,false), null, null, null, null);
            adapter.addData(videoTitle);
            adapter.hideItem(videoTitle);
            PocketBean videoEmpty = new PocketBean(VideoPocketMoreListAdapter.TYPE_EMPTY, 34, new PocketTitleBean(getString(R.string.empty_video_collection), 0, R.drawable.bbk_like_collection_single,false), null, null, null, null);
            adapter.hideItem(videoEmpty);
            adapter.addData(videoEmpty);
        } else {
            PocketBean videoTitle = new PocketBean(VideoPocketMoreListAdapter.TYPE_TITLE, 34, new PocketTitleBean(getString(R.string.mine_single_episode), R.drawable.icon_like_audio_collection, 0, true), null, null, null, null);
            adapter.addData(videoTitle);
            adapter.hideItem(videoTitle);
            adapter.addDataLists(videoData);
            hasVideo = true;
        }
        if (albumData.isEmpty()) {
            PocketBean albumTitle = new PocketBean(17, 35, new PocketTitleBean(getString(R.string.purchase_choose_normal), R.drawable.icon_audio_album_collection, 0,false), null, null, null, null);
            adapter.hideItem(albumTitle);
            adapter.addData(albumTitle);
            PocketBean albumEmpty = new PocketBean(VideoPocketMoreListAdapter.TYPE_EMPTY, 35, new PocketTitleBean(getString(R.string.empty_album_collection), 0, R.drawable.bbk_like_collection_album,false), null, null, null, null);
            adapter.hideItem(albumEmpty);
            adapter.addData(albumEmpty);
        } else {
            PocketBean albumTitle = new PocketBean(17, 35, new PocketTitleBean(getString(R.string.purchase_choose_normal), R.drawable.icon_audio_album_collection, 0,true), null, null, null, null);
            adapter.hideItem(albumTitle);
            adapter.addData(albumTitle);
            adapter.addDataLists(albumData);
            hasAlbum = true;
        }
        // With both sections empty there is nothing to edit, so the edit frame is hidden before
        // STATE_EMPTY is posted; hiding it first stops postStateEvent from turning the state into
        // STATE_EDIT.
        if (hasAlbum || hasVideo) {
            postStateEvent(IndexedCode.STATE_NORMAL);
        } else {
            hideEditFrame();
            postStateEvent(IndexedCode.STATE_EMPTY);
        }
    }

    /**
     * Waits 500 ms on the handler, then leaves edit mode before reloading, so the reload's state
     * event is not forced to STATE_EDIT.
     */
    public void refreshAfterDelete() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitEditModeState();
                initData();
            }
        }, 500);
    }

    /**
     * Picks the confirm text for the dialog by fragmentType; types with no case here, such as 33,
     * 39 and 41, keep the initial value.
     */
    public final String resolveDeleteTip() {
        String tip = StringDecryptor.decrypt("");
        switch (fragmentType) {
            case 38:
                tip = StringDecryptor.decrypt("");
                break;
            case 34:
            case 35:
                tip = StringDecryptor.decrypt("");
                break;
            case 36:
                tip = StringDecryptor.decrypt("");
                break;
        }
        return tip;
    }

    /**
     * Passes the adapter's current selection to the manager's delete call for the fragment type.
     */
    public final void deleteChosenItems() {
        if (adapter == null) {
            return;
        }
        switch (fragmentType) {
            case 33:
            case 38:
            {
                VideoPocketManager instance = VideoPocketManager.Companion.getInstance();
                // History deletion reloads only on success; on failure the list and edit mode stay
                // as they were.
                instance.deleteChooseHistoryAlbums(adapter.selectedItems, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        refreshAfterDelete();
                    }

                    @Override
                    public void onActionFail() {

                    }
                });
                break;
            }
            case 34:
            case 35:
            case 39:
            {
                // Refresh once both deletions have finished
                final boolean[] albumDone = {false};
                final boolean[] videoDone = {false};
                VideoPocketManager.Companion companion = VideoPocketManager.Companion;
                // The same selection goes to both the video and the album deletion. Each callback
                // marks its own side done on success or failure, and the second one to finish
                // triggers the single refresh. If both fail, the list is still reloaded.
                companion.getInstance().deleteChooseVideoCollections(adapter.selectedItems, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        videoDone[0] = true;
                        if (albumDone[0]) {
                            refreshAfterDelete();
                        }
                    }

                    @Override
                    public void onActionFail() {
                        videoDone[0] = true;
                        if (albumDone[0]) {
                            refreshAfterDelete();
                        }
                    }
                });
                companion.getInstance().removeFavoriteAlbums(adapter.selectedItems, new FavoriteActionUtil.OnActionDone()  {
                    @Override
                    public void onActionSuc() {
                        albumDone[0] = true;
                        if (videoDone[0]) {
                            refreshAfterDelete();
                        }
                    }

                    @Override
                    public void onActionFail() {
                        albumDone[0] = true;
                        if (videoDone[0]) {
                            refreshAfterDelete();
                        }
                    }
                });
                break;
            }
            case 36:
            case 41:
            {
                VideoPocketManager instance = VideoPocketManager.Companion.getInstance();
                // Download deletion, like history, reloads only on success.
                instance.deleteChooseDownloadAlbums(adapter.selectedItems, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        refreshAfterDelete();
                    }

                    @Override
                    public void onActionFail() {
                    }
                });
                break;
            }
            default:
                break;
        }
    }


    /**
     * The edit frame is hidden first because postStateEvent reads its visibility. The delete
     * button returns to its zero-count form, and the adapter leaves edit mode with no selection.
     */
    public final void exitEditModeState() {
        hideEditFrame();
        updateDeleteButton(0);
        if (adapter != null) {
            adapter.setEdit(false);
            adapter.clearSelection();
        }
    }

    /**
     * While the edit frame is visible, any state is reported as STATE_EDIT, so loads that finish
     * during editing do not change the host's mode. The method is synchronized on the fragment, so
     * posts from the two collection callbacks are serialised.
     */
    synchronized public void postStateEvent(int state) {
        if (editFrame.getVisibility() == View.VISIBLE) {
            state = IndexedCode.STATE_EDIT;
        }
        EventBus.getDefault().post(new IndexedCode(state));
    }

    /**
     * A positive count puts the count between two label parts and uses the active background; for
     * example, 3 gives prefix + "3" + suffix. Zero or a negative count shows the plain label and
     * the default background.
     */
    public final void updateDeleteButton(int num) {
        if (num > 0) {
            deleteText.setText(StringDecryptor.decrypt("") + num + StringDecryptor.decrypt(""));
            deleteText.setBackground(ContextCompat.getDrawable(deleteText.getContext(), R.drawable.pocket_delete_all));
        } else {
            deleteText.setText(StringDecryptor.decrypt(""));
            deleteText.setBackground(ContextCompat.getDrawable(deleteText.getContext(), R.drawable.pocket_delete_bg));
        }
    }
}
