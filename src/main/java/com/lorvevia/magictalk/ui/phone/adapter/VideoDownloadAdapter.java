/*
 * Drives a RecyclerView list that mixes download entries (DownloadBean rows) with video entries
 * (VideoModel, or HomeItem wrapping one), and binds each row's selection, download state and click
 * behaviour. Two selection lists, one per row kind, are shared by the row click handlers, the
 * select-all and clear helpers and the delete methods. A long press switches the adapter into edit
 * mode and redraws every row, so clicks then toggle selection instead of playing or retrying.
 * Progress arrives through onDownloadProgressChanged, which caches the latest snapshot per video
 * id in progressMap and redraws the matching row; bindVideoState then derives the icon and ring
 * from that snapshot. Starting a download checks the network policy, may ask to allow mobile data,
 * fetches a play source and enqueues a task.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.base.OnDelayClickListener;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.PreDbInfo;
import com.lorvevia.magictalk.data.video.PreInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.download.HttpDownloadTool;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoDownloadingHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.magictalk.util.DeleteUtil;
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
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;

import app.AppPreferences;
import app.StringDecryptor;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.audio.model.DownloadDeletedEvent;
import app.audio.model.NameHolder;
import app.audio.model.TrackSnapshot;
import app.audio.model.VisibilityHolder;
import app.audio.model.SelectionEvent;
import app.net.request.shield.ShieldManager;
import app.ui.video.AlbumPlaybackHelper;
import app.ui.video.FeatureFlags;
import app.ui.video.PlayPermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * video download list adapter
 */
public class VideoDownloadAdapter extends BaseRecyclerAdapter {

    /**
     * Latest progress snapshot per video id, keyed by snapshot.index. It is written by
     * onDownloadProgressChanged and read by bindVideoState, where endTime at or above startTime
     * counts as finished. A snapshot whose repeatCount is -1 removes the entry instead of storing
     * it.
     */
    public final SparseArray<TrackSnapshot> progressMap = new SparseArray<>();

    /**
     * Download rows checked in edit mode. contains, remove and removeAll match by equals, so rows
     * are found again only if the same or equal DownloadBean instances stay in mDataList.
     */
    public final List<DownloadBean> selectedDownloads = new ArrayList<>();
    /**
     * Video rows checked in edit mode, matched by equals in the same way as selectedDownloads.
     */
    public final List<VideoModel> selectedVideos = new ArrayList<>();

