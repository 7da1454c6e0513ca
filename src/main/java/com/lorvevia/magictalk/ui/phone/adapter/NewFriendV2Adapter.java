/*
 * Builds a mixed feed from one list of FriendModel entries, where each entry's type field chooses
 * its row layout: a big photo header, a topic title, a topic list, a past-topics title or a
 * past-topics row. createHolder builds the holder for a type, and bindHolder casts it to match and
 * feeds it the entry at the same position in items. topicListener goes to every holder except the
 * topic-title one. offset only affects getAdjustedPosition.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV2HeaderListViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV2HeaderTitleViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV2HeaderViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV2PastTopicsListViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV2PastTopicsTitleListViewHolder;

import app.ui.gallery.listener.FeedCallback;

import java.util.List;

public class NewFriendV2Adapter extends BaseAdapter<FriendModel, BaseViewHolder> {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_HEADER_PHOTO = 1;
    public static final int TYPE_HEADER_TITLE_TOPIC = 2;
    public static final int TYPE_HEADER_TOPIC_LIST = 3;
    public static final int TYPE_PAST_TOPIC_TITLE = 4;
    public static final int TYPE_PAST_TOPIC_LIST = 5;
    public final FeedCallback topicListener;
    /**
     * Rows are read from this field, not from the base adapter's data; setItems replaces it and
     * refreshes the whole list.
     */
    public List<FriendModel> items;
    public int offset;

    public NewFriendV2Adapter(Context context, FeedCallback topicListener) {
        super(context);
        this.topicListener = topicListener;
    }

    /**
     * Past-topics title rows and TYPE_NONE rows get no bind call, so they show their layout as
     * inflated.
     */
    @Override
    public void bindHolder(FriendModel itemParent, @NonNull BaseViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_HEADER_PHOTO:
                NewFriendV2HeaderViewHolder headViewHolder = (NewFriendV2HeaderViewHolder) holder;
                headViewHolder.bind(items.get(position));
                break;
            case TYPE_HEADER_TITLE_TOPIC:
                NewFriendV2HeaderTitleViewHolder headerTitleViewHolder = (NewFriendV2HeaderTitleViewHolder) holder;
                headerTitleViewHolder.bind(items.get(position));
                break;
            case TYPE_HEADER_TOPIC_LIST:
                NewFriendV2HeaderListViewHolder headerListViewHolder = (NewFriendV2HeaderListViewHolder) holder;
                headerListViewHolder.bind(items.get(position));
                break;
            case TYPE_PAST_TOPIC_LIST:
                NewFriendV2PastTopicsListViewHolder pastTopicsListViewHolder = (NewFriendV2PastTopicsListViewHolder) holder;
                pastTopicsListViewHolder.bind(items.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_PHOTO:
                holder = new NewFriendV2HeaderViewHolder(mContext, R.layout.new_friend_v2_header_big_photo_layout, parent, topicListener);
                break;
            case TYPE_HEADER_TITLE_TOPIC:
                holder = new NewFriendV2HeaderTitleViewHolder(mContext, R.layout.new_friend_v2_header_title_layout, parent);
                break;
            case TYPE_HEADER_TOPIC_LIST:
                holder = new NewFriendV2HeaderListViewHolder(mContext, R.layout.new_friend_v2_header_list_layout, parent, topicListener);
                break;
            case TYPE_PAST_TOPIC_TITLE:
                holder = new NewFriendV2PastTopicsTitleListViewHolder(mContext, R.layout.new_friend_v2_past_topics_title_layout, parent, topicListener);
                break;
            case TYPE_PAST_TOPIC_LIST:
                holder = new NewFriendV2PastTopicsListViewHolder(mContext, R.layout.new_friend_v2_past_topics_list_layout, parent, topicListener);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to TYPE_NONE rather than failing, but items itself must already be
        // set.
        if (items.get(position) != null) {
            return items.get(position).type;
        }
        return TYPE_NONE;
    }

    /**
     * Maps a row position to a zero-based index by removing three leading rows plus offset,
     * clamped at zero. Example: position 6 with offset 1 gives 6-2-1-1 = 2. Position 2 with offset
     * 0 gives -1, which is clamped to 0. Position 0 or below gives 0 directly.
     */
    public int getAdjustedPosition(int actualPosition) {
        if (actualPosition > 0) {
            return Math.max(actualPosition - 2 - 1 - offset, 0);
        }
        return 0;
    }

    /**
     * The header counts as shown when the first row is anything other than a past-topics row or
     * TYPE_NONE. items must hold at least one element.
     */
    public boolean isHeaderShown() {
        int itemType = getItemViewType(0);
        return itemType != TYPE_PAST_TOPIC_LIST && itemType != TYPE_NONE;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<FriendModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
