/*
 * Lists videos for deletion in one of two modes. Album mode shows the videos passed in for one
 * album; otherwise it lists the entries in the download map. The mode is fixed in onCreate by
 * whether an album could be read from the intent. Edit mode, selection counts and the empty view
 * are kept in step across enterEditMode, exitEditMode, updateSelection and showEmpty. Event
 * handlers drive them from the adapter's selection and visibility events and from download
 * progress.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.VideoDownloadAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.JSONUtil;

import app.audio.model.SelectionEvent;
import app.audio.model.TrackSnapshot;
import app.audio.model.VisibilityHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载：不带专辑时列出正在下载的条目，带专辑时列出该专辑已下载的视频；可编辑删除
 */
public class DownloadVideoActivity extends UIBaseActivity {

    /**
     * The album travels as a JSON string; the video list travels as a Serializable list.
     */
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_VIDEOS = "videos";

    @BindView(R.id.tv_profile_delete)
    public TextView mDeleteText;
    @BindView(R.id.tv_profile_select_all)
    public TextView mSelectAllText;
    @BindView(R.id.rlayout_profile_edit_frame)
    public View mEditLayout;
    @BindView(R.id.rv_profile_download_list)
    public RecyclerView mRvDownloadList;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.topbar_title)
    public TextView topTitle;
    @BindView(R.id.tv_profile_edit)
    public ImageView mEditText;
    @BindView(R.id.tv_profile_edit_complete)
    public TextView mCompleteBtn;
    @BindView(R.id.tv_list_empty_reminder)
    public TextView mEmptyHint;

    public VideoDownloadAdapter adapter;
    public Album album;
    public List<VideoModel> albumVideos;

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null album adds no album extra, so the page opens in download-list mode and ignores the
     * videos; a null list becomes an empty one.
     */
    public static void startForAlbum(Context context, Album album, ArrayList<VideoModel> videos) {
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (album != null) {
            intent.putExtra(EXTRA_ALBUM, JSONUtil.toJSON(album));
        }
        intent.putExtra(EXTRA_VIDEOS, videos == null ? new ArrayList<VideoModel>() : videos);
        context.startActivity(intent);
    }

    public boolean isAlbumMode() {
        return album != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        ButterKnife.bind(this);
        String albumJson = getIntent().getStringExtra(EXTRA_ALBUM);
        // The video list is read only when an album is present, so albumVideos stays null in
        // download-list mode.
        if (!TextUtils.isEmpty(albumJson)) {
            album = JSONUtil.toObject(albumJson, Album.class);
            albumVideos = (List<VideoModel>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
        }
        topTitle.setText(isAlbumMode() ? album.getName() : getString(R.string.video_download));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, v -> finish());
        mEditText.setImageResource(R.drawable.icon_more_delete);
        mEditText.setOnClickListener(v -> enterEditMode());
        mCompleteBtn.setOnClickListener(v -> exitEditMode());

        adapter = new VideoDownloadAdapter(this);
        // The mode is handed to the adapter before any data is set.
        adapter.setMineDownload(isAlbumMode());
        mRvDownloadList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRvDownloadList.setAdapter(adapter);
        loadData();
    }

    public final void loadData() {
        // Raw list because it holds VideoModel items in album mode and DownloadBean items
        // otherwise; null beans are skipped.
        List list = new ArrayList();
        if (isAlbumMode()) {
            if (albumVideos != null) {
                list.addAll(albumVideos);
            }
        } else {
            for (DownloadBean bean : DownloadHelper.getDownloadBeanVideoMap().values()) {
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        adapter.setDataList(list);
        showEmpty(list.isEmpty());
    }

    public final void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The edit icon is hidden whenever the list is empty or already being edited.
        mEditText.setVisibility(empty || adapter.isEdit() ? View.GONE : View.VISIBLE);
        // If the list empties during editing, edit mode is left so that the edit bar does not stay
        // over an empty page.
        if (empty && adapter.isEdit()) {
            exitEditMode();
        }
    }

    public final void enterEditMode() {
        adapter.setEdit(true);
        adapter.notifyDataSetChanged();
        mEditText.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.VISIBLE);
        // Starts with nothing selected: the delete button is disabled and select-all shows its
        // normal label.
        updateSelection(0);
    }

    public final void exitEditMode() {
        adapter.setEdit(false);
        // Both selections are cleared whatever the mode, so re-entering edit mode always starts
        // empty.
        adapter.clearDownloadSelection();
        adapter.clearVideoSelection();
        adapter.notifyDataSetChanged();
        mCompleteBtn.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.GONE);
        mEditText.setVisibility(adapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Album mode counts selected videos; download-list mode counts selected downloads.
     */
    public final int getSelectedCount() {
        return isAlbumMode() ? adapter.getVideoSelectionSize() : adapter.getDownloadSelectionSize();
    }

    public final void updateSelection(int count) {
        mDeleteText.setEnabled(count > 0);
        mDeleteText.setBackground(ContextCompat.getDrawable(this, count > 0 ? R.drawable.pocket_delete_all : R.drawable.pocket_delete_bg));
        // Example: with 3 items, a count of 3 shows the cancel label and 2 shows select-all. A
        // count of 0 never counts as all, even on an empty list.
        boolean all = count > 0 && count == adapter.getDataCount();
        mSelectAllText.setText(all ? R.string.cancel_all_selected : R.string.all_selected);
    }

    public void onDeleteAllClick() {
        // Does nothing when nothing is selected.
        if (getSelectedCount() == 0) {
            return;
        }
        if (isAlbumMode()) {
            adapter.deleteSelectedVideos();
        } else {
            adapter.deleteSelectedDownloads();
        }
        adapter.clearVideoSelection();
        exitEditMode();
        // Checked after edit mode ends, so that the edit icon and empty view match what was left.
        showEmpty(adapter.getDataCount() == 0);
    }

    public void selectAllClick() {
        // Toggle: if everything is already selected, the selection is cleared; otherwise every
        // item is selected.
        boolean all = getSelectedCount() > 0 && getSelectedCount() == adapter.getDataCount();
        if (isAlbumMode()) {
            if (all) {
                adapter.clearVideoSelection();
            } else {
                adapter.refreshVideoSelection();
            }
        } else {
            if (all) {
                adapter.clearDownloadSelection();
            } else {
                adapter.refreshDownloadSelection();
            }
        }
        adapter.notifyDataSetChanged();
        updateSelection(getSelectedCount());
    }

    public void onEventMainThread(SelectionEvent event) {
        // A count of -1 is taken as a request to enter edit mode; any other value is the new
        // selection size.
        if (event.count == -1) {
            enterEditMode();
        } else {
            updateSelection(event.count);
        }
    }

    public void onEventMainThread(VisibilityHolder event) {
        showEmpty(event.visible);
    }

    public void onEventMainThread(TrackSnapshot snapshot) {
        adapter.onDownloadProgressChanged(snapshot);
        // In download-list mode, an entry whose snapshot has a repeatCount other than -1 and an
        // endTime no earlier than its startTime is removed by its index. Progress is forwarded in
        // both modes.
        if (!isAlbumMode() && snapshot.repeatCount != -1 && snapshot.endTime >= snapshot.startTime) {
            adapter.removeDownloadById(snapshot.index);
        }
    }
}
