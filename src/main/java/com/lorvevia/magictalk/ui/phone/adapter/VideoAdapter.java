/*
 * Shows an album's videos in a RecyclerView with an optional header row, and starts playback and
 * downloads from each row. onBindViewHolder turns the adapter position into an index into
 * mDataList, shifting by one when a header view is set. bindVideo then reads the row's local
 * download record, and bindVideoItem draws the title, selection highlight, cache tag and download
 * state. onDownloadProgress keeps the latest TrackSnapshot per video id in downloadProgressMap and
 * refreshes only the matching row, so the next bind shows the new state. A row click either
 * replays the selected video or checks network and cache before starting playlist playback. The
 * download icon fetches a play source and enqueues a DownloadTask, asking for confirmation on
 * cellular when no finished local copy exists.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.base.OnDelayClickListener;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.PreDbInfo;
import com.lorvevia.magictalk.data.video.PreInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumHeaderHolder;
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
import com.lorvevia.magictalk.util.filedownload.FileDownLoaderUtil;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;

import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.audio.model.TrackSnapshot;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.net.request.shield.ShieldManager;
import app.ui.video.AlbumPlaybackHelper;
import app.ui.video.FeatureFlags;
import app.ui.video.PlayPermissionHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows that are bound and counted live in mDataList from BaseRecyclerAdapter, while videoList is
 * the separate list that playVideoAt hands over as the playlist; the two are filled through
 * different methods.
 */
public class VideoAdapter extends BaseRecyclerAdapter {
    /**
     * Filled only by setVideos, which replaces the contents, and addVideos, which appends; it is
     * final, so callers holding the reference from getVideos see every later change.
     */
    public final List<VideoModel> videoList = new ArrayList<>();
    public boolean showNumber;
    /**
     * When non-null, the header takes adapter position 0 and every data row moves down by one; see
     * getItemViewType, getItemCount and the shift in onBindViewHolder.
     */
    public View headerView;
    /**
     * Data index of the row highlighted as playing, compared against the header-free index in
     * bindVideoItem; -1 matches no row.
     */
    public int selectedPosition = -1;
    public String source;
    /**
     * Keyed by video id (TrackSnapshot.index), holding the latest progress snapshot for each
     * download; entries are dropped when a snapshot with repeatCount -1 arrives.
     */
    public final SparseArray<TrackSnapshot> downloadProgressMap = new SparseArray<>();
    public String pageName;
    public String pageId;
    public Album album;

    public VideoAdapter(Activity context, Album album, String pageName, String pageId) {
        super(context);
        this.album = album;
        this.pageId = pageId;
        this.pageName = pageName;
    }

    /**
     * Starts playlist playback at the server-side index of the tapped video. For example, if a
     * reordered list shows the video whose getReallyIndex is 5 at position 2, rel_idx becomes 5; a
     * getReallyIndex of -1, or a null video, falls back to 2.
     */
    private void playVideoAt(int position, VideoModel video) {


        int rel_idx = position;
        if (video != null) {
            //播放列表有可能是乱序的，rel_idx是实际服务器的序号
            rel_idx = (video.getReallyIndex() != -1) ? video.getReallyIndex() : position;
        }

        // The cast holds because videoList is created as an ArrayList and, being final, is never
        // replaced.
        PlayPermissionHelper.checkPlaylistAccess(mActivity, (ArrayList<VideoModel>)
                getVideos(), album, true, rel_idx);
    }


    /**
     * Used when the already selected row is tapped again. Each endsWith check appends the suffix
     * only when it is missing, so repeated taps do not stack copies onto the shared VIDEO_SOURCE
     * string; the video is then handed to PlayPermissionHelper.clearLocalPath.
     */
    private void playVideo(VideoModel videoModel) {
        if (!PageSourceConstants.VIDEO_SOURCE.endsWith(StringDecryptor.decrypt(""))) {
            PageSourceConstants.VIDEO_SOURCE += StringDecryptor.decrypt("");
        }
        PlayPermissionHelper.clearLocalPath(mActivity, videoModel);
        if (!PageSourceConstants.VIDEO_SOURCE.endsWith(StringDecryptor.decrypt(""))) {
            PageSourceConstants.VIDEO_SOURCE += StringDecryptor.decrypt("");
        }
    }

