/*
 * Shows a two-column grid of videos for one goods id taken from the intent, loaded page by page
 * from WishListAPI. onCreate reads the id and finishes when it is null or empty. Otherwise it sets
 * up the grid and a scroll listener, and initData checks the network and then calls fetchGoods.
 * The scroll listener raises page and calls fetchGoods again. The fields page, noMore and
 * requesting are shared by the listener and the request callbacks: requesting blocks overlapping
 * requests, noMore stops paging after an empty response, and a failed request rolls page back.
 * Video clicks arrive through the VideoActionListener callback and go to openVideo.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitWishAdapter;
import com.lorvevia.magictalk.api.WishListAPI;
import com.lorvevia.magictalk.data.goods.TakeGoodsAlbumHeaderListModule;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.TakeGoodsListAdapter;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.placeholder.PlaceholderView;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.ui.gallery.listener.VideoActionListener;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class TakeGoodsAlbumListActivity extends UIBaseActivity implements VideoActionListener {
    public static final String EXTRA_TITLE = StringDecryptor.decrypt("");
    public static final String EXTRA_GOODS_ID = StringDecryptor.decrypt("");

    public RecyclerView recyclerView;
    public PlaceholderView placeholder;

    /**
     * Never empty after onCreate returns normally, because an empty id finishes the page before
     * any request is made.
     */
    public String goodsId;

    //分页参数
    public int pageSize = 20;
    /**
     * Page numbers start at 1. The scroll listener raises page before calling fetchGoods,
     * onApiFailure lowers it again, and renderGoods uses page 1 to mean "replace".
     */
    public int page = 1;
    public boolean noMore;
    /**
     * Set true by fetchGoods and cleared in both callbacks. While it is true, the scroll listener
     * starts no new request.
     */
    public boolean requesting;


    public TakeGoodsListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_goods_album_list_layout);
        placeholder = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.recyclerView);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra(EXTRA_GOODS_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Returning here skips all view setup, so no listener or request exists for a page without
        // a goods id.
        if (TextUtils.isEmpty(goodsId)) {
            finish();
            return;
        }

        setActivityTitle(TextUtils.isEmpty(title) ? "" : title);
        setActivityTitleColor(getResources().getColor(R.color.color_363F56));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });


        // The grid has two spans; the span lookup below decides whether an item fills one span or
        // the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TakeGoodsListAdapter(mActivity, this);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With an empty adapter, scrolling never loads; the first page comes only from
                // initData.
                if (adapter.getItemCount() == 0) {
                    return;
                }

                //剩余的条目不超过2个，或者页码小于3，则开始加载下一页
                int lastVisibleItemPosition ;
                  lastVisibleItemPosition  = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (noMore || requesting) {
                    return;
                }
                // Example: after one page of 20 items, itemCount is 20. If the last visible
                // position is 18 and dy > 0, then 18 >= 18 holds, so page becomes 2 and the next
                // page is requested.
                if ((lastVisibleItemPosition >= itemCount - 2 && dy > 0) ||
                        page < 3) {
                    // fetchGoods reads the field at call time, so the increment must come first.
                    page++;
                    fetchGoods();

                }
            }
        });

        placeholder.setOnClickListener(v -> onLoadingClick(v));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the two columns, and type 2 takes both.
                int viewType = adapter.getItemViewType(position);
                if (viewType == 1) {
                    return 1;
                } else if (viewType == 2) {//占满一行
                    return 2;
                }
                return 0;
            }
        });
        initData();
    }

    private void onLoadingClick(View v) {
        initData();
    }

    /**
     * Offline, the error state and a toast are shown and the placeholder keeps its click handler,
     * so a tap reruns initData. Online, clicks are disabled before the request starts.
     */
    public final void initData() {
        placeholder.show(1);
        if (Utility.isNetWorkError(this)) {
            placeholder.show(2);
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        placeholder.setClickable(false);
        placeholder.setEnabled(false);
        fetchGoods();
    }


    /**
     * Page 1 replaces whatever the adapter holds, so a reload starts fresh. Later pages are
     * appended in order.
     */
    public final void renderGoods(List<VideoModel> songList) {
        if (page == 1) {
            adapter.replaceAll(songList);
        } else {
            adapter.addDataLists(songList);
        }
    }

    /**
     * The request uses the current goodsId and page and a page size of 20.
     */
    public final void fetchGoods() {
        requesting = true;
        RetrofitWishAdapter.getInstance().create(WishListAPI.class).getTakeGoodsList(goodsId, page, pageSize)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // Example: if page 3 fails, page returns to 2, and the next scroll trigger
                        // raises it to 3 again. Page 1 stays at 1.
                        requesting = false;
                        // the failed page is asked for again on the next load
                        if (page > 1) {
                            page--;
                        }
                        placeholder.show(2);

                    }

                    @Override
                    public void onApiSuccess(VideoModel[] songs) {
                        requesting = false;
                        // A non-empty result clears noMore, so paging can continue.
                        if (songs != null && songs.length > 0) {
                            List<VideoModel> list = Arrays.asList(songs);
                            renderGoods(list);
                            placeholder.show(4);
                            noMore = false;
                        } else {
                            // A null or empty array stops scroll paging. The -1 marker is added
                            // only to a non-empty list, so an empty first page leaves the adapter
                            // empty and the check below shows the empty state.
                            noMore = true;
                            //没有更多数据，列表不空时追加一个id为-1的占位项
                            VideoModel m = new VideoModel();
                            m.setId(-1);
                            if (adapter.getItemCount() > 0)
                                adapter.addData(m);
                        }
                        // This runs after both branches, so the empty state appears whenever
                        // nothing is loaded.
                        if (adapter.getItemCount() == 0)
                            placeholder.show(3);
                    }
                });

    }


    /**
     * A null model is ignored. A non-empty search source is copied into VIDEO_SOURCE first.
     * Online, the model goes to PlayPermissionHelper.clearLocalPath with this activity; offline, a
     * NameHolder is posted on EventBus instead.
     */
    public final void openVideo(VideoModel videoModel) {
        if (videoModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(PageSourceConstants.VIDEO_SEARCH_SOURCE)) {
            PageSourceConstants.VIDEO_SOURCE = PageSourceConstants.VIDEO_SEARCH_SOURCE;
        }
        if (Utility.isNetWorkOk(AppContext.getApplication()))
            PlayPermissionHelper.clearLocalPath(TakeGoodsAlbumListActivity.this, videoModel);
        else
            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
    }

    @Override
    public void onVideoClick(VideoModel video) {
        openVideo(video);
    }

    @Override
    public void onGoodsHeaderClick(TakeGoodsAlbumHeaderListModule goodsModule) {

    }

}
