/*
 * Shows riddle categories as an endlessly repeating list. getItemCount reports Integer.MAX_VALUE
 * whenever there is any data, and each adapter position is wrapped back onto mDataList with a
 * modulo. Each row gets the category icon and name, and a click reports the wrapped index rather
 * than the raw adapter position.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiRiddleCategoryViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;

public class AiRiddleCategoryAdapter extends BaseRecyclerAdapter<ChatRiddleCategories> {
    public AiRiddleCategoryAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiRiddleCategoryViewHolder(mActivity, R.layout.layout_riddle_category_item, parent);
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, which also keeps the modulo in onBindViewHolder from
        // dividing by zero.
        return mDataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example: with 4 categories, positions 0, 4 and 1000 all map to index 0, and position 7
        // maps to index 3.
        final int categoryPosition = position % mDataList.size();
        if (holder instanceof AiRiddleCategoryViewHolder) {
            AiRiddleCategoryViewHolder childHolder = (AiRiddleCategoryViewHolder) holder;

            ImageDisplayer.displayImage(mDataList.get(categoryPosition).icon, childHolder.iconView);
            childHolder.titleText.setText(mDataList.get(categoryPosition).name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(categoryPosition, view);
                    }
                }
            });
        }
    }
}
