/*
 * Renders play-time choices as rows whose icon marks the active choice. The active choice is
 * judged from values stored in AppPreferences, not from state kept in the adapter. Each tap
 * reports either the preset duration or a custom request to the TimeSelectListener. It then
 * redraws all rows so they re-read the stored mode and preset.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.PlaySetTimeModelNew;

import app.AppContext;
import app.AppPreferences;

public class PlayTimeAdapterNew extends BaseAdapter<PlaySetTimeModelNew, PlayTimeAdapterNew.TimeViewHolder> {
    public TimeSelectListener listener;

    public PlayTimeAdapterNew(Context context, TimeSelectListener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    public TimeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeViewHolder(mContext, R.layout.item_play_time, parent);
    }

    @Override
    public void bindHolder(PlaySetTimeModelNew model, @NonNull TimeViewHolder holder, int position) {
        holder.bind(model);
    }

    /**
     * Inner rather than static so it can reach the adapter's listener and notifyDataSetChanged.
     */
    public class TimeViewHolder extends BaseViewHolder {
        public ImageView icon;

        public TimeViewHolder(@NonNull Context context, int layoutResId, ViewGroup parent) {
            super(context, layoutResId, parent);
        }

        public void bind(PlaySetTimeModelNew model) {
            if (model == null) {
                return;
            }
            // Both stored values are read fresh on every bind. A flag of 2 is the mode paired with
            // the timeType 2 row.
            int flag = AppPreferences.getInstance(AppContext.getApplication()).getPlayTimeMode();
            long longTime = AppPreferences.getInstance(AppContext.getApplication()).getPresetPlayTime();
            // The timeType 2 row is checked only when flag is 2. Any other row is checked only
            // when flag is not 2 and its presetTime equals the stored preset. Example: with flag
            // 1, stored preset 600000 and rows of 300000 and 600000, only the second row is
            // checked, and with flag 2 neither is.
            if (2 == model.timeType) {
                if (2 == flag) {
                    icon.setImageResource(model.selectedIcon);
                } else {
                    icon.setImageResource(model.unselectedIcon);
                }
            } else if (2 == flag) {
                icon.setImageResource(model.unselectedIcon);
            } else if (model.presetTime == longTime) {
                icon.setImageResource(model.selectedIcon);
            } else {
                icon.setImageResource(model.unselectedIcon);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.timeType == 2) {
                        if (listener != null) {
                            listener.onCustomClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onTimeClick(model.presetTime);
                        }
                    }
                    // Rebinding every row is what moves the check mark, since bind derives
                    // selection from preferences and not from the tapped row.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void initView(View itemView) {
            icon = itemView.findViewById(R.id.select_tag_iv);
        }
    }

    public interface TimeSelectListener {
        void onTimeClick(long preset);

        void onCustomClick();
    }
}