    public int getVideoCount() {
        return videoList.size();
    }

    public List<VideoModel> getVideos() {
        return this.videoList;
    }

    /**
     * Returns 0 even when a header view is set; row arithmetic elsewhere uses hasHeader instead.
     */
    public int getHeaderCount() {
        return 0;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Decides the download area in a fixed order. Download type 2 or a purchased video hides it.
     * Otherwise a finished local file that still exists shows the downloaded icon. Otherwise a
     * progress snapshot for this id drives the icon and ring. Otherwise a pending download record
     * shows an indeterminate bar, and with none the pause or download icon is shown.
     */
    public final void bindVideoItem(int position, final VideoListVideoHolder holder, final VideoModel videoModel, String name, int
            id, int playCount, VideoDownloadInfo videoDownloadInfo, boolean isPlay, String detail) {

        // Holders are recycled, so the history layout and line count are reset before the
        // selection check; otherwise a row that was once selected would keep its play badge.
        holder.historyLayout.setVisibility(View.GONE);
        holder.name.setMaxLines(2);
        // The selected row shows the white play badge and limits the name to one line to make room
        // for it.
        if (selectedPosition == position) {
            holder.videoLayout.setBackgroundResource(R.drawable.bbk_history_background);
            holder.historyImage.setImageResource(R.drawable.icon_play_white);
            holder.historyText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.name.setMaxLines(1);
        } else {
            holder.videoLayout.setBackgroundResource(R.drawable.all_press_selector_backgroud);
        }
        // Numbering counts only VideoModel and HomeItem entries before this index, so other
        // entries in mDataList use no number. For example, at index 3 with one non-video entry
        // among indices 0 to 2, the count is 2 and the label starts with 3.
        String finalName = !showNumber ? String.valueOf(name) : (countVideosBefore(position) + 1) + StringDecryptor.decrypt("") + name;
        if (!TextUtils.isEmpty(detail)) {
            holder.album.setVisibility(View.VISIBLE);
            holder.album.setText(detail);
        } else {
            holder.album.setVisibility(View.GONE);
        }
        holder.name.setText(finalName);
        // All progress widgets start hidden; the branches below show only the ones their case
        // needs.
        holder.playCount.setVisibility(View.GONE);
        holder.circleProgressBar.setVisibility(View.GONE);
        holder.downloadImage.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        // The cache tag depends only on isRealCached, independent of which download branch runs
        // below.
        if (videoDownloadInfo != null && videoDownloadInfo.isRealCached()) {
            holder.cacheTagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cacheTagLayout.setVisibility(View.GONE);
        }

        // Type 2 is the same value that the download click rejects with the download-disabled
        // hint, so its icon is never offered.
        if (videoModel.getDownload_type() == 2 || videoModel.isPurchase()) {
            holder.downloadImage.setVisibility(View.GONE);
            holder.downloadFrame.setVisibility(View.GONE);
        } else {
            holder.downloadFrame.setVisibility(View.VISIBLE);
            if (isPlay && videoDownloadInfo != null && videoDownloadInfo.isRealDownloaded()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadImage.setVisibility(View.VISIBLE);
                holder.downloadImage.setImageResource(getDownloadedIcon());
            } else {
                // Looked up by video id, the same key onDownloadProgress stores under.
                TrackSnapshot trackSnapshot = downloadProgressMap.get(videoModel.getId());
                Log.d(StringDecryptor.decrypt(""), (trackSnapshot != null ? trackSnapshot.index + "" : StringDecryptor.decrypt("")) + StringDecryptor.decrypt("") + id);
                if (trackSnapshot != null && trackSnapshot.index == id) {
                    Log.d(StringDecryptor.decrypt(""), trackSnapshot.endTime + "");

                    // endTime and startTime are read as bytes done and total: endTime >= startTime
                    // means complete, 0 <= endTime < startTime means in progress, and a negative
                    // endTime shows the plain download icon. For example, endTime 30 and startTime
                    // 120 show the ring at (int)(100.0*30/120) = 25 and hide the icon.
                    holder.downloadImage.setImageResource(trackSnapshot.endTime >= trackSnapshot.startTime ? getDownloadedIcon() : ((trackSnapshot.endTime >= 0) ? getWaitIcon() : getDownloadIcon()));
                    holder.circleProgressBar.setMaxProgress(100);
                    holder.circleProgressBar.setProgress((trackSnapshot.endTime < trackSnapshot.startTime && trackSnapshot.endTime >= 0) ? (int) (100.0 * trackSnapshot.endTime / trackSnapshot.startTime) : 0);
                    holder.circleProgressBar.setVisibility((trackSnapshot.endTime < trackSnapshot.startTime && trackSnapshot.endTime >= 0) ? View.VISIBLE : View.GONE);
                    holder.downloadImage.setVisibility((trackSnapshot.endTime < trackSnapshot.startTime && trackSnapshot.endTime >= 0) ? View.GONE : View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.d(StringDecryptor.decrypt(""), videoModel.getDownloadUrl() + "");
                    // A record with no snapshot yet means the download was requested but has
                    // reported no progress, so an indeterminate bar stands in.
                    if (DownloadHelper.containsVideoRecord(videoModel.getId())) {
                        holder.downloadImage.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.circleProgressBar.setProgress(0);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.circleProgressBar.setVisibility(View.GONE);
                        holder.downloadImage.setVisibility(View.VISIBLE);
                        if (DownloadHelper.isPauseVideo(id)) {
                            holder.downloadImage.setImageResource(getDownloadStopIcon());
                        } else {
                            holder.downloadImage.setImageResource(getDownloadIcon());
                        }
                    }
                }
            }
        }
        holder.chooseImage.setVisibility(View.GONE);

    }

    public final int getWaitIcon() {
        return R.drawable.icon_wait_yellow;
    }

    public final int getDownloadIcon() {
        return R.drawable.icon_download;
    }

    public final int getDownloadStopIcon() {
        return R.drawable.icon_download_stop;
    }

    public final int getDownloadedIcon() {
        return R.drawable.phone_downloaded;
    }

    /**
     * Handles one progress event. A finished snapshot (endTime >= startTime) clears the pending
     * record, so bindVideoItem stops showing the indeterminate bar. A repeatCount of -1 removes
     * the snapshot and its queued task; the task is found by the URL carried in title. Any other
     * snapshot replaces the stored one. The matching row is then found by a linear scan and
     * rebound alone.
     */
    public void onDownloadProgress(TrackSnapshot info) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + info.repeatCount);
        if (info.endTime >= info.startTime) {
            DownloadHelper.removeVideoRecordOnDownloadFinished(info.index);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + info.index);
        }
        if (info.repeatCount == -1) {
            TrackSnapshot trackSnapshot = downloadProgressMap.get(info.index);
            // The queued task is removed only if a snapshot was stored for this id; otherwise the
            // removal event changes nothing.
            if (trackSnapshot != null) {
                downloadProgressMap.remove(info.index);
                DownloadQueue.getInstance().removeTaskByUrl(info.title);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + info.index);
            }
        } else {
            downloadProgressMap.put(info.index, info);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + info.index);
        }
        int position = -1;
        // Entries may be plain VideoModel, HomeItem or DownloadBean, and each is unwrapped to its
        // VideoModel before the ids are compared.
        for (int i = 0, len = mDataList.size(); i < len; i++) {
            VideoModel videoModel = null;
            Object o = mDataList.get(i);
            if (o instanceof VideoModel) {
                videoModel = ((VideoModel) o);
            } else if (o instanceof HomeItem) {
                videoModel = ((HomeItem) o).getVideo();
            } else if (o instanceof DownloadBean) {
                videoModel = ((DownloadBean) o).getData(VideoModel.class);
            }
            if (videoModel != null && videoModel.getId() == info.index) {
                // Data index to adapter position: with a header, index 4 is adapter position 5.
                position = hasHeader() ? (i + 1) : i;
                break;
            }
        }

        // An id not present in the list triggers no refresh.
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces mDataList with the filtered result and rebinds everything; videoList, used as the
     * playlist, is left as it was.
     */
    public void refreshFilteredList() {
        mDataList = ShieldManager.getSharedInstance().filterVideos(mDataList);
        notifyDataSetChanged();
    }

    /**
     * Binds one data row. A null model, which is what any entry that is not a VideoModel arrives
     * as, returns at once and leaves the holder untouched.
     */
    public final void bindVideo(final VideoListVideoHolder holder, int position, final VideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        final String name = videoModel.getName();
        final String image = videoModel.getNewImageUrl();
        final int id = videoModel.getId();
        final int playCount = videoModel.getPlayCount();
        String detail = videoModel.getDetail();
        TagUtil.setTag(holder.leftTopImage, holder.rightTopRightImage, holder.rightTopLeftImage, holder.leftBottomImage, videoModel.getImage_corner());
        VideoDownloadInfo videoDownloadInfo = null;
        // Any database exception is treated as no local record, so isPlay is false and isCached is
        // true only for download type 1.
        try {
            videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        } catch (Exception e) {
        }
        // isPlay needs a finished record whose file still exists. isCached needs a cached or
        // downloaded record, or download type 1.
        final boolean isPlay = videoDownloadInfo != null && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist();
        final boolean isCached = (videoDownloadInfo != null && (videoDownloadInfo.isCached() || videoDownloadInfo.isDownloaded())) || videoModel.getDownload_type() == 1;
        bindVideoItem(position, holder, videoModel, name, id, playCount, videoDownloadInfo, isPlay, detail);
        loadCover(holder, image);
        holder.fileSize.setVisibility(View.GONE);
        // position is the data index from this bind. mOnClickListener sees every tap first; a tap
        // on the selected row then replays through playOnClick, and any other row goes through
        // handleItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(position, v);
                }
                if (selectedPosition == position) {
                    playOnClick(videoModel, isPlay, isCached);
                } else {
                    handleItemClick(position, videoModel, isPlay, isCached);
                }

            }
        });

        // Checks run in order: download disabled (type 2), then not playable unless a logged-in
        // user bought the album, then locked, which is handled as a row tap. Only after all three
        // does the download proceed.
        holder.downloadImage.setOnClickListener(new OnDelayClickListener() {
            @Override
            public void onDelayClick(View v) {
                if (videoModel.getDownload_type() == 2) {
                    ToastUtils.showShort(R.string.download_disable_hint);
                    return;
                }
                if (!videoModel.isCanPlay() && !(Utility.getUserStatus() && PayRecordManager.getInstance().isPurchased(String.valueOf(videoModel.getAlbums().getId()), PayRecordManager.Type.VIDEO))) {
                    ToastUtils.showLong(mActivity.getResources().getString(R.string.go_purchase_tips));
                    return;
                }
                if (videoModel.isLock()) {
                    handleItemClick(position, videoModel, isPlay, isCached);
                    return;
                }
                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Looks for an existing download record matching the id and a true flag.
                        // If its file exists, the record is handed to changeVideoDownloadInfo;
                        // otherwise a play source is requested before anything is downloaded.
                        int id = videoModel.getId();
                        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                        HashMap<String, Object> fieldValues = new HashMap<>();

                        fieldValues.put(StringDecryptor.decrypt(""), id);
                        fieldValues.put(StringDecryptor.decrypt(""), true);
                        List<VideoDownloadInfo> videoDownloadInfos = helper.getDownloadVideosDAO
                                ().queryForFieldValues(fieldValues);
                        if (videoDownloadInfos != null && videoDownloadInfos.size() > 0 && videoDownloadInfos.get(0).isExist()) {
                            DownloadHelper.changeVideoDownloadInfo(videoDownloadInfos.get(0), DownloadHelper.PAGE_TYPE_LIST);

                        } else {
                            // 获取流地址在开始下载
                            RetrofitAdapter.getInstance().create(VideoAPI.class).getPlaySource(videoModel.getId(), null, DeviceUtils.getSupportVideoType())
                                    .enqueue(new BaseApiListener<PlayInfo>() {
                                        @Override
                                        public void onApiFailure(ApiErrorMessage error) {
                                            ToastUtils.showShort(error);
                                        }

                                        @Override
                                        public void onApiSuccess(PlayInfo playInfo) {
                                            // Nothing happens when the returned info is null or
                                            // gives no current URL.
                                            String url = AlbumPlaybackHelper.getCurrentUrl(playInfo);
                                            if (playInfo != null && !TextUtils.isEmpty(url)) {
                                                videoModel.setDownloadUrl(url);
                                                // The pending record is added before enqueueing so
                                                // bindVideoItem shows the indeterminate bar while
                                                // the task starts; the holder is switched only when
                                                // enqueue accepts the task. When a record already
                                                // exists, the task is started by the URL set just
                                                // above.
                                                if (!DownloadHelper.containsVideoRecord(videoModel.getId())) {
                                                    DownloadHelper.addVideoRecord(videoModel.getId());
                                                    DownloadTask downloadTask = DownloadHelper.downloadWithPlayInfo(videoModel, playInfo, DownloadHelper.PAGE_TYPE_LIST);
                                                    if (downloadTask != null && DownloadQueue.getInstance().enqueue(downloadTask)) {
                                                        holder.downloadImage.setVisibility(View.GONE);
                                                        holder.circleProgressBar.setVisibility(View.GONE);
                                                        holder.progressBar.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    // 如果已经把预下载记录添加进表格了就可以直接开始下载
                                                    DownloadQueue.getInstance().startTask(videoModel.getDownloadUrl());
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                };

                // Three network cases. Allowed starts the download and caches the preview sample.
                // Cellular asks first when no finished local copy exists. A network error shows a
                // dialog whose OK posts a NameHolder event.
                if (Utility.allowDownloadOrPlaySong(mActivity)) {
                    // 允许下载
                    runnable.run();
                    preloadPreview(videoModel);
                } else if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                    // 蜂窝网络
                    VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                    // isFirst is true unless a finished record with an existing file is found,
                    // which is when the cellular dialog appears.
                    boolean isFirst = !(info != null && info.is_finished() && info.isExist());
                    if (isFirst) {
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
                                        // 用户确认使用移动网络后继续下载
                                        AppPreferences.getInstance(mActivity).setShowMobileNetworkDialog(false);
                                        FeatureFlags.enabled = false;
                                        DownloadQueue.getInstance().setMobileAllowed(true);
                                        runnable.run();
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

                    } else if (isFirst) {
                        DownloadQueue.getInstance().setMobileAllowed(true);
                        runnable.run();
                        preloadPreview(videoModel);
                    }

                } else if (Utility.isNetWorkError(mActivity)) {
                    new ZZOkCancelDialog.Build()
                            .setMessage(StringDecryptor.decrypt(""))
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

    }

    /**
     * The URL is set as the image tag before loading; the cover is requested at 162 by 90 dp with
     * a default placeholder.
     */
    public final void loadCover(VideoListVideoHolder holder, String image) {
        holder.image.setTag(image);
        ImageDisplayer.displayImage(image, Utility.dp2px(162), Utility.dp2px(90), holder.image, R.drawable.default_video_image);
    }

    /**
     * Only adapter position 0 with a header is type 3; every other position is a video row.
     */
    @Override
    public int getItemViewType(int position) {
        // 3: 头部, 4: 视频条目
        if (hasHeader() && position == 0) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 3 yields a video holder.
        if (viewType == 3) {
            return new AlbumHeaderHolder(headerView);
        } else if (viewType == 4) {
            return new VideoListVideoHolder(mActivity, parent);
        } else {
            return new VideoListVideoHolder(mActivity, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header is not bound here; its content belongs to headerView itself.
        if (getItemViewType(position) == 3) {
            return;
        } else if (getItemViewType(position) == 4) {
            Log.d(StringDecryptor.decrypt(""), position + "");
            // Adapter position to data index: with a header, adapter position 1 becomes index 0,
            // which is also the index passed on to bindVideo and the click handlers.
            position = hasHeader() ? position - 1 : position;
            final VideoListVideoHolder videoViewHolder = (VideoListVideoHolder) holder;
            videoViewHolder.image.setCornerRadius(12);
            Object o = mDataList.get(position);
            VideoModel videoModel = null;
            // Only plain VideoModel entries are cast; entries of any other type reach bindVideo as
            // null and are not drawn.
            if (o instanceof VideoModel) {
                videoModel = ((VideoModel) o);
            }
            bindVideo(videoViewHolder, position, videoModel);
        }
    }

    @Override
    public int getDataCount() {
        return mDataList.size();
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; getDataCount leaves it out.
        return mDataList.size() + (hasHeader() ? 1 : 0);
    }

    public void addVideos(List<VideoModel> list) {
        this.videoList.addAll(list);
    }

    public void clearVideos() {
        this.videoList.clear();
    }

    /**
     * Posts a Message with what 307 carrying the video on EventBus when an album is set, then
     * applies the network gate. Offline, the video plays only if it is both playable and cached.
     * An uncached video shows the play-in-network toast, and a cached but unplayable one posts a
     * NameHolder event instead.
     */
    public void handleItemClick(int position, final VideoModel videoModel, final boolean isCanPlay, final boolean
            isCached) {
        if (album != null) {
            Message messageRecord = Message.obtain();
            messageRecord.obj = videoModel;
            messageRecord.what = 307;
            EventBus.getDefault().post(messageRecord);
        }
        final Runnable runnable = () -> {
            playVideoAt(position, videoModel);
        };
        // Example: offline with isCanPlay true and isCached true, the condition is false and
        // playback starts; with isCached false the toast is shown.
        if (!Utility.isNetWorkOk(mActivity) && (!isCanPlay || !isCached)) {
            if (!isCached) {
                ToastUtils.showLong(R.string.play_in_net);
            } else {
                EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
            }
        } else {
            runnable.run();
        }
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Takes a data index. A full rebind is used because both the old and the new highlighted rows
     * change.
     */
    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    public void setShowNumber(boolean shiNumber) {
        this.showNumber = shiNumber;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Clears and refills in place, so the same list object stays in use as the playlist.
     */
    public void setVideos(List<VideoModel> list) {
        this.videoList.clear();
        this.videoList.addAll(list);
    }

    /**
     * Applies the same offline gate as handleItemClick, but plays through playVideo and posts no
     * 307 message.
     */
    public final void playOnClick(VideoModel videoModel, boolean isCanPlay, boolean isCached) {

        final Runnable runnable = () -> {
            playVideo(videoModel);
        };

        if (!Utility.isNetWorkOk(mActivity) && (!isCanPlay || !isCached)) {
            if (!isCached) {
                ToastUtils.showLong(R.string.play_in_net);
            } else {
                EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
            }
        } else {
            runnable.run();
        }

    }

    /**
     * Empties only mDataList, with no notify call; videoList and downloadProgressMap keep their
     * contents.
     */
    @Override
    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }

    /**
     * Acts only when the preview sample has status 1 and a non-empty item list. It stores the
     * sample as JSON under the video id, and createOrUpdate overwrites on repeated calls. The file
     * download is skipped if the preview file already exists, and any exception ends the method
     * with no message.
     */
    public final void preloadPreview(VideoModel item) {
        try {
            if (item.getVsample() == null || item.getVsample().getStatus() != 1 || item.getVsample()
                    .getItem() == null || item.getVsample()
                    .getItem().size() == 0) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                PreInfo preInfo = item.getVsample();
                PreDbInfo preDbInfo = new PreDbInfo();
                Gson gson = new Gson();
                String json = gson.toJson(preInfo);
                preDbInfo.setId(item.getId());
                preDbInfo.setPreDetail(json);
                LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(preDbInfo);
                if (FileUtil.getPreFileExists(mActivity, item)) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    return;
                }
                FileDownLoaderUtil.preDownLoadAction(mActivity.getApplicationContext(), item, null);
            }
        } catch (Exception e) {

        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Linear in position and run on every bind while showNumber is set, so numbering a long list
     * costs time proportional to the row's index.
     */
    public final int countVideosBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            Object o = mDataList.get(i);
            if (o instanceof VideoModel || o instanceof HomeItem) {
                count++;
            }
        }
        return count;
    }

}
