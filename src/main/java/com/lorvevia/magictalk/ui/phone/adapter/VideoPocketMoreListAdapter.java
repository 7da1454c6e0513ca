/*
 * Lists a user's saved content as mixed rows: section titles, albums, empty placeholders and an
 * optional active-download row, with each PocketBean choosing its own view type. In normal mode, a
 * tap on an album or download row opens or plays content chosen by the bean's type code. In edit
 * mode the same tap toggles the row in selectedItems and reports the count to
 * OnSelectionChangeListener. hiddenItems marks rows that selectAll leaves out and that
 * isAllSelected counts as covered. setEdit, selectAll and clearSelection each rebind all rows so
 * holders redraw their checkboxes.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.PocketBean;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketAlbumViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketEmptyViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketTitleMoreViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoDownloadingHolder;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.audio.model.NameHolder;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoPocketMoreListAdapter extends BaseAdapter<PocketBean, BaseViewHolder> {

    /**
     * View type values returned by PocketBean.getViewType; createHolder maps each to a holder and
     * returns null for any other value.
     */
    public static int TYPE_TITLE = 17;
    public static int TYPE_ALBUM = 18;
    public static int TYPE_EMPTY = 19;
    public static int TYPE_DOWNLOADING = 20;

    /**
     * Passed to holders to show the choose boxes, and switches taps from navigation to selection.
     */
    public boolean editMode;
    /**
     * Download shown by the downloading row; set in addDownloadEntry.
     */
    public DownloadBean currentDownloadBean;
    public String pageTag;

    /**
     * Membership is tested through contains and remove, so it relies on PocketBean equality.
     */
    public ArrayList<PocketBean> selectedItems = new ArrayList<>();
    public ArrayList<PocketBean> hiddenItems = new ArrayList<>();
    public OnSelectionChangeListener listener;

    public interface OnSelectionChangeListener {
        void onSelectionCountChanged(int count);
    }

    public VideoPocketMoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public void clearData() {
        if (getDatas() != null) {
            getDatas().clear();
        }
        clearHiddenItems();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new PocketTitleMoreViewHolder(parent);
        } else if (viewType == TYPE_ALBUM) {
            return new PocketAlbumViewHolder(parent);
        } else if (viewType == TYPE_EMPTY) {
            return new PocketEmptyViewHolder(parent);
        } else if (viewType == TYPE_DOWNLOADING) {
            return new VideoDownloadingHolder(parent.getContext(), parent);
        }
        return null;
    }

    @Override
    public void bindHolder(final PocketBean bean, @NonNull BaseViewHolder holder, int position) {
        // A null bean gets no binding and no click listener.
        if (bean == null) return;

        if (holder instanceof PocketEmptyViewHolder) {
            ((PocketEmptyViewHolder) holder).bind(bean.getPocketTitleBean());
        } else if (holder instanceof PocketTitleMoreViewHolder) {
            ((PocketTitleMoreViewHolder) holder).bind(bean, editMode);
        } else if (holder instanceof PocketAlbumViewHolder) {
            ((PocketAlbumViewHolder) holder).bindItem(bean, editMode, selectedItems);
        } else if (holder instanceof VideoDownloadingHolder) {

            ((VideoDownloadingHolder) holder).bindDownload(mContext, currentDownloadBean);

            ((VideoDownloadingHolder) holder).mChooseImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The download row takes its selected icon from the same selection list as album rows,
            // and its box is always sized to wrap content.
            boolean isSelected = selectedItems.contains(bean);
            ((VideoDownloadingHolder) holder).mChooseImage.setImageResource(isSelected ? R.drawable.check_box_yellow : R.drawable.phone_song_select_false);
            ViewGroup.LayoutParams layoutParams = ((VideoDownloadingHolder) holder).mChooseImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ((VideoDownloadingHolder) holder).mChooseImage.setLayoutParams(layoutParams);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors anywhere in the handler are caught as Throwable and ignored, so a failed
                // tap does nothing.
                try {
                    // Only album and downloading rows react; title and empty rows ignore taps in
                    // both modes.
                    if (bean.getViewType() == TYPE_ALBUM || bean.getViewType() == TYPE_DOWNLOADING) {
                        // In edit mode a tap only toggles selection, reports the new count and
                        // rebinds all rows, then stops.
                        if (editMode) {
                            if (selectedItems.contains(bean)) {
                                selectedItems.remove(bean);
                            } else {
                                selectedItems.add(bean);
                            }

                            if (listener != null) {
                                listener.onSelectionCountChanged(selectedItems.size());
                            }

                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        return;
                    }

                    // Outside edit mode, the download row opens the download screen with the
                    // application context.
                    if (bean.getViewType() == TYPE_DOWNLOADING) {
                        DownloadVideoActivity.start(AppContext.getApplication());
                        return;
                    }

                    // Type 35 beans carry an Album, which is opened in the album screen at
                    // position 0 unless its status is 2.
                    if (bean.getType() == 35) {
                        Album album = bean.getAlbum();
                        if (album != null) {
                            if (album.getStatus() == 2) {//album is offline
                                ToastUtils.show(holder.context, R.string.off_line_album, Toast.LENGTH_SHORT);
                            } else {
                                VideoAlbumActivity.launchAtPosition(holder.context, album, album.getName(), (int) album.getPlay_count(), 0);
                            }
                        }
                    } else if (bean.getType() == 34) {
                        VideoModel videoModel = bean.getVideoModel();
                        if (videoModel != null) {
                            // Playback needs a network, or a local record that is finished and
                            // present and is also cached, downloaded or of download type 1.
                            // Offline with a finished file but none of those flags, isCached is
                            // false and the play_in_net toast shows. With the flags but no
                            // finished file, an empty NameHolder event is posted instead.
                            boolean isCache = false;
                            boolean isCached = false;
                            VideoDownloadInfo item = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                            if (item != null) {
                                isCache = item.is_finished() && item.isExist();
                                isCached = item.isCached() || item.isDownloaded() || videoModel.getDownload_type() == 1;
                            }

                            if (Utility.isNetWorkOk(holder.context) || (isCache && isCached)) {
                                // The playlist is every video in the current rows, started at the
                                // tapped one.
                                Pair<ArrayList<VideoModel>, Integer> videoListAndIndex = buildVideoListAndIndex(videoModel);
                                PlayPermissionHelper.loadPlaylistWindowWithOptions(mContext, videoListAndIndex.first, videoListAndIndex.second, "", true);
                            } else {
                                if (!isCached) {
                                    ToastUtils.showLong(R.string.play_in_net);
                                } else {
                                    EventBus.getDefault().post(new NameHolder(""));
                                }
                            }
                        }
                    } else if (bean.getType() == 36) {
                        if (bean.getAlbumExtra() != null) {
                            DownloadVideoActivity.startForAlbum(AppContext.getApplication(), bean.getAlbumExtra().getmAlbum(), bean.getAlbumExtra().getmHasDownloadVideos());
                        }
                    } else if (bean.getType() == 33) {
                        if (bean.getAlbumExtra() != null) {
                            if(bean.getAlbumExtra().getmAlbum() != null){
                                if (bean.getAlbumExtra().getmAlbum().getLast_Video() != null) {
                                    VideoModel videoModel = bean.getAlbumExtra().getmAlbum().getLast_Video().getViewModel();
                                    if (videoModel != null) {
                                        boolean isCache = false;
                                        boolean isCached = false;
                                        VideoDownloadInfo item = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                                        if (item != null) {
                                            isCache = item.is_finished() && item.isExist();
                                            isCached = item.isCached() || item.isDownloaded() || videoModel.getDownload_type() == 1;
                                        }

                                        if (Utility.isNetWorkOk(holder.context) || (isCache && isCached)) {
                                            PlayPermissionHelper.clearLocalPath(holder.context, videoModel);
                                        } else {
                                            if (!isCached) {
                                                ToastUtils.showLong(R.string.play_in_net);
                                            } else {
                                                EventBus.getDefault().post(new NameHolder(""));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        });
    }

    public void clearHiddenItems() {
        hiddenItems.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's type comes from its bean; with no data, the base adapter's type is used.
        if (getDatas() != null) {
            return getDatas().get(position).getViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Collects the video of every row that has one, in row order, along with the index of the one
     * equal to videoModel, or -1 if none matches. Rows [title, v1, v2, album, v3] with v2 tapped
     * give [v1, v2, v3] and index 1; if several rows match, the last one wins.
     */
    public final Pair<ArrayList<VideoModel>, Integer> buildVideoListAndIndex(VideoModel videoModel) {
        ArrayList<VideoModel> videoModels = new ArrayList<>();
        int currentIndex = -1;

        // 构建视频列表
        if (getDatas() != null) {
            for (PocketBean pocketBean : getDatas()) {
                VideoModel video = pocketBean.getVideoModel();
                if (video != null) {
                    videoModels.add(video);
                    if (videoModel.equals(video)) {
                        currentIndex = videoModels.size() - 1;
                    }
                }
            }
        }

        return new Pair<>(videoModels, currentIndex);
    }


    /**
     * Appends a downloading row with type code 36 only when DownloadHelper holds download beans,
     * preferring the current task and otherwise the bean stored under 0. It doesn't notify, so the
     * row shows after the caller's next refresh, and getDatas must be non-null.
     */
    public void addDownloadEntry() {
        if (DownloadHelper.getDownloadBeanVideoMap() == null || DownloadHelper.getDownloadBeanVideoMap().isEmpty()) {
            //nothing to do
        } else {
            currentDownloadBean = DownloadHelper.getCurrentDownloadTask();
            if (currentDownloadBean == null) {
                currentDownloadBean = DownloadHelper.getDownloadBeanVideoMap().get(0);
            }
            getDatas().add(new PocketBean(TYPE_DOWNLOADING, 36, null, null, null, null, null));
        }
    }
    /**
     * True when selected plus hidden rows reach the row count: 10 rows with 2 hidden and 8
     * selected returns true.
     */
    public boolean isAllSelected() {
        return selectedItems != null && getDatas() != null && selectedItems.size() + hiddenItems.size() >= getDatas().size();
    }

    /**
     * Selects every row except hidden ones, titles included, then reports the count and rebinds.
     */
    public void selectAll() {
        if (selectedItems != null && getDatas() != null) {
            selectedItems.clear();
            selectedItems.addAll(getDatas());
            selectedItems.removeAll(hiddenItems);
            if (listener != null) {
                listener.onSelectionCountChanged(selectedItems.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Reports a count of 0 to the listener and rebinds.
     */
    public void clearSelection() {
        if (selectedItems != null) {
            selectedItems.clear();
            if (listener != null) {
                listener.onSelectionCountChanged(selectedItems.size());
            }
            notifyDataSetChanged();
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * Takes effect at the next selectAll or isAllSelected call; it neither rebinds nor drops the
     * row from selectedItems.
     */
    public void hideItem(PocketBean item) {
        hiddenItems.add(item);
    }

    /**
     * Rebinds every row so holders redraw for the new mode; selectedItems is kept.
     */
    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
