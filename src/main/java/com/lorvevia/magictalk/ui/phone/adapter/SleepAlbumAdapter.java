/*
 * Lists an album's audio tracks on top of BaseRecyclerAdapter's mDataList and mActivity, with an
 * optional header view at position 0. getItemViewType returns 2 for the header and 1 for tracks.
 * onCreateViewHolder and onBindViewHolder switch on those values, and track positions past the
 * header are shifted down by one before bindAudioItem. bindAudioItem styles a row from its PayType
 * and play flags, records the player's current index, and attaches two click handlers. The row
 * handler, through ItemClickListener and PlaylistUpdateTask, reads playlist, albumTitle, albumId
 * and closeCallback via the static accessors at the end. The status-area handler posts a Message
 * on EventBus.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.magictalk.util.DebounceTrack;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioPlayListControlView;
import com.lorvevia.magictalk.view.BoldTextView;

import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.AdapterUpdateEvent;

import de.greenrobot.event.EventBus;

/**
 * 专辑里面音频列表显示
 */
public class SleepAlbumAdapter extends BaseRecyclerAdapter<AudioModel> {

    /**
     * Holds the playImg drawable of the row bound most recently; each bind replaces it.
     */
    public AnimationDrawable loadingAnimation;
    public String albumTitle = "";
    public int albumId = 0;
    public AudioPlayListControlView.ICallback closeCallback;
    /**
     * Fixed at 1, so getAudioViewType returns 1 and every track holder is created with that type.
     */
    public final int adapterType = 1;
    /**
     * Null until the first row tap; PlaylistUpdateTask then creates it and reuses it on later
     * taps.
     */
    public AudioQueue playlist;
    public int sourceType;
    public final String emptyText = StringDecryptor.decrypt("");
    public View headerView;

    /**
     * Starts at -1 and changes only when a bind sees a player state whose index is below its audio
     * count.
     */
    public int playingIndex = -1;

    /**
     * PlaylistUpdateTask invokes this callback when a tapped track cannot play.
     */
    public SleepAlbumAdapter(Activity activity, AudioPlayListControlView.ICallback closeCallback) {
        this(activity);
        this.closeCallback = closeCallback;
    }

