/*
 * Shows pocket audio items in a list with two modes switched by setEdit. In edit mode a tap adds
 * or removes the item in checkedIdList, reports the new count through SelectCountListener and
 * redraws that row. Outside edit mode a tap posts an AudioQueue on EventBus, built from every item
 * of the tapped item's type, and opens LrcActivity when the audio can play. selectAll,
 * clearSelection and isAllSelected read and write the same checkedIdList that the rows use to draw
 * their checkboxes.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.PocketAudioBean;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.AudioQueue;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AudioPocketMoreListAdapter extends BaseAdapter<PocketAudioBean, AudioPocketMoreListAdapter.AudioPocketMoreListHolder> {

    /**
     * Selected items, matched with PocketAudioBean equality by contains and remove. clearData and
     * setEdit leave it untouched, so only clearSelection or selectAll reset it.
     */
    public final ArrayList<PocketAudioBean> checkedIdList = new ArrayList<>();
    
    public int playListType = 34;
    public int playAlbumType = 35;
    public int playAllType = 36;
    public int playSingleType = 33;
    public SelectCountListener mSelectCountListener;
    public boolean editMode;
    public String sourceTag;

    public AudioPocketMoreListAdapter(Context context) {
        super(context);
    }

    public interface SelectCountListener {
        void onCountChanged(int count);
    }

    /**
     * Empties the bound data but keeps checkedIdList, so a selection can outlive the rows it
     * refers to.
     */
    @Override
    public void clearData() {
        if (getDatas() != null) {
            getDatas().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindHolder(PocketAudioBean object, @NonNull AudioPocketMoreListHolder holder, final int position) {
        // Any exception while binding is swallowed and leaves the row partly filled. Items without
        // an AudioModel return before any view is set.
        try {
            if (object == null || object.getAudioModel() == null) {
                return;
            }
            AudioModel model = object.getAudioModel();
            // The cover comes from the model's playlist image. With no playlist, an empty URL is
            // passed together with the default audio drawable.
            ImageDisplayer.displayImage(model.getPlaylists() != null ? model.getPlaylists().getNewImageUrl() : "", holder.coverView, R.drawable.icon_audio_default_img);
            holder.titleView.setText(model.getName());

            boolean checked = checkedIdList.contains(object);
            holder.selectView.setImageResource(checked ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);

            holder.selectView.setVisibility(editMode ? View.VISIBLE : View.GONE);

            // The duration is split by 60 into minute and second. For example, 125.7 gives minute
            // 2 and second 5, because the float remainder 5.7 is truncated. Both values are under
            // 10, so each gets the decoded prefix string before being formatted into
            // R.string.duration. Zero or negative durations hide the time view.
            float duration = model.getDuration();
            if (duration > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                int minute = (int) (duration / 60);
                int second = (int) (duration % 60);
                String minStr = minute < 10 ? StringDecryptor.decrypt("VQ==") + minute : minute + "";
                String secondStr = second < 10 ? StringDecryptor.decrypt("VQ==") + second : second + "";
                String text = String.format(mContext.getResources().getString(R.string.duration), minStr, secondStr);
                holder.timeView.setText(text);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

            // Only items of type 41 show the formatted total size. Every other type hides the size
            // view.
            if (object.getType() == 41) {
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.sizeView.setText(Utility.getPrintSize(model.getTotalSize()));
            } else {
                holder.sizeView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is captured when the row is bound and is passed to
                    // notifyItemChanged, so only this row's checkbox is redrawn.
                    if (editMode) {
                        if (checkedIdList.contains(object)) {
                            checkedIdList.remove(object);
                        } else {
                            checkedIdList.add(object);
                        }

                        if (mSelectCountListener != null) {
                            mSelectCountListener.onCountChanged(checkedIdList.size());
                        }
                        notifyItemChanged(position);
                    } else {

                        if (object.getAudioModel() == null) {
                            return;
                        }

                        // The queue holds every item that shares the tapped item's type, in data
                        // order. Playback starts at the tapped model's index in that list, found
                        // with AudioModel equality.
                        ArrayList<AudioModel> audioList = getTypedAudioModels(object.getType());

                        CacheHelper.getDownloadInfo(model);
                        EventBus.getDefault().post(new AudioQueue(audioList, audioList.indexOf(model), "", 0));
                        // The queue is posted even when the model cannot play. Only opening the
                        // lyrics screen depends on isCanPlay.
                        if (model.isCanPlay()) {
                            LrcActivity.start(mContext);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // binding errors are ignored
        }
    }

    @Override
    public AudioPocketMoreListHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioPocketMoreListHolder(mContext, R.layout.item_audio_pocket_list_layout, parent);
    }

    public static class AudioPocketMoreListHolder extends BaseViewHolder {

        public TextView timeView;

        public TextView sizeView;

        public ImageView coverView, stateView,selectView;

        public TextView titleView;

        public AudioPocketMoreListHolder(@NonNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public void initView(View view) {
            selectView = view.findViewById(R.id.iv_select);
            coverView = view.findViewById(R.id.iv_audio);
            titleView = view.findViewById(R.id.tv_audio_name);
            stateView = view.findViewById(R.id.iv_audio_state);
            timeView = view.findViewById(R.id.tv_audio_time);
            sizeView = view.findViewById(R.id.tv_audio_size);
        }
    }

    /**
     * Collects the AudioModel of each non-null item whose type equals type, keeping list order.
     * Items with a null model still add a null entry, and no data gives an empty list.
     */
    public final ArrayList<AudioModel> getTypedAudioModels(int type) {
        ArrayList<AudioModel> typedModels = new ArrayList<>();
        if (getDatas() != null) {
            for (PocketAudioBean typedBean : getDatas()) {
                if (typedBean != null && typedBean.getType() == type) {
                    typedModels.add(typedBean.getAudioModel());
                }
            }
        }
        return typedModels;
    }

    /**
     * True when the selection count is at least the data count. An empty list therefore counts as
     * all selected, since 0 >= 0.
     */
    public boolean isAllSelected() {
        return checkedIdList != null && getDatas() != null && checkedIdList.size() >= getDatas().size();
    }

    /**
     * Replaces the selection with every data item, null entries included. It then reports the
     * count and redraws all rows.
     */
    public void selectAll() {
        if (checkedIdList != null && getDatas() != null) {
            checkedIdList.clear();
            checkedIdList.addAll(getDatas());
            if (mSelectCountListener != null) {
                mSelectCountListener.onCountChanged(checkedIdList.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * After clearing, the listener receives 0 and every row is redrawn as unselected.
     */
    public void clearSelection() {
        if (checkedIdList != null) {
            checkedIdList.clear();
            if (mSelectCountListener != null) {
                mSelectCountListener.onCountChanged(checkedIdList.size());
            }
            notifyDataSetChanged();
        }
    }

    public void setCountListener(SelectCountListener listener) {
        mSelectCountListener = listener;
    }
    
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Redraws every row so the checkboxes appear or hide. The current selection is kept across
     * mode changes.
     */
    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
