/*
 * Feeds a RecyclerView of character tiles from the inherited mDataList. Each model's image, name
 * and selection mark are bound into an AiNewSelectCharacterViewHolder built from
 * layout_ai_new_select_character. setData replaces the whole list and addData appends a page, and
 * each one sends its own matching notify call. Every tap is reported through the
 * OnItemClickListener given to the constructor.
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

import java.util.List;

/**
 * AI 角色列表（三列网格），点击回调所选角色
 */
public class ChatStarAdapter extends BaseRecyclerAdapter<ChatCartoonsModel> {

    public interface OnItemClickListener {
        /**
         * Both overloads have default bodies, so an implementer overrides whichever one it needs.
         * The adapter only calls the two-argument form, which falls through to this one unless it
         * is overridden.
         */
        default void onItemClicked(ChatCartoonsModel item) {
        }

        default void onItemClicked(View view, ChatCartoonsModel item) {
            onItemClicked(item);
        }
    }

    public final OnItemClickListener listener;

    public ChatStarAdapter(Activity activity, OnItemClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * A null list clears the tiles instead of throwing, and the full notifyDataSetChanged redraws
     * everything because the old and new contents may have nothing in common.
     */
    public void setData(List<ChatCartoonsModel> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ChatCartoonsModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The size is taken before the append so the insert notice covers only the new rows. With
        // 10 tiles and 5 new ones, it reports 5 items starting at index 10.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiNewSelectCharacterViewHolder(mActivity, R.layout.layout_ai_new_select_character, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AiNewSelectCharacterViewHolder childHolder = (AiNewSelectCharacterViewHolder) holder;
        final ChatCartoonsModel item = mDataList.get(position);
        ImageDisplayer.displayImage(item.image, childHolder.imageView);
        childHolder.nameText.setText(item.name);
        // The mark shows only when getSelected(), turned into text by String.valueOf, exactly
        // equals the decrypted constant.
        boolean selected = StringDecryptor.decrypt("VA==").equals(String.valueOf(item.getSelected()));
        childHolder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so that it captures this row's item and not the one a
        // recycled view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(v, item);
                }
            }
        });
    }
}
