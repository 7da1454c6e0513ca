/*
 * Builds a header view for a goods album list. It inflates a layout that holds three header images
 * and a three-column grid of album items. bindHeader then loads the images, sends taps on the
 * header image to an ad-click action, fills the grid and pushes the grid down below the header
 * art. The inner adapter and holders share one click listener that lives on the outer view, and
 * each holder copies it when it is bound, so set the listener before rows are bound. A tap on a
 * grid item reports its module through that listener, while a tap on the header image goes to
 * AdClickManager instead.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.data.goods.TakeGoodsAlbumHeaderListModule;
import com.lorvevia.magictalk.data.goods.TakeGoodsAlbumHeaderModule;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.TakeGoodsAlbumHeaderListDecoration;
import com.lorvevia.magictalk.view.ads.AdClickManager;

import app.StringDecryptor;
import app.ui.gallery.listener.VideoActionListener;

import java.util.ArrayList;
import java.util.List;

public class AoFeiGoodsAlbumHeader extends ConstraintLayout {

    public RecyclerView recyclerView;
    public AlbumListAdapter adapter;
    public Context context;
    /**
     * Shared with the adapter: onBindViewHolder hands the current value to each holder, so a
     * change reaches only rows bound afterwards.
     */
    public VideoActionListener clickListener;
    /**
     * Cached by bindHeader from ScreenUtils; it sizes the gap above the grid.
     */
    public int screenWidth;
    public ImageView headerImg;
    public ImageView headerBgImg;
    public ImageView headerBorderImg;

    public AoFeiGoodsAlbumHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AoFeiGoodsAlbumHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates straight into this ConstraintLayout, so the findViewById calls below must run
        // after it.
        inflate(context, R.layout.aofei_header_layout, this);
        recyclerView = findViewById(R.id.recyclerView);
        headerImg = findViewById(R.id.headerImg);
        headerBgImg = findViewById(R.id.headerBg);
        headerBorderImg = findViewById(R.id.headerBorder);
        adapter = new AlbumListAdapter();
        //创建三列的网格LayoutManager
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(context, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new TakeGoodsAlbumHeaderListDecoration());
        //设置adapter
        recyclerView.setAdapter(adapter);
        // Adds 12dp of horizontal padding on both sides of the grid; top and bottom padding stay
        // 0.
        recyclerView.setPadding(Utility.dp2px(context,12),0,Utility.dp2px(context,12),0);
    }

    /**
     * Safe to call again on rebind: images already showing the same URL are skipped, the header
     * click listener is replaced, and a null or empty list leaves the grid's previous items in
     * place.
     */
    public void bindHeader(TakeGoodsAlbumHeaderModule headerModule, @Nullable List<TakeGoodsAlbumHeaderListModule> moduleData) {
        loadImage(headerImg, headerModule.wish_list_head_image);
        loadImage(headerBgImg, headerModule.wish_list_head_background_image);
        loadImage(headerBorderImg, headerModule.wish_list_head_image_border);
        headerImg.setOnClickListener(v -> {
            handleHeaderClick(headerModule, v);
        });
        if (moduleData != null && !moduleData.isEmpty()) {
            adapter.setData(moduleData);
        }
        screenWidth = ScreenUtils.getScreenWidth();
        // The top margin is the screen width times about 1.186, so the grid starts below the
        // header art at a fixed aspect. For a 1080 px screen this is about 1281 px, truncated by
        // the int cast.
        int headerHeight = (int) (screenWidth * 1.1861111F);
        // The cast requires the RecyclerView's direct parent to be a ConstraintLayout; otherwise
        // it throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = headerHeight;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the view tag as a record of the last URL requested, so a second call with an equal URL
     * does nothing. A new URL, or a view with no tag yet, starts a fresh load.
     */
    public final void loadImage(ImageView imageView, String url) {
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);
        ImageDisplayer.displayImage(url, imageView);
    }

    private void handleHeaderClick(TakeGoodsAlbumHeaderModule headerModule, View view) {
        // Taps on a header with no action link are ignored.
        if (!TextUtils.isEmpty(headerModule.wish_list_head_image_action_link)) {
            openActionLink(headerModule);
        }
    }

    /**
     * Wraps the header's link and its target type, parsed from a string by StringUtils.str2int, in
     * a UnionBean marked with the CUSTOME ad category. The shared AdClickManager then decides how
     * to open it.
     */
    public final void openActionLink(TakeGoodsAlbumHeaderModule headerModule) {
        UnionBean bean = new UnionBean();
        int type = StringUtils.str2int(headerModule.wish_list_head_image_target_type);
        bean.setTarget(type);
        bean.setClick_url(headerModule.wish_list_head_image_action_link);
        bean.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType());
        AdClickManager.getInstance().dealClick(context, bean, StringDecryptor.decrypt(""));
    }

    /**
     * This assignment and the adapter call both write the same outer field; rows already bound
     * keep the listener they were given.
     */
    public void setHeaderItemClickListener(VideoActionListener listener) {
        this.clickListener = listener;
        adapter.setItemClickListener(listener);
    }

    public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {

        /**
         * The adapter's own list: setData copies into it, so later changes to the caller's list
         * are not seen until setData runs again.
         */
        public List<TakeGoodsAlbumHeaderListModule> items = new ArrayList<>();

        public void setItemClickListener(VideoActionListener clickListener) {
            AoFeiGoodsAlbumHeader.this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumItemHolder(LayoutInflater.from(context).inflate(R.layout.take_goods_header_album_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
            // Each bind passes the outer view's current listener, and the holder keeps it until
            // its next bind.
            holder.bind(items.get(position), position, clickListener);
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        /**
         * Replaces all items and refreshes every row. items must not be null, because addAll would
         * throw; bindHeader checks for this first.
         */
        public final void setData(List<TakeGoodsAlbumHeaderListModule> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so it cannot read the outer listener and receives it through bind instead.
     */
    public static class AlbumItemHolder extends RecyclerView.ViewHolder implements OnClickListener {

        public final ImageView albumImg;
        public TakeGoodsAlbumHeaderListModule module;
        public VideoActionListener listener;

        public AlbumItemHolder(@NonNull View itemView) {
            super(itemView);
            albumImg = itemView.findViewById(R.id.albumImg);
            // The whole row is clickable, but onClick does nothing until bind has supplied both a
            // module and a listener.
            itemView.setOnClickListener(this);
        }

        public void bind(TakeGoodsAlbumHeaderListModule model, int position, VideoActionListener videoActionListener) {
            this.module = model;
            this.listener = videoActionListener;
            // Unlike the header images, this has no tag check, so every rebind requests the image
            // again.
            ImageDisplayer.displayImage(model.image, albumImg);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && module != null) {
                listener.onGoodsHeaderClick(module);
            }
        }
    }
}
