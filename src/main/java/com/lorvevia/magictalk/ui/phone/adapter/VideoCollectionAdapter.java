/*
 * Lays out a home video page in one RecyclerView. The list starts with one row per banner item,
 * then single rows that each hold a nested grid (recommended albums, hot videos, history, top
 * categories). Each of these rows appears only when its nested adapter has items. After them comes
 * one row per HomeItem in mDataList, and optionally a trailing character-test row. getItemCount,
 * getItemViewType, onBindViewHolder and updateDownloadProgress all turn adapter positions into
 * list indexes by subtracting the same header counts, so the header order must stay in step across
 * all four. Video rows show download state from the local download database, the shared
 * downloadTasks snapshots and DownloadHelper records, and their click handlers play or download
 * depending on network state.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.base.OnDelayClickListener;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.PreDbInfo;
import com.lorvevia.magictalk.data.video.PreInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.CharacterTestViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.CollectHistoryHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.ExposureTopCategoryHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.HotVideoHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.LocalTrackUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.VideoStepUtil;
import com.lorvevia.magictalk.util.filedownload.FileDownLoaderUtil;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.GridSpaceItemDecoration;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;

import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.audio.model.TrackSnapshot;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.ui.character.CharacterTestManager;
import app.ui.video.AlbumPlaybackHelper;
import app.ui.video.FeatureFlags;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频集合
 */
public class VideoCollectionAdapter extends BaseRecyclerAdapter<HomeItem> {

    /**
     * Unlike the other nested adapters, this one adds one outer row per item, and its view holders
     * are created and bound through this adapter at the outer position.
     */
    public final BannerAdapter bannerAdapter;
    /**
     * Feeds the five-column grid inside the view type 101 row; setAlbums passes new albums to it.
     */
    public final RecommendPagerAdapter recommendAdapter;

    /**
     * The trailing row also needs CharacterTestManager to report enabled; getCharacterTestCount
     * checks both.
     */
    public boolean isCharacterTestEnable = false; // 角色测试是否可用
    public final HomeHistoryAdapter historyAdapter;
    /**
     * Drives the three-column grid inside the view type 105 row.
     */
    public final VideoQmTopCategoryAdapter<Poster> topCategoryAdapter;

    /**
     * Passed to topCategoryAdapter and to bindPosters; onCreateViewHolder uses its own literal 3
     * and a local 2 for the hot grid instead of this field.
     */
    public int spanCount = 3;

    public final String SOURCE = StringDecryptor.decrypt("");

    /**
     * Handed to the recommend row holder on each bind; setAlbums replaces the reference rather
     * than copying items into it.
     */
    public List<Album> albums = new ArrayList<>();
    public int pageType;
    /**
     * Shared by every video row's click listener, so a tap within 500 ms of the previous tap on
     * any row is ignored.
     */
    public long lastClickTime;

    /**
     * Creates every nested adapter here, so the final adapter fields are non-null for the
     * adapter's lifetime; hotAdapter is assigned here although it is declared further down.
     */
    public VideoCollectionAdapter(Activity context, int pageType) {
        super(context);
        this.pageType = pageType;
        //轮播图
        bannerAdapter = new BannerRecyclerViewAdapterV2(context, pageType);

        recommendAdapter = new RecommendPagerAdapter(context, this.pageType);
        //顶部分类样式
        topCategoryAdapter = new VideoQmTopCategoryAdapter<>(context, spanCount, StringDecryptor.decrypt(""), 0, 1, "", StringDecryptor.decrypt(""), this.pageType);
        topCategoryAdapter.setSourceType(-1);
        topCategoryAdapter.setPv(StringDecryptor.decrypt(""));
        //历史记录样式
        historyAdapter = new HomeHistoryAdapter(context, this.pageType);
        //热门视频
        hotAdapter = new VideoHotAdapter(context, this.pageType);
    }

    /**
     * Callers fill this list directly; each bind of the top category row hands it to bindPosters
     * together with spanCount.
     */
    public List<Poster> posterList = new ArrayList<>();

