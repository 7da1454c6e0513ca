/*
 * Shows each AlbumExtra's album name and cover in a row, and passes the adapter's pageType to
 * every holder. A tap looks up the album's last video in the local download table to decide
 * whether it can play without a network. If the network is down and the video is not both complete
 * and cached, it shows a toast or posts a NameHolder event and stops. Otherwise it records
 * pageType in ReportConfig.syncTag and passes the video model to
 * PlayPermissionHelper.clearLocalPath.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.report.ReportConfig;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

/**
 * 首页的观看历史（横向），点击继续播放该专辑上次看的视频
 */
public class HomeHistoryAdapter extends BaseAdapter<AlbumExtra, HomeHistoryAdapter.HomeHistoryViewHolder> {

    public final int pageType;

    public HomeHistoryAdapter(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
    }

    @Override
    public HomeHistoryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHistoryViewHolder(mContext, R.layout.video_album_history_item_layout, parent, pageType);
    }

    @Override
    public void bindHolder(AlbumExtra data, @NonNull HomeHistoryViewHolder holder, int position) {
        holder.bindData(data);
    }

    public static class HomeHistoryViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView title;
        public AlbumExtra history;
        public int pageType;

        public HomeHistoryViewHolder(Context context, int resId, ViewGroup parent, int pageType) {
            super(context, resId, parent);
            this.pageType = pageType;
        }

        @Override
        public void initView(View root) {
            image = root.findViewById(R.id.item_video_album_history_img);
            title = root.findViewById(R.id.item_video_album_history_title);
            root.setOnClickListener(this);
        }

        public final void bindData(AlbumExtra data) {
            // The entry is stored before the null checks so onClick always sees the current one. A
            // row without an album keeps its previous title and image but ignores taps.
            history = data;
            Album album = data == null ? null : data.getmAlbum();
            if (album == null) {
                return;
            }
            title.setText(TextUtils.isEmpty(album.getName()) ? "" : album.getName());
            String url = TextUtils.isEmpty(album.getNewImageUrl()) ? "" : album.getNewImageUrl();
            // The url is kept as the view's tag, and the 110x72 dp load is skipped when the tag
            // already matches, so rebinding the same album does not reload its cover.
            if (image.getTag() == null || !image.getTag().equals(url)) {
                image.setTag(url);
                ImageDisplayer.displayImage(url, Utility.dp2px(110), Utility.dp2px(72), image);
            }
        }

        @Override
        public void onClick(View v) {
            if (history == null || history.getmAlbum() == null || history.getmAlbum().getLast_Video() == null) {
                return;
            }
            Utility.disableFor1Second(v);
            VideoModel videoModel = history.getmAlbum().getLast_Video().getViewModel();
            if (videoModel == null) {
                return;
            }
            boolean complete = false;
            // A download_type of 1 counts as cached even without a database record. If the lookup
            // fails, the exception is swallowed, leaving complete as false and cache as set here.
            boolean cache = videoModel.getDownload_type() == 1;
            try {
                VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                if (info != null) {
                    complete = info.is_finished() && info.isExist();
                    cache = cache || info.isCached() || info.isDownloaded();
                }
            } catch (Exception ignored) {
            }
            // Without a network, play continues only when the file is finished, present and
            // counted as cached. An uncached video shows play_in_net instead. A cached but
            // unfinished video posts the NameHolder.
            if (!Utility.isNetWorkOk(context) && (!complete || !cache)) {
                if (!cache) {
                    ToastUtils.showLong(R.string.play_in_net);
                } else {
                    EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                }
                return;
            }
            // The page type is stored as text, so 3 becomes "3", before the video model is passed
            // on.
            ReportConfig.syncTag = "" + pageType;
            PlayPermissionHelper.clearLocalPath(context, videoModel);
        }
    }
}
