/*
 * Adapter for an album list with two layouts chosen by listType. When listType equals
 * StringDecryptor.decrypt(""), every row is a numbered album from mDataList. Otherwise optional
 * header rows come first: an exposure grid, a nested top-category grid, a song-head or VIP row and
 * a history row. Album rows follow them. getHeaderCount, getItemViewType, getItemCount and
 * onBindViewHolder must agree on that order, and on how many leading albums the nested
 * top-category and grid adapters take. setDataList and addDataList drop albums filtered out by
 * ShieldManager and skip duplicates before storing.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.FloatConfig;
import com.lorvevia.magictalk.data.video.SongHeadBean;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumBannerActivityHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AlbumVipHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.ExposureTopCategoryHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.SongHeadViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoAlbumHistoryHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoGridHolder;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.GridSpaceItemDecoration;

import app.StringDecryptor;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;
import com.lorvevia.magictalk.util.log.ScrollTabUtil;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Nested adapter for the top-category row (type 3). Its item count both decides whether that
     * header exists and gives the number of leading albums that album rows skip.
     */
    public final VideoQmTopCategoryAdapter topCategoryAdapter;
    public final String pageKey;
    public final String categoryKey;
    public final int sourceId;
    public final int pageIndex;
    public final VideoAlbumHistoryAdapter historyAdapter;
    public final Activity activity;
    /**
     * Read once by the constructor for topCategoryAdapter, and on every bind by
     * ExposureTopCategoryHolder.bind, so a later change reaches only the bind call.
     */
    public int categorySpan = 6;
    public String pv;
    /**
     * Used only by getRealItemCount, which adds these entries to the albums whose id is positive.
     */
    public final List<Album> placeholderAlbums = new ArrayList<>();
    public final String emptyKey = StringDecryptor.decrypt("");
    public String bannerUrl;
    public final String listType;
    public boolean showHeader;
    public FloatConfig floatConfig;
    public boolean loadedFlag;

    public int sourceType = 0;
    /**
     * Snapshot of mDataList taken at the end of setDataList and bound to the top-category row;
     * addDataList does not update it.
     */
    public List<Album> originalList = new ArrayList<>();
    /**
     * When non-empty, the song-head/VIP header row exists even with showHeader false, and it is
     * drawn as SongHeadViewHolder (type 6) instead of the VIP row.
     */
    public List<SongHeadBean> songHeads = new ArrayList<>(); // 分组数据
    /**
     * Decides whether position 0 is the grid row and whether setDataList pushes data into
     * gridAdapter. Set it before setDataList, since the grid is refreshed only there.
     */
    public boolean exposureEnabled = false;

    /**
     * Adapter of the exposure grid row (type 9). While it reports items, every later row shifts by
     * one through getTopCategoryFlag, and album rows skip that many leading albums.
     */
    public final VideoGridAdapter gridAdapter;

    public AlbumAdapter(
            Activity activity, int sourceId, int sourceType, String listType, String pageKey, String categoryKey, int pageIndex) {
        super(activity);
        this.sourceId = sourceId;
        this.activity = activity;
        this.sourceType = sourceType;
        this.listType = listType;
        this.pageKey = pageKey;
        this.categoryKey = categoryKey;
        this.pageIndex = pageIndex;
        this.topCategoryAdapter = new VideoQmTopCategoryAdapter(
                activity,
                categorySpan,
                StringDecryptor.decrypt(""),
                sourceType,
                2,
                pageKey,
                categoryKey,
                pageIndex
        );
        topCategoryAdapter.setSourceType(sourceId);
        // Both nested adapters are handed mDataList while it is still empty; later albums reach
        // gridAdapter again only through setDataList with exposure enabled.
        topCategoryAdapter.refreshData(mDataList);

        this.historyAdapter = new VideoAlbumHistoryAdapter(activity, pageIndex);
        this.gridAdapter = new VideoGridAdapter(
                activity,
                sourceType,
                categoryKey,
                pageIndex,
                sourceId
        );
        gridAdapter.setDataList(mDataList);
    }

    /**
     * Uses List.contains, so equality follows Album.equals; an album already present is skipped,
     * and the first copy keeps its position.
     */
    public final void addAlbumIfAbsent(Album album) {
        if (!mDataList.contains(album)) {
            mDataList.add(album);
        }
    }

    @Override
    public void addDataList(@NonNull List<Album> dataList) {
        // Albums removed by the shield filter are never stored, and a null or empty result adds
        // nothing but still redraws. Unlike setDataList, this leaves originalList and gridAdapter
        // untouched.
        List<Album> filterData = ShieldManager.getSharedInstance().filterShielded(dataList);
        if (filterData != null && !filterData.isEmpty()) {
            for (Album album : filterData) {
                addAlbumIfAbsent(album);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header layout has header types; in the plain list layout every row is type 0.
        if (!StringDecryptor.decrypt("").equals(listType)) {
            // 如果开启曝光
            if (exposureEnabled) {
                // 第一个，就显示 GridView
                if (position == 0) return 9;
            }
            // 其余头部按 getHeaderCount 的顺序排在专辑之前
            int index = position - getTopCategoryFlag();
            // Each header checks that it exists before testing index. Because && short-circuits,
            // index drops only for a header that is present, so the next header takes its slot.
            // Example with no grid, no top categories, showHeader true and history present:
            // position 0 is type 5, position 1 is type 8, and position 2 onward are album rows of
            // type 0.
            if (getTopCategoryItemCount() > 0 && index-- == 0) return 3;
            if ((showHeader || songHeads.size() > 0) && index-- == 0) return songHeads.size() > 0 ? 6 : 5;
            if (getHistoryItemCount() > 0 && index == 0) return 8;
        }
        return 0;
    }

    /**
     * Albums with an id of zero or less are left out, then placeholderAlbums are added. Example:
     * 10 albums, 2 of them with id 0, plus 3 placeholders gives 10 + 3 - 2 = 11.
     */
    public int getRealItemCount() {
        int size = 0;
        for (Album album : mDataList) {
            if (album.getId() <= 0) {
                size++;
            }
        }
        size = mDataList.size() + placeholderAlbums.size() - size;
        return size;
    }

    @Override
    public void setDataList(@NonNull List<Album> dataList) {
        mDataList.clear();
        List<Album> filterData = ShieldManager.getSharedInstance().filterShielded(dataList);
        if (filterData != null) {
            for (Album album : filterData) {
                addAlbumIfAbsent(album);
            }
        }
        // Refilled from the filtered, de-duplicated mDataList, so it mirrors exactly what this
        // call stored.
        originalList.clear();
        originalList.addAll(mDataList);

        // 设置曝光数据
        if (exposureEnabled) {
            gridAdapter.setDataList(mDataList);
        }

        notifyDataSetChanged();
    }

    /**
     * 获取向上取整到 20 的倍数之后的 item 数量
     */
    public int getRoundedItemCount() {
        int count = 0;
        // Example: 21 real items give unit 1 and mod 1, so the result is 2 × 20 = 40; exactly 20
        // items give 20, and none give 0.
        if (getRealItemCount() > 0) {
            // 有数据
            int unit = getRealItemCount() / 20;
            int mod = getRealItemCount() % 20;
            if (mod > 0) {
                unit = unit + 1;
            }
            count = unit * 20;
        }
        return count;
    }

    public final int getHistoryItemCount() {
        // The whole history block counts as a single row, however many items historyAdapter holds.
        if (historyAdapter.getItemCount() > 0) {
            return 1;
        }
        return 0;
    }

    public final int getExtraHeaderCount() {
        return 0;
    }

    public final int getHeaderCount() {
        // Both branches add the same terms and differ only in the top-category row (1 or 0). The
        // terms are the song-head/VIP row, getExtraHeaderCount (always 0), the history row and the
        // grid row. Example: top categories present, showHeader false, no song heads, history
        // present, grid empty gives 1 + 0 + 0 + 1 + 0 = 2.
        int headerCount = 0;
        if (getTopCategoryItemCount() > 0) {
            headerCount = 0 + 1;
            headerCount = (!showHeader && songHeads.size() <= 0) ? headerCount : headerCount + 1;
            return headerCount + getExtraHeaderCount() + getHistoryItemCount() + getTopCategoryFlag();
        } else {
            headerCount = 0;
            headerCount = (!showHeader && songHeads.size() <= 0) ? headerCount : headerCount + 1;
            return headerCount + getExtraHeaderCount() + getHistoryItemCount() + getTopCategoryFlag();
        }
    }

    public int getTopCategoryItemCount() {
        if (topCategoryAdapter != null && topCategoryAdapter.getItemCount() > 0) {
            return topCategoryAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * 1 while the exposure grid has items; getItemViewType shifts header indexes by it, and
     * getHeaderCount counts it as one row.
     */
    public int getTopCategoryFlag() {
        return getGridItemCount() > 0 ? 1 : 0;
    }

    public int getGridItemCount() {
        return gridAdapter != null && gridAdapter.getItemCount() > 0 ? gridAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        if (StringDecryptor.decrypt("").equals(listType)) {
            return mDataList.size();
        } else {
            // Header rows are added, and the albums shown by the top-category and grid adapters
            // are subtracted, since album rows skip that many leading entries. Example: 30 albums,
            // 6 top-category items, grid empty and 2 header rows give 30 - 6 + 2 - 0 = 26 rows.
            return mDataList.size() - getTopCategoryItemCount() + getHeaderCount() - getGridItemCount();
        }
    }

    public final void resetItemLayout(RecyclerView.ViewHolder holder) {
        // Every album bind forces the row back to 105dp and visible, so a recycled view always
        // gets this size whatever it had before.
        holder.itemView.getLayoutParams().height = Utility.dp2px(105);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (StringDecryptor.decrypt("").equals(listType)) {
            return new AlbumViewHolder(activity, parent);
        } else {
            // 判断是哪 个 type
            switch (viewType) {
                case 3:
                    RecyclerView recyclerViewTopCategory = new RecyclerView(context);
                    recyclerViewTopCategory.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A pool size of 0 for view type 0 stops the nested list from keeping recycled
                    // views of that type.
                    recyclerViewTopCategory.getRecycledViewPool().setMaxRecycledViews(0, 0);
                    recyclerViewTopCategory.setLayoutManager(new GridLayoutManager(context, 3));
                    recyclerViewTopCategory.setPadding(Utility.dp2px(context, 9), Utility.dp2px(context, 7), Utility.dp2px(context, 9), SizeUtils.dp2px(0f));
                    recyclerViewTopCategory.setAdapter(topCategoryAdapter);
                    return new ExposureTopCategoryHolder(recyclerViewTopCategory) {
                    };

                case 8:
                    View headerHistoryView = LayoutInflater.from(context).inflate(R.layout.layout_video_ablum_history, parent, false);
                    return new VideoAlbumHistoryHolder(headerHistoryView, historyAdapter);
                case 7:
                    return new AlbumBannerActivityHolder(activity, parent);
                case 5:
                    return new AlbumVipHolder(activity, parent);
                case 6:
                    return new SongHeadViewHolder(activity, parent, pageIndex);
                case 9:
                    // GridView 布局
                    View gridView = LayoutInflater.from(context).inflate(R.layout.bbk_grid_layout, parent, false);
                    RecyclerView gridRecyclerView = gridView.findViewById(R.id.recyclerView);
                    gridRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
                    gridRecyclerView.setLayoutManager(gridLayoutManager);
                    // The spacing decoration is added when the grid view is freshly inflated, not
                    // on bind, so it is not stacked on rebinds.
                    gridRecyclerView.addItemDecoration(new GridSpaceItemDecoration(5, Utility.dp2px(context, 16), Utility.dp2px(context, 7)));
                    gridRecyclerView.setPadding(Utility.dp2px(context, 16), Utility.dp2px(context, 16), Utility.dp2px(context, 16), 0);
                    gridRecyclerView.setAdapter(gridAdapter);
                    return new VideoGridHolder(gridView);
                default:
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
                    itemView.setPadding(0, Utility.dp2px(context, 16), 0, 0);
                    return new AlbumViewHolder(itemView);
            }
        }
    }

    public final void bindAlbumViewHolder(boolean isLastItem, AlbumViewHolder holder, final String albumName, final int videoCount, String descText) {
        holder.nameText.setText(albumName);
        holder.countsText.setText(StringDecryptor.decrypt("") + videoCount + StringDecryptor.decrypt(""));

        holder.dividerView.setVisibility(isLastItem ? View.GONE : View.VISIBLE);

        // A null or empty description hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(descText)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(descText);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void bindAlbumItem(RecyclerView.ViewHolder holder, int position, int realPosition, boolean isLastItem, int pageIndex) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // A position outside mDataList leaves the holder unbound, so it keeps whatever it showed
        // before.
        if (position >= 0 && position < mDataList.size()) {
            Album album = mDataList.get(position);
            String albumName = album.getName();
            String coverUrl = album.getNewImageUrl();
            int videoNums = album.getVideo_count();
            int albumId = album.getId();
            String[] albumTagUrl = album.getImage_url_corner();
            String descText = album.getDescription();

            resetItemLayout(holder);
            final String name;
            if (StringDecryptor.decrypt("").equals(listType)) {
                name = (position + 1) + StringDecryptor.decrypt("") + albumName;
            } else {
                // In the header layout the data index is shifted back by the top-category and grid
                // counts, so the first album row is numbered 1. Example: top count 6 and grid 0
                // turn data index 6 into 0, and the row gets the prefix 1.
                position = position - getTopCategoryItemCount() - getGridItemCount();
                name = (position + 1) + StringDecryptor.decrypt("") + albumName;
            }

            TagUtil.setTag(
                    albumViewHolder.leftTopIcon,
                    albumViewHolder.rightTopIcon,
                    albumViewHolder.rightTopLeftIcon,
                    albumViewHolder.leftBottomIcon,
                    albumTagUrl
            );

            bindAlbumViewHolder(isLastItem, albumViewHolder, name, videoNums, descText);
            albumViewHolder.loadCover(coverUrl);

            // The click receives the shown number minus one, which in the header layout differs
            // from the mDataList index.
            final int finalPosition = position;
            albumViewHolder.itemView.setOnClickListener(v -> onAlbumClick(album, finalPosition, albumName, videoNums, v));
            albumViewHolder.albumTagIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (StringDecryptor.decrypt("").equals(listType)) {
            bindAlbumItem(holder, position, position, false, pageIndex);
        } else {
            switch (viewType) {
                case 3:
                    // The top-category row is bound from originalList, the snapshot of the last
                    // setDataList, not from the live mDataList.
                    if (holder instanceof ExposureTopCategoryHolder) ((ExposureTopCategoryHolder) holder).bind(originalList, pageKey, categoryKey, categorySpan);
                    if (topCategoryAdapter != null) {
                        topCategoryAdapter.notifyDataSetChanged();
                    }
                    break;
                case 8:
                    // The history and grid rows only redraw their nested adapters, which were
                    // attached to the holders at creation.
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    if (holder instanceof AlbumVipHolder) { ((AlbumVipHolder) holder).bind(floatConfig); }
                    break;
                case 6:
                    if (holder instanceof SongHeadViewHolder) { ((SongHeadViewHolder) holder).setData(songHeads); }
                    break;
                case 9:
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    if (holder instanceof AlbumBannerActivityHolder) { ((AlbumBannerActivityHolder) holder).bind(bannerUrl); }
                    break;
                default:
                    // 计算真实值
                    int dataPos = (position + getTopCategoryItemCount() - getHeaderCount() + getGridItemCount());
                    int realPos = position - getHeaderCount();
                    bindAlbumItem(holder, dataPos, realPos,
                            false, pageIndex);
                    break;
            }
        }
    }

    @Override
    public String getPv() {
        return pv;
    }

    @Override
    public void setPv(String pv) {
        // Also pushed into topCategoryAdapter, so the nested grid holds the same pv value as this
        // adapter.
        this.pv = pv;
        if (topCategoryAdapter != null) {
            topCategoryAdapter.setPv(pv);
        }
    }

    public void setExposureEnabled(boolean enabled) {
        exposureEnabled = enabled;
    }

    public final void reportSource(Album album) {
        String sourceId = "";
        String pathTitle = "";
        // Only sourceType 0 and 1 choose a tab lookup; any other type leaves both strings empty,
        // and nothing is recorded.
        switch (sourceType) {
            case 0:
                pathTitle = StringDecryptor.decrypt("");
                sourceId = ScrollTabUtil.getBbkTabForCategoryId(this.sourceId);
                break;
            case 1:
                pathTitle = StringDecryptor.decrypt("");
                sourceId = ScrollTabUtil.getBbxTabForCategoryId(this.sourceId);
                break;
            default:
                break;
        }

        // Both the title and the looked-up tab id must be non-empty, so an empty tab id records
        // nothing.
        if (!TextUtils.isEmpty(pathTitle) && !TextUtils.isEmpty(sourceId)) {
            String albumId = "";
            if (album != null) {
                albumId = String.valueOf(album.getId());
            }

            String source = pathTitle + StringDecryptor.decrypt("") + sourceId + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
            SourceController.getInstance().clearSourcePath().addSourcePath(pathTitle)
                    .addSourcePath(sourceId).setSourceSize(3);
        }
    }

    private void onAlbumClick(Album album, final int position, String albumName, final int videoCount, View v) {
        Utility.disableFor1Second(v);

        // Shared global state is written on every click before navigation: syncTag always, and
        // VIDEO_SOURCE only for one categoryKey value, using the 1-based shown position.
        ReportConfig.syncTag = pageIndex + "";
        reportSource(album);
        if (StringDecryptor.decrypt("").equals(categoryKey)) {
            PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), sourceId, (position + 1));
        }
        String schemeId = album.getScheme_id();
        String pv = StringDecryptor.decrypt("");
        if (!album.isSchemeDataEmpty()) {
            pv = album.getScheme_data()[0];
        }
        // Albums without a uri open VideoAlbumActivity with this adapter's sourceType, listType
        // and pageKey; any uri goes to Utility.parseTargetUrl instead.
        if (TextUtils.isEmpty(album.getUri())) {
            String from = StringDecryptor.decrypt("");
            String id = "" + album.getId();
            // 跳转
            VideoAlbumActivity.launchWithSource(activity, album, albumName, videoCount, sourceType, listType, pageKey);
        } else {
            Utility.parseTargetUrl(activity, album.getUri());
        }
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
        if (getExtraHeaderCount() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setShowHeader(boolean showHeader) {
        // Stored without a redraw, so the header row count changes only at the next notify.
        this.showHeader = showHeader;
    }

    public void setLoadedFlag(boolean loadedFlag) {
        this.loadedFlag = loadedFlag;
    }

    public void setFloatConfig(FloatConfig floatConfig) {
        this.floatConfig = floatConfig;
        // Redraws only when the VIP row can appear; with showHeader false the config is stored and
        // waits for a later redraw.
        if (showHeader && floatConfig != null) {
            notifyDataSetChanged();
        }
    }
}
