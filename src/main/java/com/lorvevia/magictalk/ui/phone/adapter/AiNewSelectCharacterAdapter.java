/*
 * Binds ChatCartoonsModel entries from the base adapter's mDataList into
 * AiNewSelectCharacterViewHolder rows. Each row shows the image through ImageDisplayer and the
 * name as text. A selected icon appears only when getSelected() equals one fixed string from
 * StringDecryptor. Row clicks are passed to the base adapter's mOnClickListener together with the
 * row position.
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
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiNewSelectCharacterViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;

import app.StringDecryptor;

public class AiNewSelectCharacterAdapter extends BaseRecyclerAdapter<ChatCartoonsModel> {
    public AiNewSelectCharacterAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiNewSelectCharacterViewHolder(mActivity, R.layout.layout_ai_new_select_character, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AiNewSelectCharacterViewHolder) {
            AiNewSelectCharacterViewHolder childHolder = (AiNewSelectCharacterViewHolder) holder;

            ImageDisplayer.displayImage(mDataList.get(position).image, childHolder.imageView);
            childHolder.nameText.setText(mDataList.get(position).name);

            // A null selection value and any value other than the fixed marker both hide the icon;
            // the explicit GONE branches are needed because a recycled holder keeps the visibility
            // set for its previous item.
            if (mDataList.get(position).getSelected() != null) {
                if (mDataList.get(position).getSelected().equals(StringDecryptor.decrypt("VA=="))) {
                    childHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    childHolder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                childHolder.selectedIcon.setVisibility(View.GONE);

            }
            // A new listener is attached on each bind so a recycled row reports the position of
            // the item it now shows, and the call is skipped while no click listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, view);
                    }
                }
            });
        }
    }
}
