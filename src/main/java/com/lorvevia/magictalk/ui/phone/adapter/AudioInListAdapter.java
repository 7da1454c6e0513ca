/*
 * Drives a RecyclerView list of AudioModel rows, with an optional single header view at position 0
 * that shifts every data row down by one. Each row shows its 1-based number, name and duration,
 * and then either download controls (NORMAL pay type) or a paid/VIP status label (any other pay
 * type). Download progress comes in through notifyItemDownloadInfo, which stores a TrackInfo per
 * audio id in downloadStates and refreshes that row. bindAudioView later reads the stored state
 * back to draw the icon and progress bar. The playing position is read from AudioPlayerState on
 * every bind and on player state changes. Row clicks go to ItemClickListener, which reaches this
 * adapter's listener, queue, playlist and activity through the static accessors.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioInListViewHolder;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.LocalTrackUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioQueue;
import app.audio.model.ImageSlot;
import app.audio.model.TrackInfo;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.net.request.shield.ShieldManager;
import app.ui.gallery.listener.ClickListener;

import java.util.HashMap;
import java.util.List;

public class AudioInListAdapter extends BaseRecyclerAdapter<AudioModel> {
    /**
     * Null until the first row click, when ItemClickListener creates it. Later clicks reuse it and
     * replace its audios, index and title.
     */
    public AudioQueue playlistManager;
    public AudioPathModel audioPath;
    /**
     * Only the two-argument constructor sets this. ItemClickListener reads its name and id on
     * every row click.
     */
    public AudioPlaylistModel playlist;

    /**
     * Audio rows use type 1. The header uses the literal 2 in getItemViewType, onBindViewHolder
     * and onCreateViewHolder, so all three must keep the same value.
     */
    public final int normalViewType = 1;
    /**
     * A non-null value means position 0 is the header and data index i sits at adapter position i
     * + 1.
     */
    public View headerView;

    public AudioInListAdapter(Activity activity, AudioPlaylistModel playlist) {
        this(activity);
        this.playlist = playlist;
    }

    //正在播放的音频的index
    public int playingIndex = -1;

    /**
     * Final field holding a decrypted string; nothing in this class reads it.
     */
    public final String keyName = StringDecryptor.decrypt("");
    /**
     * 音频的下载状态
     */
    public final SparseArray<TrackInfo> downloadStates = new SparseArray<TrackInfo>();


    public AudioInListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Same field as readClickListener. ItemClickListener calls this one for its null check and the
     * other for the call itself.
     */
    public static ClickListener peekClickListener(AudioInListAdapter adapter) {
        return adapter.mOnClickListener;
    }

    public static ClickListener readClickListener(AudioInListAdapter adapter) {
        return adapter.mOnClickListener;
    }

    public static AudioQueue getPlaylistManager(AudioInListAdapter adapter) {
        return adapter.playlistManager;
    }

    public static AudioQueue setPlaylistManager(AudioInListAdapter adapter, AudioQueue manager) {
        adapter.playlistManager = manager;
        return manager;
    }

    public static AudioPlaylistModel getPlaylist(AudioInListAdapter adapter) {
        return adapter.playlist;
    }

    public static Activity activityOf(AudioInListAdapter adapter) {
        return adapter.mActivity;
    }


    @Override
    public int getItemCount() {
        // Adds one slot for the header, so 10 audios plus a header gives 11 rows.
        return mDataList.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is an audio row. With one, only position 0 gets type 2.
        if (!hasHeader()) return normalViewType;
        if (position == 0) return 2;
        return normalViewType;
    }

    /**
     * poz is an index into mDataList, already shifted for the header by onBindViewHolder. All
     * download widgets are hidden first so a recycled holder keeps nothing from its previous row.
     */
    public void bindAudioView(AudioInListViewHolder holder, final int poz) {

        final AudioModel audio = mDataList.get(poz);
        final String title = audio.getName();
        final String resource = audio.getResource();
        holder.itemView.setTag(R.id.tag_info, audio);
        //根据音频时长不同,高度分别为50dp和60dp
        (holder.itemView.getLayoutParams()).height = Utility.dp2px(audio.getDuration() > 0 ? 60 : 50);
        holder.itemView.setVisibility(View.VISIBLE);
        /**************** 左侧顺序Index ****************/
        holder.mAudioIndex.setText(String.format(StringDecryptor.decrypt(""), (poz + 1)));

        /**************** 音频名称 ****************/
        holder.mAudioNameText.setText(title);

        boolean hasDownloadInfo = false;
        // A cached record counts as "downloaded" further down only when its source is 0.
        final AudioDownloadInfo downloadInfo = CacheHelper.getDownloadInfo(audio);
        if (downloadInfo != null) {
            hasDownloadInfo = true;
        }

        // 下载控制容器
        holder.mDownloadContainer.setVisibility(View.GONE);
        // 下载状态显示按钮
        holder.mAudioDownloadImag.setVisibility(View.GONE);
        // 下载进度显示
        holder.mAudioDownloadProgress.setVisibility(View.GONE);
        // 进度条
        holder.mWaitBar.setVisibility(View.GONE);

        // Both containers start hidden. The pay-type branch below makes exactly one of them
        // visible.
        holder.mStatusContainer.setVisibility(View.GONE);

        PayType payType = audio.getPageType();
        if(payType == PayType.NORMAL) {
            holder.mDownloadContainer.setVisibility(View.VISIBLE);
            holder.mStatusContainer.setVisibility(View.GONE);
            // download_type 2 shows the disabled icon, and the click handler below answers it with
            // a hint toast instead of downloading.
            if (audio.getDownload_type() == 2) {
                holder.mAudioDownloadImag.setVisibility(View.VISIBLE);
                holder.mAudioDownloadImag.setImageResource(R.drawable.icon_phone_download_disable);
            } else {
                // Icon priority: a finished cache record with source 0 shows the downloaded icon.
                // Otherwise a DownloadHelper record means a download is in progress (spinner).
                // Otherwise the icon is the download icon, or the stop icon when the download is
                // paused.
                if (hasDownloadInfo && downloadInfo != null && downloadInfo.getSource() == 0) { // download
                    // 已下载
                    holder.mAudioDownloadImag.setVisibility(View.VISIBLE);
                    holder.mAudioDownloadImag.setImageResource(R.drawable.phone_downloaded);
                } else if (DownloadHelper.containsAudioRecord(audio.getId())) { // 下载中
                    holder.mWaitBar.setVisibility(View.VISIBLE);
                } else { // 未下载完成
                    // 下载按钮显示
                    holder.mAudioDownloadImag.setVisibility(View.VISIBLE);
                    holder.mAudioDownloadImag.setImageResource(DownloadHelper.isPauseAudio(audio.getId()) ? R.drawable.icon_download_stop_new : R.drawable.icon_download);
                }
                // Live progress overrides the icon only when the stored TrackInfo's title equals
                // this audio's resource, so a state saved for another URL is ignored. Example:
                // endTime 30 and startTime 120 give the yellow wait icon, progress
                // (int)(30*100.0/120) = 25 and a visible bar. endTime -1 gives the download icon
                // at 0. endTime >= startTime gives the downloaded icon.
                TrackInfo trackInfo = downloadStates.get(audio.getId());
                if (trackInfo != null && TextUtils.equals(resource, trackInfo.title)) {
                    // 正在下载
                    holder.mAudioDownloadImag.setImageResource(trackInfo.endTime < trackInfo.startTime ? (trackInfo.endTime >= 0 ? R.drawable.rote_wait_bg_yellow : R.drawable.icon_download) : R.drawable.phone_downloaded);
                    holder.mAudioDownloadProgress.setMaxProgress(100);
                    holder.mAudioDownloadProgress.setProgress(trackInfo.endTime < trackInfo.startTime && trackInfo.endTime >= 0 ? (int) (trackInfo.endTime * 100.0 / trackInfo.startTime) : 0);
                    if (trackInfo.endTime >= 0 && trackInfo.endTime < trackInfo.startTime) {
                        // 下载中
                        holder.mAudioDownloadProgress.setVisibility(View.VISIBLE);
                        holder.mAudioDownloadImag.setVisibility(View.GONE);
                        holder.mWaitBar.setVisibility(View.GONE);
                    } else {
                        holder.mAudioDownloadProgress.setVisibility(View.GONE);
                        holder.mAudioDownloadImag.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            holder.mDownloadContainer.setVisibility(View.GONE);
            holder.mStatusContainer.setVisibility(View.VISIBLE);

            // For PAY and PAY_VIPF: a free item shows the free label, a playable item shows a
            // purchased or VIP label, and anything else shows the lock with the need-pay text.
            if(payType == PayType.PAY || payType == PayType.PAY_VIPF){
                if(audio.isPayFree()){
                    holder.mStatusImg.setImageResource(R.drawable.btn_play_yellow_s);
                    holder.mStatusTv.setText(R.string.free_tips);
                }else{
                    if(audio.isCanPlay()){
                        holder.mStatusImg.setImageResource(R.drawable.btn_play_yellow_s);
                        if(Utility.getUserStatus()){
                            // The VIP label appears only when Utility.getUserStatus() is true, the
                            // type is PAY_VIPF, the current user is VIP and the item's playlist
                            // has not been bought. Every other playable case reads "purchased".
                            if(payType == PayType.PAY_VIPF && User.getCurrent().isVip()){
                                // 显示点播，我是vip
                                if(audio.getPlaylists() != null && PayRecordManager.getInstance().isPurchased(String.valueOf(audio.getPlaylists().getId()), PayRecordManager.Type.AUDIO)){
                                    holder.mStatusTv.setText(R.string.already_purchase);
                                }else{
                                    holder.mStatusTv.setText(R.string.already_open_VIP);
                                }
                            }else{
                                holder.mStatusTv.setText(R.string.already_purchase);
                            }
                        }else{
                            holder.mStatusTv.setText(R.string.already_purchase);
                        }
                    }else{
                        holder.mStatusImg.setImageResource(R.drawable.lock_orang_s20);
                        holder.mStatusTv.setText(R.string.need_pay_tips);
                    }

                }
            }else if(payType == PayType.VIP){
                if(audio.isPayFree()){
                    holder.mStatusImg.setImageResource(R.drawable.btn_play_yellow_s);
                    holder.mStatusTv.setText(R.string.free_tips);
                }else if(audio.isVipFree()){
                    holder.mStatusImg.setImageResource(R.drawable.btn_play_yellow_s);
                    holder.mStatusTv.setText(R.string.already_open_VIP);
                }else{
                    holder.mStatusImg.setImageResource(R.drawable.lock_orang_s20);
                    holder.mStatusTv.setText(R.string.already_open_VIP);
                }
            }
        }


        // 播放状态
        AudioPlayerState as = AudioPlayerState.getCurrent();
        // playingIndex is updated only when the player's index is below the size of its audio
        // list. Otherwise the previous value is kept.
        if (as != null) {
            if (as.getAudios() != null) {
                if (as.getIndex() < as.getAudios().size()) {
                    playingIndex = as.getIndex();
                }
            }
        }

        // 播放动画
        AnimationDrawable animDrawable = (AnimationDrawable) holder.mAudioPlayerImg.getDrawable();

        // 下载点击
        holder.mAudioDownloadImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audio.getDownload_type() == 2) {
                    ToastUtils.showShort(R.string.download_disable_hint);
                    return;
                }
                // The Runnable is run directly on the click thread, not in a new thread. Any
                // Throwable inside is swallowed, so a failure leaves the row unchanged.
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            audio.getResource();
                            int audioId = audio.getId();
                            LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();

                            HashMap<String, Object> queryParam = new HashMap<>();
                            queryParam.put(StringDecryptor.decrypt(""), audioId);
                            queryParam.put(StringDecryptor.decrypt(""), true);
                            // A matching download record is handed to DownloadHelper to refresh.
                            // Otherwise a new download is recorded and queued, or, if a record
                            // already exists, the queued task is toggled by its resource URL.
                            List<AudioDownloadInfo> infos = helper.getDownloadAudiosDAO().queryForFieldValues(queryParam);
                            if (infos != null && infos.size() > 0) {
                                DownloadHelper.changeAudioDownloadInfo(infos.get(0), DownloadHelper.AUDIO_PAGE_TYPE_LIST); // just refresh
                            } else {
                                if (!DownloadHelper.containsAudioRecord(audioId)) { // 添加下载到记录里面
                                    // The record is added before queueing so that a later bind
                                    // finds it through containsAudioRecord and shows the spinner.
                                    DownloadHelper.addAudioRecord(audioId);
                                    DownloadTask downloadTask = DownloadHelper.downloadAudio(audio, DownloadHelper.AUDIO_PAGE_TYPE_LIST);
                                    if (downloadTask != null) {
                                        // The row switches to the spinner right away, without a
                                        // rebind, but only if the queue accepts the task.
                                        if (DownloadQueue.getInstance().enqueue(downloadTask)) {
                                            // 成功加入下载
                                            holder.mAudioDownloadProgress.setVisibility(View.GONE);
                                            holder.mAudioDownloadImag.setVisibility(View.GONE);
                                            holder.mWaitBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else { // 切换下载状态
                                    DownloadQueue.getInstance().startTask(audio.getResource());
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }.run();

                AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audio.getId());
                if (info != null) {
                    if (info.is_finished()) {
                        info.isExist();
                    }
                }
            }
        });
        // The listener captures poz, a data index rather than an adapter position, which
        // ItemClickListener uses as the queue index.
        holder.itemView.setOnClickListener(new ItemClickListener(this, poz, audio));

        holder.renderDuration(audio.getDuration());
    }


    @Override
    public long getItemId(int position) {
        // Ids follow the adapter position, not the audio, so they shift when rows are inserted or
        // removed.
        return position;
    }

    public int getBaseItemCount() {
        return super.getItemCount();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }


    public boolean hasHeader() {
        return headerView != null;
    }


    /**
     * stage.spacing 7 clears the playing index and redraws every row. Any other value only
     * re-reads the index without notifying, so rows pick it up on their next bind.
     */
    public void onPlayerStateChanged(@NonNull ImageSlot stage) {


        switch (stage.spacing) {

            // 停止播放
            case 7: {
                playingIndex = -1;
                notifyDataSetChanged();
                break;
            }

            default: {
                AudioPlayerState as = AudioPlayerState.getCurrent();
                if (as != null) {
                    if (as.getAudios() != null) {
                        if (as.getIndex() < as.getAudios().size()) {
                            playingIndex = as.getIndex();
                        }
                    }
                }
            }

        }
    }


    public void handleInfoEvent(AdapterUpdateEvent info) {
        if (info != null) {
            throw null;
        }
        final AdapterUpdateEvent _info = updateInfo;
        if (mDataList.size() > 0) {
            mDataList.get(0).getId();
            throw null;
        }
        if (_info == null || mDataList.size() <= 0) {
            StringDecryptor.decrypt("");
            new StringBuilder().append(StringDecryptor.decrypt(""));
            throw null;
        }
        mDataList.get(0).getId();
        throw null;
    }

    public AdapterUpdateEvent updateInfo;

    /**
     * Steps in order: drop the DownloadHelper record when the download is complete, update or
     * delete the stored state, then find and refresh the row. repeatCount -1 removes both the
     * stored state and the queued task for that URL (title).
     */
    public void notifyItemDownloadInfo(TrackInfo trackInfo) {
        // Repeatcount == -1 删除
        int index = -1;
        com.lorvevia.magictalk.util.Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + trackInfo.repeatCount);
        // Complete means endTime >= startTime. Removing the record stops later binds from showing
        // the spinner for this audio.
        if (trackInfo.endTime >= trackInfo.startTime) {
            DownloadHelper.removeAudioRecordOnDownloadFinished(trackInfo.index); // 完成
            com.lorvevia.magictalk.util.Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + trackInfo.index);
        }
        if (trackInfo.repeatCount == -1) {
            if (downloadStates.get(trackInfo.index) != null) {
                downloadStates.remove(trackInfo.index);
                DownloadQueue.getInstance().removeTaskByUrl(trackInfo.title);
                com.lorvevia.magictalk.util.Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + trackInfo.index);
            }
        } else {
            downloadStates.put(trackInfo.index, trackInfo);
            com.lorvevia.magictalk.util.Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + trackInfo.index);
        }
        int i = 0;
        // Linear search for the row whose audio id equals trackInfo.index. If no audio matches,
        // the stored state is kept but no row is refreshed.
        for (i = 0; i < mDataList.size(); i++) {
            int id = mDataList.get(i).getId();
            if (id == trackInfo.index) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // With a header, data index 3 becomes notifyItemChanged(4).
        if (hasHeader()) index++;
        notifyItemChanged(index);

    }

    public void clearHeader() {
        headerView = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // The header row has no per-item data to bind. Audio rows receive position - 1 when a
        // header is present.
        if (viewType == 2) return;
        if (viewType == normalViewType) bindAudioView((AudioInListViewHolder) holder, hasHeader() ? position - 1 : position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 2 wraps the single headerView. Any other type gets a fresh AudioInListViewHolder.
        switch (viewType) {
            case 2:
                holder = new AlbumHeaderHolder(headerView);
                break;
            default:
                holder = new AudioInListViewHolder(mActivity, parent);
                break;
        }
        return holder;
    }


    public void syncListAndRefresh() {
        // ShieldManager is given the adapter's own list, then every row is redrawn to match what
        // remains.
        ShieldManager.getSharedInstance().filterAudios(mDataList);
        notifyDataSetChanged();
    }

    public void setAudioPath(AudioPathModel impressFrom) {
        this.audioPath = impressFrom;
    }


    public void setPlayingIndex(int index) {
        this.playingIndex = index;
    }


    /**
     * Does not notify the RecyclerView, so the changed count and positions only take effect on the
     * next refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
