/*
 * Binds hot video entries, HomeItems that wrap a VideoModel, into HotVideoItemHolder cells and
 * decides on each tap whether the video can play. A tap resets tracking, sets a position-based
 * video source and a two-entry source path, then looks up the video's download record in the local
 * database. With the network up, or offline with a usable local copy, playback goes through
 * PlayPermissionHelper.checkAndReset. Otherwise it shows a toast or posts a NameHolder event,
 * depending on whether any cached copy is recorded.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.HotVideoItemHolder;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.VideoStepUtil;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

public class VideoHotAdapter extends BaseRecyclerAdapter {
    public int viewType;
    public Activity activity;

    public VideoHotAdapter(Activity activity, int viewType) {
        super(activity);
        this.activity = activity;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity != null) {
            View itemView = LayoutInflater.from(activity).inflate(
                    R.layout.item_bbk_hot_video_layout, parent, false);
            return new HotVideoItemHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (mDataList != null && mDataList.size() > position) {
            Object item = mDataList.get(position);
            // Entries that are not HomeItems, or whose video is null, are left unbound.
            if (item instanceof HomeItem) {
                final VideoModel videoModel = ((HomeItem) item).getVideo();
                if (videoModel != null && holder instanceof HotVideoItemHolder) {
                    ((HotVideoItemHolder) holder).a(videoModel);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.disableFor1Second(v);
                            VideoStepUtil.initTrack();
                            // The position is stored 1-based, so the first cell gives 1.
                            PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), (position + 1));
                            SourceController.getInstance().clearSourcePath()
                                    .addSourcePath(StringDecryptor.decrypt(""))
                                    .addSourcePath(StringDecryptor.decrypt(""))
                                    .setSourceSize(2);
                            Runnable runnable = () -> playVideo(videoModel);
                            VideoDownloadInfo downloadInfo = null;
                            try {
                                // The record is keyed by the video's id, and any lookup exception
                                // leaves downloadInfo null, which counts as having no local copy.
                                downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO()
                                        .queryForId(videoModel.getId());
                            } catch (Exception ignored) {
                            }
                            // A usable copy needs a record that is both finished and still
                            // existing.
                            boolean isAvailableCache = downloadInfo != null && downloadInfo.is_finished() && downloadInfo.isExist();
                            // download_type 1 counts as cached even with no record. In that case
                            // isAvailableCache is false, so an offline tap posts the event rather
                            // than playing.
                            boolean isCached = (downloadInfo != null && (downloadInfo.isCached() || downloadInfo.isDownloaded())) || videoModel.getDownload_type() == 1;
                            Boolean netOk = Utility.isNetWorkOk(mActivity);
                            // Offline, the video plays only from a finished local copy
                            if (!netOk && (!isAvailableCache || !isCached)) {
                                // Offline with nothing cached shows the play_in_net toast, while a
                                // cached but unusable copy posts a NameHolder event. Both branches
                                // first reset VideoStepUtil with true.
                                if (!isCached) {
                                    VideoStepUtil.reset(true);
                                    ToastUtils.showLong(R.string.play_in_net);
                                } else {
                                    VideoStepUtil.reset(true);
                                    EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                                }
                            } else {
                                // With the network up, the video plays whatever its cache state.
                                runnable.run();
                            }
                        }

                        private void playVideo(VideoModel videoModel) {
                            PlayPermissionHelper.checkAndReset(mActivity, videoModel);
                        }
                    });
                }
            }
        }

    }
}
