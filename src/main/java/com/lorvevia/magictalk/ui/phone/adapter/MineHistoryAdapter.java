/*
 * Renders the play history as one list mixing video albums and audio playlists, and wires a tap on
 * each row. bindHolder picks the branch from which part of the HistoryVideoAudio is filled, then
 * sets the title, tag icon and cover and switches between the video image and the audio frame. A
 * video tap checks the stored download record and the network before passing the video to
 * PlayPermissionHelper. An audio tap gathers the audio models of the whole list through
 * getAudioModels and asks CacheHelper for the tapped model's download info.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.HistoryVideoAudio;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MineHistoryAdapter extends BaseAdapter<HistoryVideoAudio, MineHistoryAdapter.MineHistoryAdapterHolder> {

    public MineHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(final HistoryVideoAudio item, @NonNull MineHistoryAdapterHolder holder, int position) {
        // Album data is tested first, so an entry carrying both an album and a playlist is drawn
        // as a video. Both branches set the visibility of historyImage and audioRoot because a
        // recycled holder may have shown the other kind of entry.
        if (item != null) {
            if (item.getAlbumExtra() != null && item.getAlbumExtra().getmAlbum() != null) {
                final Album album = item.getAlbumExtra().getmAlbum();
                holder.nameView.setText(album.getName());
                holder.historyImage.setVisibility(View.VISIBLE);

                holder.audioTagView.setImageResource(R.drawable.icon_video_tag);
                ImageDisplayer.displayImage(album.getImage_url(), holder.historyImage, R.drawable.icon_pocket_album_defaut);
                holder.audioRoot.setVisibility(View.GONE);


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any Throwable from the lookup or the helper is caught and dropped, so a
                        // failed tap leaves the row as it was.
                        try {
                            if (item.getAlbumExtra() != null && item.getAlbumExtra().getmAlbum() != null && item.getAlbumExtra().getmAlbum().getLast_Video() != null) {
                                final VideoModel videoModel = item.getAlbumExtra().getmAlbum().getLast_Video().getViewModel();
                                if (videoModel != null) {
                                    // complete needs a finished download whose file still exists.
                                    // cache holds when the record is cached or downloaded, or when
                                    // the model's download type is 1. Without a record in the DAO
                                    // both stay false.
                                    boolean complete = false;
                                    boolean cache = false;
                                    VideoDownloadInfo downLoadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
                                    if (downLoadInfo != null) {
                                        complete = downLoadInfo.is_finished() && downLoadInfo.isExist();
                                        cache = downLoadInfo.isCached() || downLoadInfo.isDownloaded() || videoModel.getDownload_type() == 1;
                                    }

                                    // Offline, playback continues only when the video is both
                                    // complete and cached. Example: offline with cache true and
                                    // complete false posts a NameHolder event, and offline with
                                    // cache false shows the play_in_net toast. Online, both flags
                                    // are ignored and the video reaches clearLocalPath.
                                    if (!Utility.isNetWorkOk(holder.context) && (!complete || !cache)) {
                                        if (!cache) {
                                            ToastUtils.showLong(R.string.play_in_net);
                                        } else {
                                            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                                        }
                                        return;
                                    }

                                    PlayPermissionHelper.clearLocalPath(holder.context, videoModel);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
            } else if (item.getPlaylistModel() != null) {
                holder.historyImage.setVisibility(View.GONE);

                holder.audioRoot.setVisibility(View.VISIBLE);
                final AudioPlaylistModel playlistModel = item.getPlaylistModel();
                final AudioModel model = item.getPlaylistModel().getmModel(AudioModel.class);
                holder.audioTagView.setImageResource(R.drawable.icon_audio_tag);
                if (model != null) {
                    // The model is given its playlist back before display, the same pairing
                    // getAudioModels makes for each row.
                    model.setPlaylists(playlistModel);
                    holder.nameView.setText(model.getName());
                }

                ImageDisplayer.displayImage(playlistModel.getNewImageUrl(), holder.audioImage, R.drawable.icon_audio_default_img);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only while an AudioModel was found at bind time; errors are
                        // swallowed as in the video tap.
                        try {
                            if (item != null && item.getPlaylistModel() != null && model != null) {
                                getAudioModels();
                                CacheHelper.getDownloadInfo(model);
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
            }

        }
    }

    @Override
    public MineHistoryAdapterHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same layout; bindHolder decides which of its parts show.
        return new MineHistoryAdapterHolder(mContext, R.layout.mine_history_item_layout, parent);
    }


    /**
     * Builds a new list of the AudioModels behind the playlist entries, in list order. It skips
     * albums and playlists without an AudioModel, and pairs each model with its playlist before
     * adding it. No data gives an empty list. Example: [album, playlist A, playlist without model,
     * playlist B] yields [model of A, model of B].
     */
    public final ArrayList<AudioModel> getAudioModels() {
        ArrayList<AudioModel> list = new ArrayList<AudioModel>();
        if (getDatas() != null) {
            for (HistoryVideoAudio item : getDatas()) {
                if (item.getPlaylistModel() == null || item.getPlaylistModel().getmModel(AudioModel.class) == null) {
                    continue;
                }
                AudioModel model = item.getPlaylistModel().getmModel(AudioModel.class);
                model.setPlaylists(item.getPlaylistModel());
                list.add(model);
            }
        }

        return list;
    }

    /**
     * Holds one row's views, looked up once in initView: the title, a tag icon marking video or
     * audio, the video cover, and the frame that holds the audio cover.
     */
    public static class MineHistoryAdapterHolder extends BaseViewHolder {

        public TextView nameView;
        public ImageView audioTagView;
        public ImageView historyImage;
        public ImageView audioImage;
        public FrameLayout audioRoot;

        public MineHistoryAdapterHolder(@NonNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public void initView(View itemView) {
            nameView = itemView.findViewById(R.id.tv_history_name);
            audioTagView = itemView.findViewById(R.id.iv_video_audio_tag);
            historyImage = itemView.findViewById(R.id.iv_history_img);
            audioRoot = itemView.findViewById(R.id.fl_audio_root);
            audioImage = itemView.findViewById(R.id.iv_audio_history_img);
        }

    }
}
