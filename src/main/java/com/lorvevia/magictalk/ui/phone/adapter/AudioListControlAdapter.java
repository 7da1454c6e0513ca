/*
 * Renders a list of audio items in a RecyclerView, with an optional header row, pay or lock
 * status, download buttons, an edit-mode selection and tap-to-play. getItemViewType,
 * onCreateViewHolder and getItemCount treat position 0 as a header (type 2) whenever headerView is
 * set, and onBindViewHolder subtracts one from the position before calling bindAudioItem with an
 * index into mDataList. Outside edit mode a row tap goes through DebouncedItemClickListener and
 * PlayItemRunnable, which build or update the shared playList queue and post it on EventBus. In
 * edit mode a tap toggles the item in selectedList and posts SelectionEvents that describe the
 * selection. Binding also reads the global AudioPlayerState into currentIndex and stops the row's
 * play animation.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumHeaderHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.magictalk.util.DebounceTrack;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.LocalTrackUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioPlayListControlView;

import app.StringDecryptor;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.audio.model.TrackInfo;
import app.audio.model.AudioQueue;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.SelectionEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Audio list control adapter
 */
public class AudioListControlAdapter extends BaseRecyclerAdapter<AudioModel> {
    /**
     * Matches the value getItemViewType and getAudioViewType return for audio rows.
     */
    public final int itemViewType = 1;
    public String pageName;
    /**
     * Items chosen in edit mode, matched with contains and remove, so AudioModel equality decides
     * whether a row counts as selected. It is kept across rebinds, so checkmarks survive
     * scrolling.
     */
    public final List<AudioModel> selectedList = new ArrayList<>();
    public int pageIndex;
    public AudioPlayListControlView.ICallback callback;
    public AnimationDrawable animDrawable;
    /**
     * Created by PlayItemRunnable on the first row tap and then updated in place on later taps, so
     * every post on EventBus carries this same instance.
     */
    public AudioQueue playList;
    /**
     * Stays -1 until bindAudioItem finds a player state whose index is below the size of its audio
     * list.
     */
    public int currentIndex = -1;
    public final String pageTag = StringDecryptor.decrypt("");
    /**
     * When non-null, position 0 becomes the header row and every audio row moves down by one
     * position.
     */
    public View headerView;
    public final SparseArray<TrackInfo> viewCache = new SparseArray<>();
    public AdapterUpdateEvent playListData;

