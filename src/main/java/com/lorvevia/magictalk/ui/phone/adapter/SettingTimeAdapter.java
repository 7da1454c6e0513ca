/*
 * Shows a fixed list of nine TimeSetModel entries, built in the constructor, as RecyclerView rows.
 * Each row is inflated from item_player_countdown and filled by SettingTimeViewHolder. A tap
 * stores a non-custom model as the PresetTimeUtil singleton's preset selection. It then hands the
 * model to the SelectionListener, if there is one, and rebinds every row.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.TimeSetModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.SettingTimeViewHolder;
import com.lorvevia.magictalk.util.PresetTimeUtil;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 播放器倒计时
 * </pre>
 */
public class SettingTimeAdapter extends RecyclerView.Adapter<SettingTimeViewHolder> {

    public Context context;
    /**
     * Row i in the list is models.get(i), so the order of the constructor's adds is the on-screen
     * order.
     */
    public List<TimeSetModel> models = new ArrayList<>();
    public SelectionListener listener;

    public SettingTimeAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        // The first argument takes the values 34, 35 and 33 as written. The only non-zero second
        // arguments of the 35 entries are products such as 15 * 60 * 1000 = 900000.
        models.add(new TimeSetModel(34, 0, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(35, 15 * 60 * 1000L, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(34, 2, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(35, 30 * 60 * 1000L, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(34, 4, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(35, 45 * 60 * 1000L, StringDecryptor.decrypt("")));
        models.add(new TimeSetModel(34, 9, StringDecryptor.decrypt("")));
        // This is the only entry built with the extra trailing true argument.
        models.add(new TimeSetModel(35, 0, StringDecryptor.decrypt(""), true));
        models.add(new TimeSetModel(33, 0, StringDecryptor.decrypt("")));
    }

    @Override
    @NonNull
    public SettingTimeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_player_countdown, viewGroup, false);
        return new SettingTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingTimeViewHolder settingTimeViewHolder, int i) {
        final TimeSetModel model = models.get(i);
        // models is public and mutable, so a null added from outside gives a row with no bound
        // data and no click handler.
        if (model == null) {
            return;
        }
        settingTimeViewHolder.bind(model);

        // The lambda captures this row's model. Rebinding a recycled holder replaces the handler,
        // so a tap always reports the model bound last.
        settingTimeViewHolder.itemView.setOnClickListener(v -> onItemClicked(model, v));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private void onItemClicked(TimeSetModel model, View v) {
        // Custom entries skip the preset store but still reach the listener.
        if (!model.isCustom()) {
            PresetTimeUtil.getInstance().setSelectPreSetModel(model);
        }
        if (listener != null) {
            listener.onSelected(model);
        }
        // Rebinds all rows, which also reattaches every click handler.
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelected(TimeSetModel model);
    }
}
