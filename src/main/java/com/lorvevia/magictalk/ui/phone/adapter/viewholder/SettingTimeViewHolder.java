/*
 * Shows one preset time option and marks it selected when it equals the option PresetTimeUtil
 * holds as current.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.TimeSetModel;
import com.lorvevia.magictalk.util.PresetTimeUtil;

public class SettingTimeViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView selectFlagView;


    public SettingTimeViewHolder(@NonNull View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.item_countdown_name_tv);
        selectFlagView = (ImageView) itemView.findViewById(R.id.select_flag_iv);
    }

    public void bind(TimeSetModel model) {
        nameView.setText(model.getTitle());
        // Selection comes from the shared singleton at bind time, so rows only update their flags
        // when the adapter rebinds them after the selection changes.
        boolean isSelected = model.equals(PresetTimeUtil.getInstance().getSelectPreSetModel());
        // INVISIBLE keeps the flag's space, so the name does not shift between selected and
        // unselected rows.
        selectFlagView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The selected state lets state-based colours or drawables on the name follow the
        // selection.
        nameView.setSelected(isSelected);
    }


}