    public SleepAlbumAdapter(Activity activity) {
        super(activity);
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * The title and id stored here are what a later row tap copies into the playlist queue.
     */
    public void setAlbumInfo(String title, int id, int source) {
        albumId = id;
        albumTitle = title;
        sourceType = source;
    }

    public final int getCloseIconRes() {
        return R.drawable.icon_audio_media_list_close;
    }

    public final int getAudioViewType() {
        if (adapterType == 1) {
            return 1;
        }
        return 0;
    }


    /**
     * Both the header view type and the item count depend on this, so changing headerView shifts
     * every track's adapter position.
     */
    public boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 gives type 2 and position 3 gives type 1, which is later bound
        // as data index 2.
        if (hasHeader() && position == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 tracks with a header give 6 rows, and 5 without one.
        return mDataList.size() + (hasHeader() ? 1 : 0);
    }

    public void bindAudioItem(AudioListViewHolder holder, int position) {
        holder.itemView.setTag(R.id.click_debounce, 1000);
        holder.statusContainer.setTag(R.id.click_debounce, 1001);
        final AudioModel model = mDataList.get(position);
        model.getId();
        model.getResource();
        String goodsId = model.getName();
        // A track with a positive duration gets a 60dp row; otherwise the row is 50dp.
        holder.itemView.getLayoutParams().height = Utility.dp2px(model.getDuration() > 0 ? 60 : 50);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.nameText.setText(goodsId);
        // The shown number is one-based: data index 0 displays as 1.
        holder.indexText.setText(String.format(StringDecryptor.decrypt(""), position + 1));
        CacheHelper.getDownloadInfo(model);
        // Holders are recycled, so these views are hidden on every bind before the pay branches
        // decide what to show.
        holder.downloadImg.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.waitBar.setVisibility(View.GONE);
        // NORMAL hides the status area. PAY and PAY_VIPF show a lock unless the track is pay-free
        // or playable. VIP shows a lock unless it is pay-free or VIP-free.
        PayType pageType = model.getPageType();
        if (pageType == PayType.NORMAL) {
            holder.downloadContainer.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.GONE);
            holder.statusImg.setImageResource(getCloseIconRes());
            holder.statusText.setVisibility(View.GONE);
            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
        } else {
            holder.downloadContainer.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.VISIBLE);
            if (pageType == PayType.PAY || pageType == PayType.PAY_VIPF) { // 单点付费
                if (model.isPayFree()) { // 单点可免费
                    holder.statusImg.setImageResource(getCloseIconRes());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                } else { // 不可免费
                    if (model.isCanPlay()) {
                        holder.statusImg.setImageResource(getCloseIconRes());
                        holder.statusText.setVisibility(View.GONE);
                        holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                    } else {
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusImg.setImageResource(R.drawable.lock_orang_s20);
                        holder.statusText.setText(mActivity.getResources().getString(R.string.need_pay_tips));
                        holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.color_FF8080));
                        holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
                    }
                }
            } else if (pageType == PayType.VIP) { // VIP付费
                if (model.isPayFree()) {
                    holder.statusImg.setImageResource(getCloseIconRes());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                } else if (model.isVipFree()) {
                    holder.statusImg.setImageResource(getCloseIconRes());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_363F56));
                } else {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusImg.setImageResource(R.drawable.lock_orang_s20);
                    holder.statusText.setText(mActivity.getResources().getString(R.string.already_open_VIP));
                    holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.color_363F56));
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
                }
            }
        }
        AudioPlayerState currentState = AudioPlayerState.getCurrent();
        if (pageListener == null && currentState != null && currentState.getAudios() != null) {
            currentState.getAudios().size();
        }
        // The index is copied only when it lies inside the current audio list; otherwise
        // playingIndex keeps its earlier value.
        if (currentState != null && currentState.getAudios() != null && currentState.getIndex() < currentState.getAudios().size()) {
            this.playingIndex = currentState.getIndex();
        }

        if (pageListener != null) {
            // 抛出 NullPointerException
            throw null;
        }
        holder.playImg.setVisibility(View.GONE);
        holder.indexText.setVisibility(View.VISIBLE);
        if (holder.nameText instanceof BoldTextView) {
            BoldTextView boldTextView = (BoldTextView) holder.nameText;
            boldTextView.setIsBold(false);
        }
        holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
        holder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_B8C3E1));
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.time_gray_s12);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.durationText.setCompoundDrawables(drawable, null, null, null);
        // The cast requires playImg's drawable to be an AnimationDrawable; otherwise it throws
        // ClassCastException. A running animation is stopped so a recycled holder does not keep
        // animating.
        loadingAnimation = (AnimationDrawable) holder.playImg.getDrawable();
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        holder.chooseImg.setVisibility(View.GONE);

        // The handler captures the position and player state from bind time, not from the moment
        // of the tap.
        holder.statusContainer.setOnClickListener(v -> onItemClicked(holder, position, currentState, v));
        // ItemClickListener receives this adapter, the data index and the model;
        // PlaylistUpdateTask later reads them.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, model));
        holder.renderDuration(model.getDuration());
    }

    private void onItemClicked(AudioListViewHolder holder, int position, AudioPlayerState currentState, View v) {
        // The debounce check uses the tag set on statusContainer during bind.
        if (DebounceTrack.isDeBounceTrackByTag(holder.statusContainer)) {
            return;
        }
        // mDataList.get throws if the captured position is no longer inside the list.
        if (!getDataList().contains(mDataList.get(position))) {
            return;
        }
        AudioModel audioModel = mDataList.get(position);
        // Locked tracks ignore the status tap.
        if (!audioModel.isCanPlay()) {
            return;
        }
        // Only when the captured state has a valid index does it post a pooled Message with what =
        // 317 and then rebind every row.
        if (currentState != null && currentState.getAudios() != null && currentState.getIndex() < currentState.getAudios().size()) {
            currentState.getIndex();
            Message message = Message.obtain();
            message.what = 317;
            EventBus.getDefault().post(message);
            notifyDataSetChanged();
        }
    }

    /**
     * 调用父类的 getItemCount()，不计入本类的头部
     */
    public int getDataCount2() {
        return super.getItemCount();
    }

    public AdapterUpdateEvent pageListener;

    public void setListener(AdapterUpdateEvent pageListener) {
        AdapterUpdateEvent oldListener = this.pageListener;
        // 每条分支都以 NullPointerException 结束，监听器不会被保存
        if (pageListener != null) {
            throw null;
        }
        if (mDataList.size() > 0) {
            mDataList.get(0).getId();
            throw null;
        }
        if (oldListener == null || mDataList.size() <= 0) {
            StringDecryptor.decrypt("");
            new StringBuilder().append(StringDecryptor.decrypt(""));
            throw null;
        }
        mDataList.get(0).getId();
        throw null;
    }

    public AudioPathModel pathModel;

    public void setPathModel(AudioPathModel pathModel) {
        this.pathModel = pathModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is produced only when headerView is set, so the header holder never wraps null.
        if (viewType == 2) {
            return new AlbumHeaderHolder(headerView);
        } else {
            return new AudioListViewHolder(mActivity, parent, getAudioViewType());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            // The header view is passed in whole, so there is nothing to bind.
            return;
        } else if (viewType == 1) {
            // Converts the adapter position to an mDataList index; with a header, position 1
            // becomes index 0.
            position = hasHeader() ? position - 1 : position;
            AudioListViewHolder audioHolder = (AudioListViewHolder) holder;
            bindAudioItem(audioHolder, position);
        }
    }

    /**
     * These static accessors let PlaylistUpdateTask read and replace adapter state. setPlaylist
     * returns the queue it just stored.
     */
    public static AudioQueue getPlaylist(SleepAlbumAdapter adapter) {
        return adapter.playlist;
    }

    public static AudioQueue setPlaylist(SleepAlbumAdapter adapter, AudioQueue playlist) {
        return adapter.playlist = playlist;
    }

    public static String getAlbumTitle(SleepAlbumAdapter adapter) {
        return adapter.albumTitle;
    }

    public static int getAlbumId(SleepAlbumAdapter adapter) {
        return adapter.albumId;
    }

    public static AudioPlayListControlView.ICallback getCloseCallback(SleepAlbumAdapter adapter) {
        return adapter.closeCallback;
    }

}
