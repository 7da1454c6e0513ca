/*
 * Shows a grid or strip of character thumbnails whose length is fixed at construction, separately
 * from the data. Rows cycle through mDataList using the position modulo the list size. Each row
 * loads the model's image, shows the selected icon for the marked model, and reports taps through
 * the base adapter's click listener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatNewCharacterViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;

import app.StringDecryptor;

public class AiChatNewCharacterAdapter extends BaseRecyclerAdapter<ChatCartoonsModel> {
    /**
     * The number of rows shown, taken from the constructor and independent of mDataList.size().
     */
    public int itemCount;

    public AiChatNewCharacterAdapter(Activity activity, int mItemCount) {
        super(activity);
        this.itemCount =  mItemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AiChatNewCharacterViewHolder) {
            final AiChatNewCharacterViewHolder v = (AiChatNewCharacterViewHolder) holder;
            // With no data loaded, binding does nothing, so a recycled holder keeps whatever image
            // and icon state it had before.
            if (mDataList.size() > 0) {
                // Wraps the position around the data. For example, with 3 models and position 7,
                // the index is 1.
                int index = position % mDataList.size();
                ImageDisplayer.displayImage(mDataList.get(index).image, v.picture);
                // Shows the selection icon only when the model's selected value equals a fixed
                // marker string. A null value hides it.
                if (mDataList.get(index).getSelected() != null && mDataList.get(index).getSelected().equals(StringDecryptor.decrypt("VA=="))) {
                    v.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    v.selectIcon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickListener != null) {
                            // Reports the raw row position, not the wrapped index, so a listener
                            // working with 3 models and position 7 must fold it itself.
                            mOnClickListener.onClick(position, view);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiChatNewCharacterViewHolder(mActivity, R.layout.layout_aichat_new_character, parent);
    }

}
