/*
 * Supplies the rows of a video player's more-actions menu. A fixed master list of four actions,
 * each keyed by a view id, is built once, and the RecyclerView shows a visible subset copied from
 * it. Callers hide or restore actions with removeItem and addItem, and flip the first two actions'
 * checked icons from favorite state with refreshVideoState and refreshAlbumState. Taps reach
 * OnActionClickListener as the action's view id. Both refresh methods address the visible list by
 * the fixed positions 0 and 1.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.MoreActionItem;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMoreActionAdapter extends RecyclerView.Adapter<VideoMoreActionAdapter.ViewoMoreHolder> {

    /**
     * Visible subset in display order. It is a copy-on-write list, so removeItem can remove while
     * its for-each walks a snapshot without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<MoreActionItem> displayedItems;
    public final Context context;
    public final OnActionClickListener listener;
    /**
     * Master list in canonical order; its indices are the insert positions addItem uses when
     * restoring an action.
     */
    public List<MoreActionItem> items;

    public VideoMoreActionAdapter(Activity activity, OnActionClickListener listener) {
        this.context = activity;
        this.listener = listener;
        // Must run before the copy below, which reads items.
        initItems();
        displayedItems = new CopyOnWriteArrayList<>();
        displayedItems.addAll(items);
    }

    public final void initItems() {
        items = new ArrayList<>();
        items.add(new MoreActionItem(R.id.add_favorite_video, R.drawable.video_playset_single_n, StringDecryptor.decrypt(""), R.drawable.video_playset_single_h));
        items.add(new MoreActionItem(R.id.add_favorite_album, R.drawable.video_playset_album_n, StringDecryptor.decrypt(""), R.drawable.video_playset_album_h));
        items.add(new MoreActionItem(R.id.shield_video, R.drawable.icon_shield, StringDecryptor.decrypt("")));
        items.add(new MoreActionItem(R.id.palyer_more_report, R.drawable.icon_player_report, StringDecryptor.decrypt("")));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewoMoreHolder holder, int position) {
        if (displayedItems != null && displayedItems.size() > 0) {
            MoreActionItem item = displayedItems.get(position);
            if (item != null) {

                // A checked resource id of 0 means there is no alternate icon, so the normal icon
                // stays even when the item is checked.
                if (item.isChecked() && item.getCheckedSourceId() != 0) {
                    holder.imageView.setImageResource(item.getCheckedSourceId());
                } else {
                    holder.imageView.setImageResource(item.getResourceId());
                }

                holder.title.setText(item.getTitle());
                holder.mItemBtn.setId(item.getId());

                // The id is also kept as the tag, so the click handler reads it from the view at
                // click time; the (int) cast unboxes that Integer.
                holder.mItemBtn.setTag(item.getId());

                holder.mItemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.disableFor2Seconds(v);
                        if (listener != null) {
                            int id = (int) holder.mItemBtn.getTag();
                            listener.onClick(id);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public ViewoMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.video_more_item, parent, false);
        return new ViewoMoreHolder(view);
    }

    /**
     * Removes the first visible action with this id and refreshes every row; an unknown id changes
     * nothing.
     */
    public void removeItem(int id) {
        for (MoreActionItem item : displayedItems) {
            if (item.getId() == id) {
                displayedItems.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Restores a master action to the visible list, and does nothing if it is already visible or
     * the id is unknown. Its master index i is the insert position when the list reaches that far;
     * otherwise it is appended. With shield hidden, visible is [video, album, report]; re-adding
     * shield (i=2) gives size-1=2>=2, so it goes in at 2 and the list becomes [video, album,
     * shield, report].
     */
    public void addItem(int id) {
        boolean canAdd = true;
        for (MoreActionItem item : displayedItems) {
            if (item.getId() == id) {
                canAdd = false;
                break;
            }
        }

        if (canAdd) {
            for (int i = 0; i < items.size(); i++) {
                MoreActionItem item = items.get(i);
                if (item.getId() == id) {
                    if (displayedItems.size() == 0) {
                        displayedItems.add(item);
                    } else if (displayedItems.size() - 1 >= i) {
                        displayedItems.add(i, item);
                    } else {
                        displayedItems.add(item);
                    }

                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sets the checked flag at visible position 1 from the album's favorite state and redraws only
     * that row; a null album is ignored. Position 1 must still hold the album-favorite action, and
     * the list needs at least two items or get throws.
     */
    public void refreshAlbumState(Album mCurrentAlbum) {
        if (mCurrentAlbum == null) {
            return;
        }

        boolean isCollect = FavoriteActionUtil.queryFavoriteAlbumState(mCurrentAlbum.getId());

        if (isCollect) {
            displayedItems.get(1).setChecked(true);
        } else {
            displayedItems.get(1).setChecked(false);
        }
        notifyItemChanged(1);
    }

    /**
     * Works like refreshAlbumState, but for the video favorite held at visible position 0.
     */
    public void refreshVideoState(VideoModel mCurrentVideoModel) {
        if (mCurrentVideoModel == null) {
            return;
        }
        boolean isCollect = FavoriteActionUtil.queryFavoriteVideoState(mCurrentVideoModel.getId());

        if (isCollect) {

            displayedItems.get(0).setChecked(true);
        } else {

            displayedItems.get(0).setChecked(false);
        }
        notifyItemChanged(0);
    }

    /**
     * ButterKnife.bind fills the three annotated fields through the matching _ViewBinding class.
     */
    public class ViewoMoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        public ImageView imageView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.more_item_btn)
        public RelativeLayout mItemBtn;

        public ViewoMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the view id of the tapped action, as set on the row button in onBindViewHolder.
     */
    public interface OnActionClickListener {
        void onClick(int actionId);
    }
}