    public VideoDownloadAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Returns false when edit mode is already on, so the long press is left unconsumed. Otherwise
     * it turns edit mode on, posts a SelectionEvent with -1 in place of a count and redraws all
     * rows, so every holder rebinds its click listener as a selection toggle and shows its
     * checkbox.
     */
    private boolean startEditMode(View itemView) {
        if (isEdit()) return false;

        setEdit(true);
        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), -1, StringDecryptor.decrypt("")));
        notifyDataSetChanged();
        return true;
    }

    /**
     * Opens the player when the network is usable or the video is already stored locally. When
     * offline and not downloaded, it posts a NameHolder event instead of opening anything.
     */
    public final void handleVideoClick(View view, int position, VideoModel video, boolean downloaded) {
        // The shared static source marker is overwritten before the network check, so it changes
        // even when playback is refused.
        PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
        Runnable action = () -> openPlayer(position);
        if (Utility.isNetWorkOk(mActivity) || downloaded) {
            action.run();
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
        }
    }

    /**
     * Resets the source path to exactly two entries, matching setSourceSize(2). It then hands the
     * whole data list to the playlist window, with the clicked position as the starting index.
     */
    private void openPlayer(int position) {
        SourceController.getInstance().clearSourcePath().addSourcePath(StringDecryptor.decrypt(""))
                .addSourcePath(StringDecryptor.decrypt("")).setSourceSize(2);
        PlayPermissionHelper.loadPlaylistWindow(mActivity, (ArrayList) getDataList(), position,
                StringDecryptor.decrypt(""));
    }

    /**
     * Select-all for download rows: it copies every current row into the selection, discarding the
     * previous selection first.
     */
    public void refreshDownloadSelection() {
        selectedDownloads.clear();
        selectedDownloads.addAll(mDataList);
    }

    public void clearDownloadSelection() {
        selectedDownloads.clear();
    }
    /**
     * Select-all for video rows. Every row in mDataList is copied as-is, whatever its kind.
     */
    public void refreshVideoSelection() {
        selectedVideos.clear();
        selectedVideos.addAll(mDataList);
    }

    public void clearVideoSelection() {
        selectedVideos.clear();
    }

    /**
     * Removes the selected rows from the list and then each download task by id. If the currently
     * running task was among them, the queue is told to start the next one. The selection is
     * cleared only after that check, because the check reads it. Listeners are then told through
     * DownloadDeletedEvent.
     */
    public void deleteSelectedDownloads(){
        mDataList.removeAll(selectedDownloads);
        for(DownloadBean selectedDownloadData:selectedDownloads){
            DownloadHelper.removeTaskById(selectedDownloadData.getId());
        }
        // contains uses equals, so this fires only when the current task object equals one of the
        // selected beans.
        if (selectedDownloads.contains(DownloadHelper.getCurrentDownloadTask())) {
            DownloadQueue.getInstance().startNext();
        }
        selectedDownloads.clear();
        de.greenrobot.event.EventBus.getDefault().post(new DownloadDeletedEvent());
    }

    /**
     * Removes the selected video rows from the list and passes a separate copy of the selection to
     * DeleteUtil. selectedVideos itself keeps its contents; clearVideoSelection empties it.
     */
    public void deleteSelectedVideos() {
        mDataList.removeAll(selectedVideos);
        ArrayList<VideoModel> videoModelList = new ArrayList<>();
        videoModelList.addAll(selectedVideos);
        DeleteUtil.deleteVideos(videoModelList);
    }

    /**
     * Prefetches a video's sample only when the video has a sample with status 1 and at least one
     * item; otherwise it logs and returns. The sample is saved as JSON under the video id, and its
     * file is downloaded only if it is not already on disk. Any exception is swallowed, so callers
     * never see a failure.
     */
    public final void predownloadModel(final VideoModel videoModel) {
        try {
            if (videoModel.getVsample() == null || videoModel.getVsample().getStatus() != 1
                    || videoModel.getVsample().getItem() == null
                    || videoModel.getVsample().getItem().size() == 0) {
                Log.e(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                return;
            }
            FileUtil.getPreFileDirPath(mActivity, videoModel);
            PreInfo mPreInfo = videoModel.getVsample();
            PreDbInfo mPreDbInfo = new PreDbInfo();
            Gson gson = new Gson();
            String json = gson.toJson(mPreInfo);
            mPreDbInfo.setId(videoModel.getId());
            mPreDbInfo.setPreDetail(json);
            // createOrUpdate keys by the video id, so calling again for the same video replaces
            // the stored JSON rather than adding a second record.
            LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(mPreDbInfo);
            boolean exist = FileUtil.getPreFileExists(mActivity, videoModel);
            if (exist) {
                Log.e(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
            } else {
                FileDownLoaderUtil.preDownLoadAction(mActivity.getApplicationContext(), videoModel, null);
            }
        } catch (Exception e) {

        }
    }

    public int getDownloadSelectionSize() {
        return selectedDownloads.size();
    }


    public final boolean isDownloadSelectionNone() {
        return selectedDownloads.isEmpty();
    }
    public int getVideoSelectionSize() {
        return selectedVideos.size();
    }

    public final boolean isSelectedVideosEmpty() {
        return selectedVideos.isEmpty();
    }

    /**
     * True only when the selection is non-empty and its size equals the row count. With 3 rows and
     * 3 selected it gives true, but with 0 rows it gives false, so an empty list never reports all
     * selected.
     */
    public final boolean hasAllDownloadsSelected() {
        return !selectedDownloads.isEmpty() && selectedDownloads.size() == getDataCount();
    }

    public final boolean hasAllVideosSelected() {
        return !selectedVideos.isEmpty() && selectedVideos.size() == getDataCount();
    }

    public int getDownloadSelectionCount() {
        return selectedDownloads.size();
    }
    /**
     * Unlike hasAllVideosSelected, there is no emptiness check here. An empty list with an empty
     * selection compares 0 == 0 and returns true.
     */
    public boolean isEveryVideoSelected() {
        return selectedVideos.size() == mDataList.size();
    }


    /**
     * View type 12 marks DownloadBean rows and 11 marks everything else. onCreateViewHolder maps
     * these back to the two holder classes.
     */
    @Override
    public int getItemViewType(int position) {
        return (mDataList.get(position) instanceof DownloadBean) ? 12 : 11;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return (viewType == 12)
                ? new VideoDownloadingHolder(mActivity, parent) : new VideoListVideoHolder(mActivity, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class. The DownloadBean cast holds because type 12, and so
        // VideoDownloadingHolder, is only produced for DownloadBean rows.
        if (holder instanceof VideoDownloadingHolder) {
            VideoDownloadingHolder videoDownloadingHolder = (VideoDownloadingHolder) holder;
            // The holder fills its own views first; the adapter then adds listeners and the
            // checkbox state on top.
            videoDownloadingHolder.bind(mActivity, mDataList.get(position));
            bindDownloadingHolder(mActivity, videoDownloadingHolder, (DownloadBean) mDataList.get(position));
        } else {
            VideoListVideoHolder videoHolder = (VideoListVideoHolder) holder;
            videoHolder.image.setCornerRadius(12);
            VideoModel video = null;
            // A HomeItem is unwrapped to its video. Any other row kind leaves video null, and
            // bindVideoHolder then returns without binding.
            Object dataObj = mDataList.get(position);
            if (dataObj instanceof VideoModel) {
                video = (VideoModel) dataObj;
            } else if (dataObj instanceof HomeItem) {
                video = ((HomeItem) dataObj).getVideo();
            }
            bindVideoHolder(videoHolder, position, video);
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
            // Every video row is forced to a fixed 105dp height and made visible, so a recycled
            // holder never keeps a size or visibility from an earlier bind.
            holder.itemView.getLayoutParams().height = Utility.dp2px(105);
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are set again on every bind because holders are recycled. In edit mode a click
     * toggles the row in selectedDownloads; otherwise it goes to retryDownload.
     */
    public final void bindDownloadingHolder(Context context, VideoDownloadingHolder holder, DownloadBean data) {
        if (data == null || data.getData() == null) return;

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return startEditMode(view);
            }
        });

        if (isEdit()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDownloads.contains(data)) {
                        selectedDownloads.remove(data);
                    } else {
                        selectedDownloads.add(data);
                    }

                    // Only this row's checkbox is updated, so no full redraw is needed. The event
                    // that follows reports the new selection count.
                    holder.mChooseImage.setImageResource(selectedDownloads.contains(data) ?
                            R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);
                    // Three cases are told apart: all selected, none selected, and partial. Each
                    // posts the current selection count, so the listener can update its select-all
                    // state and delete action.
                    if (hasAllDownloadsSelected()) {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getDownloadSelectionSize(),
                                StringDecryptor.decrypt("")));
                    } else if (isDownloadSelectionNone()) {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getDownloadSelectionSize(),
                                StringDecryptor.decrypt("")));
                    } else {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getDownloadSelectionSize(),
                                StringDecryptor.decrypt("")));
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getDownloadSelectionSize(),
                                StringDecryptor.decrypt("")));
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(view -> retryDownload(data, holder, context, view));
        }

        // Checkbox visibility and state are reset on each bind so a recycled holder does not show
        // the previous row's selection.
        holder.mChooseImage.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.mChooseImage.setImageResource(selectedDownloads.contains(data) ?
                R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);
    }

    /**
     * Treats a video as downloaded only when a database record exists, is finished and reports its
     * file as present. That flag feeds both the state icons and the offline playback check in the
     * click handler.
     */
    public final void bindVideoHolder(VideoListVideoHolder holder, final int position, VideoModel video) {
        if (video == null) return;

        String name = video.getName();
        String imageUrl = video.getNewImageUrl();
        final int videoId = video.getId();
        video.getPlayCount();
        String album = video.getDetail();

        TagUtil.setTag(holder.leftTopImage, holder.rightTopRightImage, holder.rightTopLeftImage, holder.leftBottomImage, video.getImage_corner());
        VideoDownloadInfo info = null;
        // Any database exception leaves info null, which then counts as not downloaded.
        try {
            info = LocalDatabaseHelper.getHelper()
                    .getDownloadVideosDAO().queryForId(videoId);
        } catch (Exception e) {
        }
        boolean downloaded = info != null && info.is_finished() && info.isExist();

        bindVideoState(position, holder, video, name, videoId, info, downloaded, album);

        holder.image.setTag(imageUrl);
        // The thumbnail is requested at 162 by 90 dp, converted to pixels, with a default image
        // shown as placeholder.
        ImageDisplayer.displayImage(imageUrl, Utility.dp2px(162), Utility.dp2px(90),
                holder.image, R.drawable.default_video_image);
        holder.fileSize.setText(Utility.getPrintSize(video.getTotalSize()));
        holder.fileSize.setVisibility(View.VISIBLE);


        holder.itemView.setOnLongClickListener(view -> startEditMode(view));

        // In edit mode a click only toggles selection. Outside it, a click notifies the outer
        // listener and then tries playback.
        if (mIsEdit) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedVideos.contains(video)) {
                        selectedVideos.remove(video);
                    } else {
                        selectedVideos.add(video);
                    }

                    holder.chooseImage.setImageResource(selectedVideos.contains(video) ?
                            R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);
                    if (hasAllVideosSelected()) {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getVideoSelectionSize(),
                                StringDecryptor.decrypt("")));
                    } else if (isSelectedVideosEmpty()) {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getVideoSelectionSize(),
                                StringDecryptor.decrypt("")));
                    } else {
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getVideoSelectionSize(),
                                StringDecryptor.decrypt("")));
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), getVideoSelectionSize(),
                                StringDecryptor.decrypt("")));
                    }
                }
            });
        } else {
            boolean finalDownloaded = downloaded;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer listener, when set, is called before playback handling, with the
                    // row position and view.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position,view);
                    }
                    handleVideoClick(view, position, video, finalDownloaded);
                }
            });
        }

        boolean finalDownloaded = downloaded;
        // The download button checks in order: download type 2 is refused; a video that cannot be
        // played is refused unless the user status is set and its album is paid; a locked video is
        // routed to playback instead. Only then is the download action built.
        holder.downloadImage.setOnClickListener(new OnDelayClickListener() {
            @Override
            public void onDelayClick(View v) {

                if (video.getDownload_type() == 2) {
                    ToastUtils.showShort(R.string.download_disable_hint);
                    return;
                }

                // Example: canPlay false, user status true and album paid lets the tap through.
                // canPlay false with user status false is blocked whatever the payment record
                // says.
                if (!video.isCanPlay() && (!Utility.getUserStatus() || !PayRecordManager.getInstance().hasPaid(String.valueOf(video.getAlbums().getId()), PayRecordManager.Type.VIDEO))) {
                    ToastUtils.showLong(mActivity.getResources().getString(R.string.go_purchase_tips));
                    return;
                }

                if (video.isLock()) {
                    handleVideoClick(v, position, video, finalDownloaded);
                    return;
                }

                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // The action first looks for a stored record by video id and a true flag, and uses
                // the first match if its file is present. Otherwise it asks the server for a play
                // source and starts a new download.
                Runnable action = new Runnable() {
                    @Override
                    public void run() {

                        int videoId = video.getId();
                        LocalDatabaseHelper databaseHelper = LocalDatabaseHelper.getHelper();

                        HashMap<String, Object> queryMap = new HashMap<>();
                        queryMap.put(StringDecryptor.decrypt(""), videoId);
                        queryMap.put(StringDecryptor.decrypt(""), true);

                        List<VideoDownloadInfo> list = databaseHelper.getDownloadVideosDAO().queryForFieldValues(queryMap);
                        if (list != null && list.size() > 0 && list.get(0).isExist()) {
                            DownloadHelper.changeVideoDownloadInfo(list.get(0), DownloadHelper.PAGE_TYPE_LIST);
                        } else {
                            RetrofitAdapter.getInstance().create(VideoAPI.class)
                                    .getPlaySource(video.getId(), null, DeviceUtils.getSupportVideoType())
                                    .enqueue(new BaseApiListener<PlayInfo>() {
                                        @Override
                                        public void onApiFailure(ApiErrorMessage errorMessage) {
                                            ToastUtils.showShort(errorMessage);
                                        }

                                        @Override
                                        public void onApiSuccess(PlayInfo playInfo) {
                                            // The download URL is taken from the play info. A null
                                            // play info or empty URL ends the callback without any
                                            // message to the user.
                                            String tempUrl = AlbumPlaybackHelper.getCurrentUrl(playInfo);
                                            if (playInfo == null || TextUtils.isEmpty(tempUrl)) {
                                                return;
                                            }
                                            video.setDownloadUrl(tempUrl);
                                            // The video record marks a download as already
                                            // started. The first tap adds the record and creates
                                            // and enqueues a task; later taps only restart the
                                            // existing task by its URL.
                                            if (!DownloadHelper.containsVideoRecord(video.getId())) {
                                                DownloadHelper.addVideoRecord(video.getId());
                                                DownloadTask task = DownloadHelper.downloadWithPlayInfo(video, playInfo, DownloadHelper.PAGE_TYPE_LIST);
                                                if (task != null) {
                                                    if (DownloadQueue.getInstance().enqueue(task)) {
                                                        // The row switches to the indeterminate bar only
                                                        // when the queue accepts the task.
                                                        holder.downloadImage.setVisibility(View.GONE);
                                                        holder.circleProgressBar.setVisibility(View.GONE);
                                                        holder.progressBar.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                DownloadQueue.getInstance().startTask(video.getDownloadUrl());
                                            }
                                        }
                                    });
                        }
                    }
                };

                // When the network policy allows downloads, the action runs at once and the sample
                // is prefetched as well.
                if (Utility.allowDownloadOrPlaySong(mActivity)) {
                    action.run();
                    predownloadModel(video);
                    return;
                }

                // Cellular data is usable but not allowed by the setting. Unless the video is
                // already fully stored, a dialog asks for consent.
                if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                    boolean bool = false;
                    VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(video.getId());
                    if (info != null && info.is_finished() && info.isExist()) {
                        bool = true;
                    }
                    if (!bool) {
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
                                        // Consent turns off the wifi-only preference and the
                                        // feature flag and lets the queue use mobile data before
                                        // running the action. This lasts beyond this one download.
                                        AppPreferences.getInstance(mActivity).setWifiOnly(false);
                                        FeatureFlags.enabled = false;
                                        DownloadQueue.getInstance().setMobileAllowed(true);
                                        action.run();
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // nothing to do
                                    }
                                }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                            @Override
                            public void onClose() {
                                //nothing to do
                            }
                        }).setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                            @Override
                            public void OnMarginrCancel() {

                            }
                        }).build(mActivity).show();

                    } else if (!bool) {
                        DownloadQueue.getInstance().setMobileAllowed(true);
                        action.run();
                        predownloadModel(video);
                    }
                } else {
                    // With no usable network at all, a dialog is shown whose OK posts a NameHolder
                    // event. If none of the three network checks match, the tap does nothing.
                    if (Utility.isNetWorkError(mActivity)) {
                        new ZZOkCancelDialog.Build()
                                .setMessage(StringDecryptor.decrypt(""))
                                .setTitle(StringDecryptor.decrypt(""))
                                .setLayoutId(R.layout.dialog_content)
                                .setOkMessage(StringDecryptor.decrypt(""))
                                .setCancelMessage(StringDecryptor.decrypt(""))
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        de.greenrobot.event.EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                                    }
                                })
                                .setCancelListener(null)
                                .build(mActivity).show();
                    }
                }
            }
        });

    }

    /**
     * Acts only on rows in the Error state; a click on a row in any other state is ignored. The
     * retry sets the state back to Ready and either enqueues the task stored under the row's id or
     * restarts the task by URL, then shows the waiting text.
     */
    private void retryDownload(DownloadBean data, VideoDownloadingHolder holder, Context context, View view) {
        if (data.getState() == HttpDownloadTool.Download_State.Error) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    data.setState(HttpDownloadTool.Download_State.Ready);
                    // As in the download button, the video record decides between enqueuing a new
                    // task and restarting an existing one.
                    if (!DownloadHelper.containsVideoRecord(data.getId())) {
                        DownloadHelper.addVideoRecord(data.getId());
                        DownloadTask task = DownloadHelper.getDownloadTaskMap().get(data.getId());
                        if (task != null) {
                            DownloadQueue.getInstance().enqueue(task);
                        }
                    } else {
                        DownloadQueue.getInstance().startTask(data.getUrl());
                    }
                    holder.mListDesc.setText(context.getResources().getString(R.string.download_wait));
                }
            };
            // The same network gating as the download button applies here, but without the dialog
            // for a missing network.
            if (Utility.allowDownloadOrPlaySong(mActivity)) {
                action.run();
            } else {
                if (Utility.cellOkDisallowDownloadOrPlaySong(mActivity)) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(mActivity.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(mActivity.getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage(StringDecryptor.decrypt(""))
                            .setCancelMessage(StringDecryptor.decrypt(""))
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Consent permanently clears the wifi-only preference and the
                                    // feature flag before the retry runs.
                                    AppPreferences.getInstance(mActivity).setWifiOnly(false);
                                    FeatureFlags.enabled = false;
                                    DownloadQueue.getInstance().setMobileAllowed(true);
                                    action.run();
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //nothing to do
                                }
                            }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                        @Override
                        public void onClose() {
                            //nothing to do
                        }
                    }).setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                        @Override
                        public void OnMarginrCancel() {

                        }
                    }).build(mActivity).show();

                }
            }
        }
    }

    /**
     * 确定下载状态
     *
     * @param isDownloaded 是否已经下载存在
     */
    public final void bindVideoState(int position, VideoListVideoHolder holder, VideoModel video, String name, int videoId,
                                VideoDownloadInfo dbInfo, boolean isDownloaded, String album) {
        // Every state view is hidden first, so a recycled holder starts clean. The branches below
        // then show only the views for the current state; without this reset, icons from an
        // earlier row would stay visible.
        holder.historyLayout.setVisibility(View.GONE);
        holder.name.setMaxLines(2);
        holder.videoLayout.setBackgroundResource(R.drawable.all_press_selector_backgroud);
        if (!TextUtils.isEmpty(album)) {
            holder.album.setVisibility(View.VISIBLE);
            holder.album.setText(album);
        } else {
            holder.album.setVisibility(View.GONE);
        }

        holder.name.setText(String.valueOf(name));
        holder.playCount.setVisibility(View.GONE);
        holder.circleProgressBar.setVisibility(View.GONE);
        holder.downloadImage.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.cacheTagLayout.setVisibility(View.GONE);
        //下载类型 2 不可下载

        if (video.getDownload_type() == 2 || video.isPurchase()) {
            // A download type of 2 or a purchase flag hides the whole download area, so no
            // download button appears.
            holder.downloadImage.setVisibility(View.GONE);
            holder.downloadFrame.setVisibility(View.GONE);
        } else {
            holder.downloadFrame.setVisibility(View.VISIBLE);

            int iconId = R.drawable.icon_download;
            // State priority: a real finished download shows the plain icon; otherwise a cached
            // snapshot decides; otherwise an existing video record shows the indeterminate bar;
            // otherwise the download or paused icon is shown.
            if (isDownloaded && dbInfo != null && dbInfo.isRealDownloaded()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadImage.setVisibility(View.VISIBLE);
                holder.downloadImage.setImageResource(iconId);
            } else {
                TrackSnapshot snapshot = progressMap.get(video.getId());
                Log.d(StringDecryptor.decrypt(""), (snapshot != null ? (snapshot.index + "") : StringDecryptor.decrypt("")) + StringDecryptor.decrypt("") + videoId);
                // progressMap is keyed by video id and videoId is that same id, so a snapshot
                // found here always passes the index check.
                if (snapshot != null && snapshot.index == videoId) {
                    Log.d(StringDecryptor.decrypt(""), "" + snapshot.endTime);
                    // Example with startTime 200: endTime 50 shows the ring at 25 percent and
                    // hides the icon; endTime 200 shows the downloaded icon; endTime -1 shows the
                    // download icon with the ring hidden. The percentage is computed in double,
                    // then truncated to int.
                    holder.downloadImage.setImageResource(snapshot.endTime >= snapshot.startTime ?
                            R.drawable.phone_downloaded : (snapshot.endTime >= 0 ? R.drawable.icon_wait_yellow : R.drawable.icon_download));
                    holder.circleProgressBar.setMaxProgress(100);
                    holder.circleProgressBar.setProgress(snapshot.endTime < snapshot.startTime && snapshot.endTime >= 0 ?
                            (int) ((double) snapshot.endTime * 100.0 / snapshot.startTime) : 0);
                    holder.circleProgressBar.setVisibility(snapshot.endTime < snapshot.startTime && snapshot.endTime >= 0 ?
                            View.VISIBLE : View.GONE);
                    holder.downloadImage.setVisibility(snapshot.endTime < snapshot.startTime && snapshot.endTime >= 0 ?
                            View.GONE : View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.d(StringDecryptor.decrypt(""), "" + video.getDownloadUrl());
                    // A video record with no cached snapshot yet shows the indeterminate bar
                    // instead of a percentage ring.
                    if (DownloadHelper.containsVideoRecord(video.getId())) {
                        holder.downloadImage.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.circleProgressBar.setProgress(0);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.circleProgressBar.setVisibility(View.GONE);
                        holder.downloadImage.setVisibility(View.VISIBLE);
                        holder.downloadImage.setImageResource(DownloadHelper.isPauseVideo(videoId) ? R.drawable.icon_download_stop : iconId);
                    }
                }
            }
        }

        // In the owner's download list, all download controls are hidden, whatever state was
        // chosen above.
        if (misMineDownload) {
            holder.downloadFrame.setVisibility(View.GONE);
            holder.downloadImage.setVisibility(View.GONE);
            holder.circleProgressBar.setVisibility(View.GONE);
        }

        holder.chooseImage.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.chooseImage.setImageResource(selectedVideos.contains(video) ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);
    }

    /**
     * Processes one progress report in order. It releases the video record when finished, drops or
     * caches the snapshot, and then redraws only the first row whose video id matches.
     */
    public void onDownloadProgressChanged(TrackSnapshot snapshot) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snapshot.repeatCount);
        TrackSnapshot progress = progressMap.get(snapshot.index);

        // 如果是下载完成，则同时在缓存中删除掉对应状态
        if (snapshot.endTime >= snapshot.startTime) {
            // Example: endTime 200 and startTime 200 release the record, so bindVideoState no
            // longer falls back to the indeterminate bar for this id.
            DownloadHelper.removeVideoRecordOnDownloadFinished(snapshot.index);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snapshot.index);
        }

        // 删除状态
        if (snapshot.repeatCount == -1) {
            // A deletion is acted on only if a snapshot was cached for that id. The matching queue
            // task is then removed by the URL carried in the snapshot title.
            if (progress != null) {
                progressMap.remove(snapshot.index);
                DownloadQueue.getInstance().removeTaskByUrl(snapshot.title);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snapshot.index);
            }
        } else {
            // Replaces any earlier snapshot for the same id, so only the newest progress is kept.
            progressMap.put(snapshot.index, snapshot);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + snapshot.index);
        }

        // update view
        int idx = -1;
        // Searches all three row kinds and parses DownloadBean data into a VideoModel to compare
        // ids. If no row matches, nothing is redrawn.
        for (int i = 0, size = mDataList.size(); i < size; i++) {
            VideoModel video = null;
            Object current = mDataList.get(i);
            if (current instanceof VideoModel) {
                video = (VideoModel) current;
            } else if (current instanceof HomeItem) {
                HomeItem item = (HomeItem) current;
                video = item.getVideo();
            }else if (current instanceof DownloadBean) {
                video = ((DownloadBean) current).parseData(VideoModel.class);
            }
            if (video != null && video.getId() == snapshot.index) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            notifyItemChanged(idx);
        }
    }

    /**
     * Replaces the list with ShieldManager's filtered result, redraws everything and returns the
     * remaining row count.
     */
    public int filterDataList() {
        mDataList = ShieldManager.getSharedInstance().filterVideos(mDataList);
        notifyDataSetChanged();
        return mDataList.size();
    }

    /**
     * Every row is cast to DownloadBean, so the list must hold only download rows. The first row
     * with the id is removed from both the list and the selection.
     */
    public void removeDownloadById(int videoId) {
        int position = -1;
        DownloadBean downData = null;
        for (Object data : mDataList) {
            DownloadBean temp = (DownloadBean) data;
            if (temp.getId() == videoId) {
                downData = temp;
                position = mDataList.indexOf(data);
                break;
            }
        }

        if (position != -1) {
            mDataList.remove(downData);
            selectedDownloads.remove(downData);
            notifyItemRemoved(position);
            // Rows from the removed position onward are rebound so they pick up their shifted
            // positions. A VisibilityHolder event then reports whether the list is now empty.
            notifyItemRangeChanged(position, getItemCount());
            de.greenrobot.event.EventBus.getDefault().post(new VisibilityHolder(mDataList.size() == 0));
        }
    }

    /**
     * Drops video rows whose database record is missing or whose file is gone; rows of other kinds
     * are kept.
     */
    public void removeUnavailableVideos() {
        // 移除失效的视频
        int counter = 0;
        while(counter < mDataList.size()) {
            if(mDataList.get(counter) instanceof VideoModel) {
                VideoModel shadow = (VideoModel) mDataList.get(counter);
                VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(shadow.getId());
                if(info == null || !info.isExist()) {
                    // The counter is not advanced after a removal because the next row shifts into
                    // the same index. Example: with [A gone, B], A is removed, B moves to 0 and is
                    // checked next.
                    mDataList.remove(shadow);
                    continue;
                }
            }
            counter++;
        }

        notifyDataSetChanged();
    }
}
