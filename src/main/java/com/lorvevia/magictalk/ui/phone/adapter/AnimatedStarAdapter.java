/*
 * Shows BrandEntranceItem entries, each with a square image, a title and a history marker, and
 * opens the item's target URL when it is tapped. The adapter owns its item list, and replaceAll or
 * clear changes it in full, each followed by notifyDataSetChanged. Each view holder binds one item
 * and registers itself as the row's click listener. All holders share one lastClickTime, so the
 * 500 ms tap filter applies across rows. Before navigating, a click writes the album id and a page
 * source into static fields of ReportConfig and PageSourceConstants.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.BrandEntranceItem;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.StringDecryptor;
import app.report.ReportConfig;

import java.util.ArrayList;
import java.util.List;

public class AnimatedStarAdapter extends RecyclerView.Adapter<AnimatedStarAdapter.AnimatedStarViewHolder> implements View.OnClickListener {
    public final Context context;
    public final List<BrandEntranceItem> items;


    public AnimatedStarAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for positions at or past the end, so onBindViewHolder
     * leaves that row untouched.
     */
    public BrandEntranceItem getItem(int position) {
        if (null == items || items.size() == 0 || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return null == items? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AnimatedStarViewHolder holder, int position) {
        BrandEntranceItem item = getItem(position);
        if (null == item) {
            return;
        }
        holder.bind(item);

    }

    @NonNull
    @Override
    public AnimatedStarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View ret = LayoutInflater.from(context).inflate(R.layout.animated_star_list_item_layout, parent, false);

        return new AnimatedStarViewHolder(ret);
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list have
     * no effect; a null list makes ArrayList.addAll throw NullPointerException after the old items
     * are already cleared.
     */
    public void replaceAll(List<BrandEntranceItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Belongs to the adapter, not to a holder, so a tap on one row within 500 ms of an accepted
     * tap on another row is also dropped.
     */
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {

    }

    public class AnimatedStarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView history_tag;
        public final ImageView albumImage;
        public final TextView titleView;
        public BrandEntranceItem item;

        public AnimatedStarViewHolder(@NonNull View itemView) {
            super(itemView);

            albumImage = itemView.findViewById(R.id.album_img);
            history_tag = itemView.findViewById(R.id.iv_history_tag);
            titleView = itemView.findViewById(R.id.album_title);
        }

        public void bind(BrandEntranceItem item) {
            this.item = item;
            String url = item.getSqu_image();
            // The marker shows only when the album id is in the ids of ReportConfig.starHistory,
            // and it is set to GONE otherwise, so a recycled row does not keep a previous item's
            // marker.
            if (ReportConfig.starHistory.getIds().contains(item.getAlbum_id())) {
                history_tag.setVisibility(View.VISIBLE);
            } else {
                history_tag.setVisibility(View.GONE);
            }
            ImageDisplayer.displayImage(url, albumImage);
            titleView.setText(item.getTitle());
            // Registering on every bind causes no harm, because the holder is the listener and
            // reads its item field when the tap happens.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // For example, if a tap is accepted at 1000 ms, a tap at 1300 ms is dropped (300 <
            // 500), and a tap at 1500 ms goes through and resets the time to 1500.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The search source is used when it is non-empty; otherwise a value from
            // StringDecryptor is used.
            if (!TextUtils.isEmpty(PageSourceConstants.VIDEO_SEARCH_SOURCE)) {
                PageSourceConstants.VIDEO_SOURCE = PageSourceConstants.VIDEO_SEARCH_SOURCE;
            } else {
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
            }
            ReportConfig.rawCache = item.getAlbum_id();
            // context is cast to Activity here, so the adapter must be built with an Activity or
            // the tap throws ClassCastException.
            Utility.parseTargetUrl(((Activity) context), item.getUrl());
        }
    }
}