    /**
     * Constructor
     *
     * @param context current context
     */
    public AudioListControlAdapter(final Activity context) {
        super(context);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param callback callback
     */
    public AudioListControlAdapter(Activity context, AudioPlayListControlView.ICallback callback, String pageName, int pageIndex) {
        // Chains to the one-argument constructor so the data observer is still registered.
        // pageName and pageIndex later title and tag the play queue, and callback is closed when a
        // tapped item cannot play.
        this(context);
        this.pageName = pageName;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    /**
     * The same icon marks normal, free and unlocked rows; only locked rows swap in the lock
     * drawable.
     */
    public final int getCloseIconResource() {
        return R.drawable.icon_audio_media_list_close;
    }

    public final boolean isAllSelected() {
        // An empty selection always returns false. getItemCount adds one for a header, so with a
        // header the selection must hold one more element than the data list.
        return !selectedList.isEmpty() && selectedList.size() == getItemCount();
    }

    public final boolean isNothingSelected() {
        return selectedList.isEmpty();
    }

    /**
     * index is a data-list index, with the header already subtracted. The listeners set here
     * capture audio, index and the player state at bind time, not at click time.
     */
    public void bindAudioItem(final AudioListViewHolder holder, final int index) {
        // Gives the row and the status container separate values under R.id.click_debounce;
        // DebounceTrack reads the view it is passed, and DebouncedItemClickListener logs this tag.
        holder.itemView.setTag(R.id.click_debounce, 1000);
        holder.statusContainer.setTag(R.id.click_debounce, 1001);
        final AudioModel audio = mDataList.get(index);
        final String audioTitle = audio.getName();
        audio.getId();
        audio.getResource();
        // Row height depends on duration. For example, a duration of 125 gives 60dp and a duration
        // of 0 gives 50dp. It is written into the existing LayoutParams, so a recycled row is
        // resized on every bind.
        holder.itemView.getLayoutParams().height = Utility.dp2px(audio.getDuration() > 0f ? 60 : 50);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.nameText.setText(audioTitle);
        // The shown number is one-based, so index 0 displays 1.
        holder.indexText.setText(String.format(StringDecryptor.decrypt(""), (index + 1)));
        CacheHelper.getDownloadInfo(audio);
        // Download, progress and wait views are hidden on each bind so a recycled row does not
        // keep another item's download state; only the download click shows waitBar again.
        holder.downloadImg.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.waitBar.setVisibility(View.GONE);
        // NORMAL items hide the status area. PAY, PAY_VIPF and VIP items show it with the close
        // icon when the item is unlocked, or with a lock icon, a hint text and a grey title when
        // it is not.
        PayType payType = audio.getPageType();
        if (payType == PayType.NORMAL) {
            holder.downloadContainer.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.GONE);
            holder.statusImg.setImageResource(getCloseIconResource());
            holder.statusText.setVisibility(View.GONE);
            holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
        } else {
            holder.downloadContainer.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.VISIBLE);
            // For paid items, either isPayFree or isCanPlay unlocks the row; otherwise it shows
            // the need_pay_tips text in color_FF8080.
            if (payType == PayType.PAY || payType == PayType.PAY_VIPF) {
                if (audio.isPayFree()) {
                    holder.statusImg.setImageResource(getCloseIconResource());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                } else if (audio.isCanPlay()) {
                    holder.statusImg.setImageResource(getCloseIconResource());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                } else {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusImg.setImageResource(R.drawable.lock_orang_s20);
                    holder.statusText.setText(mActivity.getResources().getString(R.string.need_pay_tips));
                    holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.color_FF8080));
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.gray_99));
                }
            } else if (payType == PayType.VIP) {
                if (audio.isPayFree()) {
                    holder.statusImg.setImageResource(getCloseIconResource());
                    holder.statusText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
                } else if (audio.isVipFree()) {
                    holder.statusImg.setImageResource(getCloseIconResource());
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
        // currentIndex is updated only when the player's index is below its audio count; otherwise
        // the previous value is kept.
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        if (playerState != null && playerState.getAudios() != null) {
            if (playerState.getIndex() < playerState.getAudios().size()) {
                currentIndex = playerState.getIndex();
            }
        }
        if (playListData != null) {
            throw null;
        }
        // Resets the playing indicator: the animation view is hidden and the sequence number
        // shown.
        holder.playImg.setVisibility(View.GONE);
        holder.indexText.setVisibility(View.VISIBLE);
        holder.nameText.setTextColor(mActivity.getResources().getColor(R.color.color_272727));
        holder.durationText.setTextColor(mActivity.getResources().getColor(R.color.color_B8C3E1));
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the clock would have no size.
        Drawable clock = mActivity.getResources().getDrawable(R.drawable.time_gray_s12);
        clock.setBounds(0, 0, clock.getMinimumWidth(), clock.getMinimumHeight());
        holder.durationText.setCompoundDrawables(clock, null, null, null);
        // The cast requires playImg to hold an AnimationDrawable. Stopping it keeps a recycled row
        // from animating, and the field ends up holding the drawable of the last row bound.
        animDrawable = (AnimationDrawable) holder.playImg.getDrawable();
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }

        // mIsEdit comes from the base adapter; the checkbox state is taken from selectedList on
        // each bind.
        holder.chooseImg.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.chooseImg.setImageResource(selectedList.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
        holder.downloadImg.setOnClickListener(v -> {
            // A download_type of 2 only shows a hint and starts no download.
            if (audio.getDownload_type() == 2) {
                ToastUtils.showShort(R.string.download_disable_hint);
                return;
            }
            // run() is called directly, so the database queries and the enqueue happen
            // synchronously on the click thread. A return inside only leaves run(), and the lookup
            // after it still executes.
            new Runnable() {
                @Override
                public void run() {
                    audio.getResource();
                    int id = audio.getId();
                    LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    LocalDatabaseHelper databaseHelper = LocalDatabaseHelper.getHelper();
                    HashMap<String, Object> fieldValues = new HashMap<>();
                    fieldValues.put(StringDecryptor.decrypt(""), id);
                    fieldValues.put(StringDecryptor.decrypt(""), true);
                    // Queries the download table with two field filters built from the item id and
                    // a true flag. If a record matches, the first one is passed to
                    // changeAudioDownloadInfo and no new task is made.
                    List<AudioDownloadInfo> downloadInfoList = databaseHelper.getDownloadAudiosDAO().queryForFieldValues(fieldValues);
                    if (downloadInfoList != null && downloadInfoList.size() > 0) {
                        DownloadHelper.changeAudioDownloadInfo(downloadInfoList.get(0), DownloadHelper.AUDIO_PAGE_TYPE_LIST);
                        return;
                    }
                    if (!DownloadHelper.containsAudioRecord(id)) { //下载记录里不存在
                        // The record is added before the task is queued, so a second tap on the
                        // same id goes to the startTask branch instead of queueing a duplicate.
                        DownloadHelper.addAudioRecord(id);
                        DownloadTask downloadTask = DownloadHelper.downloadAudio(audio, DownloadHelper.AUDIO_PAGE_TYPE_LIST);
                        // The wait indicator is shown only when a task was created and the queue
                        // accepted it; otherwise the row's views stay unchanged.
                        boolean tag = downloadTask != null && DownloadQueue.getInstance().enqueue(downloadTask);
                        if (tag) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.downloadImg.setVisibility(View.GONE);
                            holder.waitBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The id is already recorded, so the existing task is started again by its
                        // resource key.
                        DownloadQueue.getInstance().startTask(audio.getResource());
                    }
                }
            }.run();
            AudioDownloadInfo pageAlbumInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audio.getId());
            if (pageAlbumInfo != null && pageAlbumInfo.is_finished()) {
                pageAlbumInfo.isExist();
            }
        });
        // playerState is the snapshot taken during this bind, not the state at the time of the
        // click.
        holder.statusContainer.setOnClickListener(v -> handlePlayClick(holder, index, playerState, v));

        if (mIsEdit) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles membership and redraws only this row's checkbox, without notifying
                    // the adapter.
                    if (selectedList.contains(audio)) {
                        selectedList.remove(audio);
                    } else {
                        selectedList.add(audio);
                    }
                    holder.chooseImg.setImageResource(selectedList.contains(audio) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
                    // All-selected and nothing-selected each post one event with count -1; a
                    // partial selection posts two events, the first with the current size and the
                    // second with -1.
                    if (isAllSelected()) {
                        EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), -1, StringDecryptor.decrypt("")));
                    } else if (isNothingSelected()) {
                        EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), -1, StringDecryptor.decrypt("")));
                    } else {
                        EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), selectedList.size(), StringDecryptor.decrypt("")));
                        EventBus.getDefault().post(new SelectionEvent(StringDecryptor.decrypt(""), -1, StringDecryptor.decrypt("")));
                    }
                }
            });
        } else {
            // The listener keeps this index, which PlayItemRunnable uses as the queue's start
            // position within getDataList().
            holder.itemView.setOnClickListener(new DebouncedItemClickListener(this, index, audio));
        }
        holder.renderDuration(audio.getDuration());
    }

    /**
     * Does nothing while DebounceTrack flags the status container. Otherwise it reads the item at
     * the captured index again and removes it from the data list when it is still present and
     * playable and the player state has a valid index.
     */
    private void handlePlayClick(AudioListViewHolder holder, int index, AudioPlayerState playerState, View v) {
        if (DebounceTrack.isDeBounceTrackByTag(holder.statusContainer)) {
            return;
        }
        AudioModel audio = mDataList.get(index);
        if (getDataList().contains(audio) && audio.isCanPlay() && playerState != null
                && playerState.getAudios() != null && playerState.getIndex() < playerState.getAudios().size()) {
            playerState.getIndex();
            getDataList().remove(audio);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header row (type 2) needs no binding. With a header, position 3 maps to data index 2;
        // without one, position 3 maps to index 3.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                break;
            case 1:
                int index = hasHeader() ? position - 1 : position;
                bindAudioItem((AudioListViewHolder) holder, index);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2: {
                // The header holder wraps the single headerView instance; every view type other
                // than 2 builds an audio row.
                holder = new AlbumHeaderHolder(headerView);
                break;
            }
            default: {
                holder = new AudioListViewHolder(mActivity, parent, getAudioViewType());
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerView is set.
        if (hasHeader() && position == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    public final int getAudioViewType() {
        return 1;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public int getItemCount() {
        // For example, five items with a header give six rows, and five without a header give
        // five.
        int headerSize = hasHeader() ? 1 : 0;
        return mDataList.size() + headerSize;
    }

    public void applyPlayListData(AdapterUpdateEvent data) {
        AdapterUpdateEvent lastData = this.playListData;
        if (data != null) {
            throw null;
        }
        if (mDataList.size() > 0) {
            mDataList.get(0).getId();
            throw null;
        }
        if (lastData == null || mDataList.size() <= 0) {
            StringDecryptor.decrypt("");
            new StringBuilder().append(StringDecryptor.decrypt(""));
            throw null;
        }
        mDataList.get(0).getId();
        throw null;
    }
}