    /**
     * Each of these row helpers collapses a nested adapter's item count to 0 or 1 because a nested
     * adapter fills at most one outer row; seven hot videos still count as one row.
     */
    public int getTopCategoryRowCount() {
        return topCategoryAdapter.getItemCount() == 0 ? 0 : 1;
    }

    public int getHistoryRowCount() {
        return historyAdapter.getItemCount() == 0 ? 0 : 1;
    }

    public int getHotRowCount() {
        return hotAdapter.getItemCount() == 0 ? 0 : 1;
    }

    /**
     * Raw hot item count, not a row count, unlike getHotRowCount.
     */
    public int getHotItemCount() {
        return hotAdapter.getItemCount();
    }

    public int getRecommendRowCount() {
        return recommendAdapter.getItemCount() == 0 ? 0 : 1;
    }

    /**
     * Counts only the HomeItem rows, leaving out banner, header and character-test rows.
     */
    public int getDataCount3() {
        return mDataList.size();
    }

    // 清理历史记录
    public void clearHistory() {
        // A full refresh follows because clearing the history makes its row count drop to 0, which
        // shifts every later position up by one.
        if (historyAdapter != null && historyAdapter.getItemCount() != 0) {
            historyAdapter.clearData();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Latest download snapshot per video id (the snapshot's index field), written by
     * updateDownloadProgress, read when binding video rows, and emptied by clearAllStates.
     */
    public final SparseArray<TrackSnapshot> downloadTasks = new SparseArray<>();

    /**
     * In this adapter a snapshot's index is the video id, endTime over startTime is the progress
     * fraction, a repeatCount of -1 asks for removal, and title is the URL the download queue
     * knows the task by.
     */
    public void updateDownloadProgress(TrackSnapshot snap) {
        int index = -1;

        int size = mDataList.size();
        // Linear search for the first list item whose video id matches; items without a video are
        // skipped, and if nothing matches the snapshot is dropped without storing or refreshing
        // anything.
        for (int i = 0; i < size; i++) {
            VideoModel v = mDataList.get(i).getVideo();
            if (v != null) {
                if (v.getId() == snap.index) {
                    index = i;
                    break;
                }
            }
        }

        if (index != -1) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snap.repeatCount);
            // endTime at or above startTime counts as complete, including 0 over 0; removing the
            // DownloadHelper record stops the row from falling back to the indeterminate progress
            // bar.
            if (snap.endTime >= snap.startTime) {
                DownloadHelper.removeVideoRecordOnDownloadFinished(snap.index);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snap.index);
            }
            // Removal only touches the queue when a snapshot was stored for this id; any other
            // repeatCount overwrites the stored snapshot for the id.
            if (snap.repeatCount == -1) {
                if (downloadTasks.get(snap.index) != null) {
                    downloadTasks.remove(snap.index);
                    DownloadQueue.getInstance().removeTaskByUrl(snap.title);
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snap.index);
                }
            } else {
                downloadTasks.put(snap.index, snap);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snap.index);
            }
            // 列表下标加上列表前面各行的数量
            int row = index;
            if (bannerAdapter.getItemCount() > 0) {
                row += bannerAdapter.getItemCount();
            }
            if (recommendAdapter.getItemCount() > 0) {
                row += 1;
            }
            if (getTopCategoryRowCount() > 0) {
                row += 1;
            }
            if (getHistoryRowCount() > 0) {
                row += 1;
            }
            if (getHotRowCount() > 0) {
                row += 1;
            }
            notifyItemChanged(row);
        }

    }

    /**
     * position is an index into mDataList, not an adapter position. An out-of-range index or an
     * item with no video returns before anything is bound, leaving the recycled holder's old
     * contents.
     */
    public final void bindVideoListItem(VideoListVideoHolder videoListVideoHolder, final int position, final int pageType) {

        if (position >= mDataList.size()) {
            return;
        }
        videoListVideoHolder.image.setCornerRadius(12);
        final VideoModel video = mDataList.get(position).getVideo();
        if (video == null) {
            return;
        }
        final String videoName = video.getName();
        final String imageUrl = video.getNewImageUrl();
        final int id = video.getId();
        VideoDownloadInfo videoDownloadInfo = null;
        // A synchronous database read during bind; any exception leaves the record null, so the
        // row is treated as having nothing downloaded.
        try {
            videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        } catch (Exception e) {
        }
        // True only when the local record is finished and its file exists; together with
        // canDownLoad it decides whether a tap may play without network.
        boolean openVip = false;
        if (null != videoDownloadInfo && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist()) {
            openVip = true;
        }
        // Set when the local record is cached or downloaded, or when the server marks the video
        // with download_type 1.
        boolean canDownLoad = false;
        if ((null != videoDownloadInfo && (videoDownloadInfo.isCached() || videoDownloadInfo.isDownloaded())) || video.getDownload_type() == 1) {
            canDownLoad = true;
        }
        // Every state view is hidden first because holders are recycled; the branches below turn
        // back on only the views each state needs.
        videoListVideoHolder.historyLayout.setVisibility(View.GONE);
        videoListVideoHolder.playCount.setVisibility(View.GONE);
        videoListVideoHolder.circleProgressBar.setVisibility(View.GONE);
        videoListVideoHolder.downloadImage.setVisibility(View.GONE);
        videoListVideoHolder.progressBar.setVisibility(View.GONE);
        videoListVideoHolder.chooseImage.setVisibility(View.GONE);
        if (null != videoDownloadInfo && videoDownloadInfo.isRealCached()) {
            videoListVideoHolder.cacheTagLayout.setVisibility(View.VISIBLE);
        } else {
            videoListVideoHolder.cacheTagLayout.setVisibility(View.GONE);
        }
        videoListVideoHolder.name.setMaxLines(2);
        videoListVideoHolder.name.setText(videoName);
        TagUtil.setTag(videoListVideoHolder.leftTopImage,
                videoListVideoHolder.rightTopRightImage,
                videoListVideoHolder.rightTopLeftImage,
                videoListVideoHolder.leftBottomImage, video.getImage_corner());
        // download_type 2 or a purchased video hides the whole download frame, so none of the
        // progress logic below runs for it.
        if (video.getDownload_type() == 2 || video.isPurchase()) {
            videoListVideoHolder.downloadImage.setVisibility(View.GONE);
            videoListVideoHolder.downloadFrame.setVisibility(View.GONE);
        } else {
            videoListVideoHolder.downloadFrame.setVisibility(View.VISIBLE);
            // A finished, existing and really downloaded file shows only the static downloaded
            // icon.
            if (openVip && null != videoDownloadInfo && videoDownloadInfo.isRealDownloaded()) {
                videoListVideoHolder.progressBar.setVisibility(View.GONE);
                videoListVideoHolder.downloadImage.setVisibility(View.VISIBLE);
                videoListVideoHolder.downloadImage.setImageResource(getDownloadedIcon());
            } else {
                // With a snapshot there are three states. If endTime is below startTime and not
                // negative, the download is in progress and the ring shows the rounded-down
                // percentage with the icon hidden; for example, 30 of 120 gives 25. A negative
                // endTime shows the download icon with no ring. endTime at or above startTime
                // shows the downloaded icon.
                TrackSnapshot snap = downloadTasks.get(video.getId());
                Log.d(StringDecryptor.decrypt(""), (snap != null ? snap.index + "" : StringDecryptor.decrypt("")) + StringDecryptor.decrypt("") + id);
                if (snap != null && snap.index == id) {
                    Log.d(StringDecryptor.decrypt(""), snap.endTime + "");
                    videoListVideoHolder.downloadImage.setImageResource(snap.endTime < snap.startTime ? snap.endTime >= 0 ? getWaitIcon() : getDownloadIcon() : getDownloadedIcon());
                    videoListVideoHolder.circleProgressBar.setMaxProgress(100);
                    videoListVideoHolder.circleProgressBar.setProgress(
                            snap.endTime < snap.startTime ?
                                    snap.endTime >= 0 ?
                                            (int) (100.0 * snap.endTime / snap.startTime)
                                            : 0
                                    : 0);
                    videoListVideoHolder.circleProgressBar.setVisibility(snap.endTime < snap.startTime ?
                            snap.endTime >= 0 ? View.VISIBLE : View.GONE : View.GONE);
                    videoListVideoHolder.downloadImage.setVisibility(snap.endTime < snap.startTime ?
                            snap.endTime >= 0 ? View.GONE : View.VISIBLE : View.VISIBLE);
                    videoListVideoHolder.progressBar.setVisibility(View.GONE);

                } else {
                    // Without a snapshot, a DownloadHelper record means the task was queued but
                    // has reported no progress, so the indeterminate bar shows. Otherwise the
                    // pause or download icon appears depending on DownloadHelper.isPauseVideo.
                    Log.d(StringDecryptor.decrypt(""), video.getDownloadUrl() + "");
                    if (DownloadHelper.containsVideoRecord(video.getId())) {
                        videoListVideoHolder.downloadImage.setVisibility(View.GONE);
                        videoListVideoHolder.progressBar.setVisibility(View.VISIBLE);
                        videoListVideoHolder.circleProgressBar.setProgress(0);
                    } else {
                        videoListVideoHolder.progressBar.setVisibility(View.GONE);
                        videoListVideoHolder.circleProgressBar.setVisibility(View.GONE);
                        videoListVideoHolder.downloadImage.setVisibility(View.VISIBLE);
                        videoListVideoHolder.downloadImage.setImageResource(DownloadHelper.isPauseVideo(id) ? getPauseIcon() : getDownloadIcon());
                    }
                }
            }
        }

        videoListVideoHolder.image.setTag(imageUrl);
        // The image is requested at 162 by 90 dp, matching the 54:30 ratio of the thumbnail.
        ImageDisplayer.displayImage(imageUrl, Utility.dp2px(54 * 3),
                Utility.dp2px(30 * 3), videoListVideoHolder.image,
                R.drawable.default_video_image);
        videoListVideoHolder.fileSize.setVisibility(View.GONE);

        // Copies as final locals so the anonymous listeners below can capture the values computed
        // above.
        final boolean finalOpenVip = openVip;
        final boolean finalCanDownLoad = canDownLoad;
        videoListVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            private void playVideo(VideoModel video) {
                PlayPermissionHelper.checkAndReset(mActivity, video);
            }

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                VideoStepUtil.initTrack();
                // The formatted source uses the 1-based index within the list, so list index 0 is
                // reported as 1.
                PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), position + 1);
                SourceController.getInstance().clearSourcePath()
                        .addSourcePath(StringDecryptor.decrypt(""))
                        .addSourcePath(StringDecryptor.decrypt("")).setSourceSize(2);
                Runnable callback = () -> playVideo(video);
                // Plays when the network is up, or offline when the file is finished locally and
                // downloadable. Otherwise step tracking is reset, and either a toast appears for
                // videos that cannot be downloaded or a NameHolder event is posted.
                if (Utility.isNetWorkOk(mActivity) || (finalOpenVip && finalCanDownLoad)) {
                    callback.run();
                } else {
                    if (!finalCanDownLoad) {
                        VideoStepUtil.reset(true);
                        ToastUtils.showLong(R.string.play_in_net);
                    } else {
                        VideoStepUtil.reset(true);
                        EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                    }
                }
            }
        });
        videoListVideoHolder.downloadImage.setOnClickListener(new OnDelayClickListener() {
            @Override
            public void onDelayClick(View view) {
                // Checked again at click time because this listener stays on the icon view, which
                // is reused across rows and videos.
                if (video.getDownload_type() == 2) {
                    ToastUtils.showShort(R.string.download_disable_hint);
                    return;
                }
                // A video that is not playable is only allowed when the user status is true and
                // the album is recorded as purchased; every other case shows the purchase hint.
                if (!video.isCanPlay() && (!Utility.getUserStatus() || (!PayRecordManager.getInstance().isPurchased(String.valueOf(video.getAlbums().getId()), PayRecordManager.Type.VIDEO)))) {
                    ToastUtils.showLong(mActivity.getResources().getString(R.string.go_purchase_tips));
                    return;
                }
                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Reuses a matching local download record when its file exists. Otherwise it asks
                // the server for a play source and queues a new download from the returned URL.
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        String before = null;
                        final int id = video.getId();
                        final LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                        HashMap<String, Object> queries = new HashMap<>();
                        // Filters on two fields, the video id and a boolean set to true; the first
                        // matching record is used.
                        queries.put(StringDecryptor.decrypt(""), id);
                        queries.put(StringDecryptor.decrypt(""), true);
                        final List<VideoDownloadInfo> videoDownloadInfos = helper.
                                getDownloadVideosDAO().queryForFieldValues(queries);
                        if (videoDownloadInfos != null && videoDownloadInfos.size() > 0 && videoDownloadInfos.get(0).isExist()) {
                            VideoDownloadInfo videoDownloadInfo = videoDownloadInfos.get(0);
                            DownloadHelper.changeVideoDownloadInfo(videoDownloadInfo, DownloadHelper.PAGE_TYPE_LIST);
                        } else {
                            // The play source request is asynchronous; its callbacks run later and
                            // update the holder captured when this row was bound.
                            RetrofitAdapter.getInstance().create(VideoAPI.class).getPlaySource(video.getId(), before, DeviceUtils.getSupportVideoType()).enqueue(new BaseApiListener<PlayInfo>() {

                                @Override
                                public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                                    ToastUtils.showShort(apiErrorMessage);
                                }

                                @Override
                                public void onApiSuccess(PlayInfo playInfo) {
                                    String play_url = AlbumPlaybackHelper.getCurrentUrl(playInfo);
                                    if (playInfo != null && !TextUtils.isEmpty(play_url)) {
                                        video.setDownloadUrl(play_url);
                                        // The DownloadHelper record keeps one video from being
                                        // queued twice; a video already recorded only has its
                                        // existing task restarted, by the URL just stored on it.
                                        if (!DownloadHelper.containsVideoRecord(video.getId())) {
                                            DownloadHelper.addVideoRecord(video.getId());
                                            DownloadTask task = DownloadHelper.downloadWithPlayInfo(video, playInfo, DownloadHelper.PAGE_TYPE_LIST);
                                            // The row switches to the indeterminate bar only when
                                            // a task was built and the queue accepted it.
                                            if (task != null && DownloadQueue.getInstance().enqueue(task)) {
                                                videoListVideoHolder.downloadImage.setVisibility(View.GONE);
                                                videoListVideoHolder.circleProgressBar.setVisibility(View.GONE);
                                                videoListVideoHolder.progressBar.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            DownloadQueue.getInstance().startTask(video.getDownloadUrl());
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                // On an allowed network the download starts at once and the preview is cached too.
                // On cellular with downloads disallowed, a dialog asks first, and its OK turns off
                // wifi-only, allows mobile downloads in the queue and runs the download without
                // caching the preview.
                if (Utility.allowDownloadOrPlaySong(mActivity)) {
                    callback.run();
                    cachePreview(video);
                } else if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                    VideoDownloadInfo videoDownloadInfo1 = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(video.getId());
                    boolean openVip1 = false;
                    if (null != videoDownloadInfo1 && videoDownloadInfo1.is_finished() && videoDownloadInfo1.isExist()) {
                        openVip1 = true;
                    }
                    if (!openVip1) {
                        new ZZOkCancelDialog.Build()
                                .setTitle(mActivity.getResources().getString(R.string.dataman_dialog_title))
                                .setMessage(mActivity.getResources().getString(R.string.dataman_dialog_tv))
                                .setOkMessage(StringDecryptor.decrypt(""))
                                .setCancelMessage(StringDecryptor.decrypt(""))
                                .setPlayRing()
                                .setLayoutId(R.layout.dialog_content)
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 允许3g
                                        AppPreferences.getInstance(mActivity).setWifiOnly(false);
                                        FeatureFlags.enabled = false;
                                        DownloadQueue.getInstance().setMobileAllowed(true);
                                        callback.run();
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                    @Override
                                    public void onClose() {

                                    }
                                })
                                .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                    @Override
                                    public void OnMarginrCancel() {

                                    }
                                })
                                .build(mActivity).show();
                    } else if (!openVip1) {
                        DownloadQueue.getInstance().setMobileAllowed(true);
                        callback.run();
                        cachePreview(video);
                    }
                } else if (Utility.isNetWorkError(mActivity)) {
                    new ZZOkCancelDialog.Build().setMessage(StringDecryptor.decrypt(""))
                            .setTitle(StringDecryptor.decrypt(""))
                            .setLayoutId(R.layout.dialog_content)
                            .setOkMessage(StringDecryptor.decrypt(""))
                            .setCancelMessage(StringDecryptor.decrypt(""))
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                                }
                            })
                            .setCancelListener(null)
                            .build(mActivity).show();
                }
            }
        });
        // Fixed row height of 105 dp, and the row is made visible again in case a recycled holder
        // was hidden.
        videoListVideoHolder.itemView.getLayoutParams().height = Utility.dp2px(35 * 3);
        videoListVideoHolder.itemView.setVisibility(View.VISIBLE);
    }

    // 恢复历史记录
    public void updateHistory(List<AlbumExtra> albums) {
        // The history row may appear or vanish with the new list, so the whole outer list is
        // refreshed, not only the nested adapter.
        historyAdapter.replaceAll(albums);
        this.notifyDataSetChanged();
    }

    /**
     * Stores the list and passes it on, then refreshes everything because the recommend row may
     * appear or disappear.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        recommendAdapter.setAlbums(albums);
        this.notifyDataSetChanged();
    }

    public void setCharacterTestEnabled(boolean enabled) {
        isCharacterTestEnable = enabled;
        this.notifyDataSetChanged();
    }

    /**
     * Overwritten with the parent's context on every onCreateViewHolder call.
     */
    public Context context;
    public final VideoHotAdapter hotAdapter;

    @Override
    public int getItemCount() {
        // Sum of every row kind. For example, 2 banners, recommend, history, hot and character
        // test present, categories empty, and 10 list items give 2+10+1+0+1+1+1=16.
        return bannerAdapter.getItemCount() + mDataList.size() + getRecommendRowCount() + getTopCategoryRowCount()
                + getHistoryRowCount() + getCharacterTestCount() + getHotRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks sets the layout: banners, recommend 101, hot 6, history 108, top
        // category 105, list rows 5 or 4, and the character-test row 110 last. The last-position
        // test comes right after banners so the final row is not read as a list item. For example,
        // with 2 banners, recommend, hot and categories present but no history, position 4 is 105
        // and position 5 is list index 0.
        if (position < bannerAdapter.getItemCount()) {
            return 102; // 轮播图
        } else if (position == getItemCount() - 1 && isCharacterTestEnable && getCharacterTestCount() > 0) {
            return 110; // 角色测试
        } else if (position < bannerAdapter.getItemCount() + getRecommendRowCount()) {
            return 101;
        } else if (position < bannerAdapter.getItemCount() + getHotRowCount() + getRecommendRowCount()) {
            return 6; // 热门视频
        } else if (position < bannerAdapter.getItemCount() + getRecommendRowCount() + getHistoryRowCount() + getHotRowCount()) {
            return 108; // 历史记录
        } else if (position < bannerAdapter.getItemCount() + getRecommendRowCount() + getTopCategoryRowCount() + getHistoryRowCount() + getHotRowCount()) {
            return 105;//顶部分类
        } else {
            int listPosition = position - bannerAdapter.getItemCount() - getRecommendRowCount() - getTopCategoryRowCount() - getHistoryRowCount() - getHotRowCount();
            HomeItem data = mDataList.get(listPosition);
            // List rows whose item_type equals the decrypted marker use the album style; all
            // others use the video row.
            if (StringDecryptor.decrypt("").equals(data.getItem_type())) {
                return 5; //专辑视频样式
            } else {
                return 4;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the current counts, so counts that change without a
        // notify can send a holder to the wrong branch.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 102:
                // Banners occupy the first positions, so the outer position is also the banner
                // adapter's own index.
                bannerAdapter.onBindViewHolder(holder, position);
                break;
            case 101: {
                if (holder instanceof ExposureNavTabViewHolder) {
                    ((ExposureNavTabViewHolder) holder).bindAlbums(albums);
                }
            }
            break;
            case 5:
                // podcastPosition does not subtract the hot row, so when hot is present it is one
                // higher than albumListPosition; the holder gets it as its position, while the
                // data comes from the list index.
                int podcastPosition = position - bannerAdapter.getItemCount() - getRecommendRowCount() - getTopCategoryRowCount() - getHistoryRowCount();
                int albumListPosition = position - bannerAdapter.getItemCount() - getRecommendRowCount() - getTopCategoryRowCount() - getHistoryRowCount() - getHotRowCount();
                if (holder instanceof AlbumViewHolder) {
                    ((AlbumViewHolder) holder).bind(mActivity, podcastPosition, mDataList.get(albumListPosition).getAlbum());
                }
                break;
            case 4:
                if (holder instanceof VideoListVideoHolder) {
                    int listPosition = position - bannerAdapter.getItemCount() - getRecommendRowCount() - getTopCategoryRowCount() - getHistoryRowCount() - getHotRowCount();
                    bindVideoListItem((VideoListVideoHolder) holder, listPosition, pageType);
                }
                break;
            case 110:
                if (holder instanceof CharacterTestViewHolder) {
                    ((CharacterTestViewHolder) holder).updateView();
                }
                break;
            case 108:
                if (historyAdapter != null) {
                    // The history and top category rows do not bind items themselves; they refresh
                    // their nested adapters, which hold the data.
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            case 105: // 顶部分类
                if (holder instanceof ExposureTopCategoryHolder) {
                    ((ExposureTopCategoryHolder) holder).bindPosters(posterList, spanCount);
                }
                if (topCategoryAdapter != null) {
                    topCategoryAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.context = context;
        switch (viewType) {
            case 102:
                return bannerAdapter.onCreateViewHolder(parent, viewType);
            case 101: {
                // Recommend row: a five-column grid with 7 dp sides and 12 dp bottom padding,
                // backed by recommendAdapter.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_album, parent, false);
                RecyclerView recommendView = (RecyclerView) view.findViewById(R.id.recommend_list);
                recommendView.setLayoutManager(new GridLayoutManager(context, 5));
                recommendView.setPadding(Utility.dp2px(context, 7),
                        Utility.dp2px(context, 0), Utility.dp2px(context, 7),
                        Utility.dp2px(context, 12));
                recommendView.setAdapter(recommendAdapter);

                return new ExposureNavTabViewHolder(view) {
                };
            }
            case 5:
                return new AlbumViewHolder(mActivity, parent);
            case 6:
                View hotView = LayoutInflater.from(context).inflate(R.layout.layout_hotalbum, parent, false);
                RecyclerView lv = hotView.findViewById(R.id.rlv_hot);
                // A pool limit of zero for nested view type 0 stops hot item views from being kept
                // for reuse; the grid has two columns with 12 and 14 dp spacing.
                lv.getRecycledViewPool().setMaxRecycledViews(0, 0);
                int spanCount = 2;
                lv.setLayoutManager(new GridLayoutManager(context, spanCount));
                lv.addItemDecoration(new GridSpaceItemDecoration(spanCount, Utility.dp2px(context, 12), Utility.dp2px(context, 14)));
                lv.setPadding(Utility.dp2px(context, 16), Utility.dp2px(context, 0), Utility.dp2px(context, 16), Utility.dp2px(context, 16));
                lv.setAdapter(hotAdapter);
                return new HotVideoHolder(hotView);
            case 4: {
                return new VideoListVideoHolder(mActivity, parent);
            }

            case 110:
                View characterTestView = LayoutInflater.from(context).inflate(R.layout.item_character_test, parent, false);
                return new CharacterTestViewHolder(characterTestView);
            case 108:
                View historyView = LayoutInflater.from(context).inflate(R.layout.layout_collect_history, parent, false);
                // The holder gets historyAdapter itself, so updates go through the shared adapter
                // rather than through this bind.
                return new CollectHistoryHolder(historyView, historyAdapter, pageType); // 历史记录
            case 105: { // 顶部分类
                final View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_album, parent, false);
                RecyclerView vqmCategoryView = (RecyclerView) view.findViewById(R.id.recommend_list);
                // Same layout file as the recommend row, but a three-column grid with no pooled
                // item views and narrower padding.
                vqmCategoryView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                vqmCategoryView.setLayoutManager(new GridLayoutManager(context, 3));
                vqmCategoryView.setPadding(Utility.dp2px(context, 9),
                        Utility.dp2px(context, 0), Utility.dp2px(context, 9),
                        Utility.dp2px(context, 5));
                vqmCategoryView.setAdapter(topCategoryAdapter);
                return new ExposureTopCategoryHolder(view) {
                };
            }
            // Any type not listed above falls back to the video row holder.
            default:
                return new VideoListVideoHolder(mActivity, parent);
        }
    }

    /**
     * These icons mark the download states set in bindVideoListItem: waiting, not downloaded,
     * paused and finished.
     */
    public final int getWaitIcon() {
        return R.drawable.icon_wait_yellow;
    }

    public final int getDownloadIcon() {
        return R.drawable.icon_download;
    }

    public final int getPauseIcon() {
        return R.drawable.icon_download_stop;
    }

    public final int getDownloadedIcon() {
        return R.drawable.phone_downloaded;
    }

    /**
     * Only the nested adapter is notified; if the hot row was absent, the outer list needs its own
     * refresh for the row to show.
     */
    public void addHotData(List hotData) {
        hotAdapter.addDataList(hotData);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the raw list to the HomeItems and refreshes everything, since every list row sits
     * after the headers.
     */
    public void addData(List videos) {
        mDataList.addAll(videos);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the hot items without notifying either adapter; callers must refresh before the next
     * layout for the row to disappear.
     */
    public void clearHotData() {
        hotAdapter.getDataList().clear();
    }

    public void clearVideoList() {
        mDataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Runs only when the sample has status 1 and a non-empty item list. The sample is stored as
     * Gson JSON under the video id, and createOrUpdate overwrites earlier entries. The preview
     * file is downloaded only when it does not exist yet. Every exception is swallowed, so a
     * failure here does not break the download click that called it.
     */
    public final void cachePreview(VideoModel video) {
        try {
            if (video.getVsample() != null && video.getVsample().getStatus() == 1 && video.getVsample().getItem() != null && video.getVsample().getItem().size() != 0) {
                PreInfo preinfo = video.getVsample();
                PreDbInfo mPreInfo = new PreDbInfo();
                Gson gson = new Gson();
                String content = gson.toJson(preinfo);
                mPreInfo.setId(video.getId());
                mPreInfo.setPreDetail(content);
                LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(mPreInfo);
                if (FileUtil.getPreFileExists(mActivity, video)) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    return;
                }
                FileDownLoaderUtil.preDownLoadAction(mActivity.getApplicationContext(), video, null);
            } else {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
        } catch (Exception e) {
        }
    }

    public void clearAllStates() {
        // Dropping all snapshots makes rebound rows fall back to database and DownloadHelper state
        // before the adapters are refreshed.
        downloadTasks.clear();
        bannerAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        topCategoryAdapter.notifyDataSetChanged();
        this.notifyDataSetChanged();
    }

    /**
     * The trailing row exists only when both the local flag and CharacterTestManager allow it,
     * giving 0 or 1.
     */
    public int getCharacterTestCount() {
        return isCharacterTestEnable && CharacterTestManager.INSTANCE.isEnabled() ? 1 : 0;
    }
}
