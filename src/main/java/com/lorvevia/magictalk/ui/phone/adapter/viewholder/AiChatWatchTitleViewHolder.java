/*
 * Shows one watch category as a title row: the category icon, loaded with center-crop scaling, its
 * name, and a menu area whose tap hands the category model to the adapter's click listener.
 * initView looks up the three views and bind fills them, so bind depends on initView having run
 * first.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchCateModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatWatchAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;

public class AiChatWatchTitleViewHolder extends BaseViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public LinearLayout menuLayout;

    public AiChatWatchAdapter.OnWatchClickListener listener;

    public AiChatWatchTitleViewHolder(Context context, @LayoutRes int resource, ViewGroup parent, AiChatWatchAdapter.OnWatchClickListener listener) {
        super(context, resource, parent);
        this.listener = listener;
    }

    @Override
    public void initView(View itemView) {
        iconView = itemView.findViewById(R.id.aichatwatch_item_title_icon);
        titleView = itemView.findViewById(R.id.aichatwatch_item_title_txt);
        menuLayout = itemView.findViewById(R.id.aichatwatch_item_title_menu);
    }

    /**
     * A null model returns at once and leaves the row showing whatever an earlier bind put there;
     * a null or empty name is shown as an empty string.
     */
    public void bind(ChatWatchCateModel model) {
        if (model == null) {
            return;
        }
        ImageDisplayer.displayImage(model.category_icon, iconView, ImageView.ScaleType.CENTER_CROP);
        titleView.setText(TextUtils.isEmpty(model.category_name) ? "" : model.category_name);

        // Each bind replaces the menu listener with one that captures this model. The listener
        // field is checked at tap time, so a holder built with a null listener ignores taps.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCateClicked(model);
                }
            }
        });
    }
}
