/*
 * Shows one category of watch items as a paged, two-column grid loaded from ChatApi. start passes
 * the category id and title as extras, and onCreate closes the screen if either one is empty.
 * Otherwise onCreate binds the views, sets up the title bar, grid and scroll listener, styles the
 * system bars, and requests page 1. Scrolling down near the end of the list requests the next
 * page, gated by the requesting and noMoreData flags, and pageIndex advances only when a page
 * loads successfully. Tapping an item checks the network, the item's uri and its VIP flag, then
 * either opens the uri or the VIP dialog.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatWatchListAdapter;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import com.gyf.immersionbar.ImmersionBar;

import app.AppContext;
import app.StringDecryptor;

import java.util.List;

public class AiChatWatchListActivity extends UIBaseActivity {
    /**
     * Intent extra keys used both when start writes the extras and when onCreate reads them, so
     * both sides always use the same keys.
     */
    private static final String EXTRA_CATE_ID = StringDecryptor.decrypt("");
    private static final String EXTRA_TITLE = StringDecryptor.decrypt("");
    public static void start(Context context, String cateId, String title) {
        // An empty id or title makes start return without launching anything; onCreate checks the
        // same two values again when the screen opens.
        if (TextUtils.isEmpty(cateId) || TextUtils.isEmpty(title)) return;
        Intent intent = new Intent(context, AiChatWatchListActivity.class);
        intent.putExtra(EXTRA_CATE_ID, cateId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.net_error_ly)
    View netLay;
    @BindView(R.id.img_network_error_default)
    ImageView networkErrorImgView;
    @BindView(R.id.network_error_title)
    TextView networkErrorTxtView;
    @BindView(R.id.loading_progress)
    View loadingView;

    private String cateId;
    private String title;
    private AiChatWatchListAdapter adapter;
    /**
     * The last page that loaded successfully; a scroll-triggered load requests pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Set once a page returns fewer than 20 items, which stops further scroll-triggered loads;
     * only a first load (isFirst) resets it.
     */
    private boolean noMoreData;
    /**
     * True while a request is in flight; both loadData and the scroll listener check it so that
     * loads never overlap.
     */
    private boolean requesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_watch_list);
        // Binding must come before initView, which reads the bound fields straight away.
        ButterKnife.bind(this);
        cateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Returning here also skips initData, so no request is ever sent with an empty category
        // id.
        if (TextUtils.isEmpty(cateId) || TextUtils.isEmpty(title)) {
            finish();
            return;
        }
        initView();
        immersionBar(null);
        initData();
    }

    /**
     * Styles the status and navigation bars; any exception from ImmersionBar is caught and
     * ignored, so setup continues without the styling.
     */
    private void immersionBar(String v){
        try{
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_D8F0FF)
                    .navigationBarColor(R.color.color_D8F0FF)
                    .autoDarkModeEnable(true)
                    .flymeOSStatusBarFontColor(R.color.black)
                    .init();
        }catch (Exception e){

        }
    }

    private void initData() {
        // When offline, the screen shows the error layout and a toast and sends no request.
        if (Utility.isNetWorkError(this)) {
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        // The loading view is shown before the first request and is hidden again in both the
        // success and failure callbacks.
        showLoadingView(true);
        loadData(true);
    }

    private void initView() {
        // All error and loading views start hidden; the later calls make visible only the ones
        // each state needs.
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        setActivityTitle(title);
        setActivityTitleColor(R.color.color_363F56);
        setTopbarBackground(R.color.color_D8F0FF);
        showLine(false);
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Two columns scrolling vertically; the scroll listener below reads visible positions from
        // this same manager.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AiChatWatchListAdapter(this, new AiChatWatchListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ChatWatchModel itemData) {
                // The network is checked again at tap time, since it may have dropped after the
                // list loaded.
                if (Utility.isNetWorkError(AppContext.getApplication())) {
                    ToastUtils.showShort(getString(R.string.check_network_one));
                    return;
                }
                if (itemData == null || TextUtils.isEmpty(itemData.getUri())) {
                    return;
                }
                // An item flagged is_vip == 1 opens only for a current VIP user; a missing user is
                // treated as non-VIP and sent to the VIP page instead.
                if (itemData.getIs_vip() == 1) {
                    User user = User.getCurrent();
                    if (user == null || !user.isVip()) {
                        showPayVipPage();
                        return;
                    }
                }
                Utility.parseTargetUrl(mActivity, itemData.getUri());
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty adapter means no page has loaded yet, so scrolling cannot trigger
                // paging.
                if (adapter.getItemCount() == 0) return;
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (noMoreData || requesting) return;
                // 需要提前展示的item个数
                int preShowCount = 4;
                // Loads the next page when the last visible item is within 4 of the end and the
                // user is scrolling down (dy > 0). For example, with 20 items the load starts once
                // position 16 is visible.
                if (lastPosition >= (itemCount - preShowCount) && dy > 0) loadData(false);
            }
        });
    }

    /**
     * Shows or hides netLay together with the spinner. Hiding therefore also hides netLay, so
     * callers hide the loading view first and then show any error state, as the failure callback
     * does.
     */
    private void showLoadingView(boolean isShow) {
        netLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Does not hide loadingView itself; every caller either has already hidden it or never showed
     * it.
     */
    private void showNetworkError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(R.string.net_work_error_desc);
    }

    private void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * A first load asks for page 1 and clears noMoreData; a later load asks for pageIndex + 1. For
     * example, with pageIndex at 3 it requests page 4, and pageIndex becomes 4 only when that
     * request succeeds.
     */
    private void loadData(boolean isFirst) {
        if (requesting) return;
        int page = 1;
        requesting = true;
        // Computed before any reset, and used only by the non-first branch.
        int nextPage = pageIndex + 1;
        if (isFirst) {
            noMoreData = false;
            pageIndex = 1;
        } else {
            page = nextPage;
        }
        // Copied into a final local so the callback can record which page this response belongs
        // to.
        final int requestPage = page;
        RetrofitAdapter.getInstance()
                .create(ChatApi.class)
                .getChatWatchCateData(cateId, requestPage, 20)
                .enqueue(new BaseApiListener<List<ChatWatchModel>>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // On failure pageIndex is left unchanged, so the next scroll-triggered
                        // load asks for the same page again.
                        requesting = false;
                        showLoadingView(false);
                        // The error layout replaces the list only when nothing is shown yet; items
                        // that have already loaded stay visible.
                        if (adapter.getItemCount() == 0) showNetworkError();
                    }

                    @Override
                    public void onApiSuccess(List<ChatWatchModel> data) {
                        pageIndex = requestPage;
                        showLoadingView(false);
                        requesting = false;

                        // 如果返回数据小于页数20，说明没有更多数据了
                        if (data == null || data.size() == 0 || data.size() < 20) noMoreData = true;

                        // An empty first result shows the empty state. An empty later page falls
                        // through to addData below, after noMoreData has already been set.
                        if ((data == null || data.size() == 0) && adapter.getItemCount() == 0) {
                            // 空列表
                            showEmptyNetworkError();
                            return;
                        }
                        // The first loaded data replaces the adapter contents through setData;
                        // every later page is appended with addData.
                        if (adapter.getItemCount() == 0) {
                            adapter.setData(data);
                        } else {
                            adapter.addData(data);
                        }
                    }
                });
    }

    /**
     * Uses the same layout as showNetworkError but a different message, for a category that
     * returned no items.
     */
    private void showEmptyNetworkError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(StringDecryptor.decrypt(""));
    }
}
