/*
 * Shows a three-column grid of chat characters, loaded in pages of 20. Startup is a chain:
 * initData checks the network, requestChatConfig waits for a config payload with a key, and
 * loadChatRemain fetches the remaining-count model. Only after that does requestLoad(true) fetch
 * page 1, and a failure at any step hides the spinner and shows the network-error panel. Scrolling
 * near the end calls requestLoad(false) for the next page. pageIndex, noMoreData and loadingMore
 * are shared by the scroll listener and the callbacks, so that only one request runs at a time and
 * paging stops after a short page. Item clicks open AiChatActivity only once remainModel is set.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.ChatStarAdapter;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

import java.util.List;

public class ChatStarActivity extends UIBaseActivity {
    @BindView(R.id.chatstart_bg_img)
    public View bgImgView;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;
    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;
    @BindView(R.id.loading_progress)
    public View loadingView;
    // 数据集合相关
    public ChatStarAdapter adapter;
    /**
     * Set when a page returns fewer than 20 items; only a refresh clears it.
     */
    public boolean noMoreData;
    /**
     * True while a page request is running; both callbacks reset it.
     */
    public boolean loadingMore;
    /**
     * One-based number of the last page that loaded successfully.
     */
    public int pageIndex = 1;
    /**
     * Non-null only after loadChatRemain succeeds; item clicks are ignored until then.
     */
    public ChatRemainModel remainModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_star);
        ButterKnife.bind(this);
        initView();
        // A null colour applies the default bar colours; a successful page load later calls this
        // again with a navigation bar colour.
        immersionBar(null);
        initData();
    }

    /**
     * When offline, the error and a toast are shown and no request is made; otherwise the spinner
     * covers the whole startup chain.
     */
    public final void initData() {
        if (Utility.isNetWorkError(this)) {
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            showLoadingView(true);
            requestChatConfig();
        }
    }

    /**
     * @description Config
     */
    public final void requestChatConfig() {
        // View changes in the failure branch are posted with runOnUiThread; the success branch
        // only enqueues the next request.
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel payLoadModel) {
                // A missing payload, or one whose key is empty, counts as a config failure.
                if (payLoadModel == null || TextUtils.isEmpty(payLoadModel.key)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(false);
                            showNetworkError();
                        }
                    });
                } else {
                    loadChatRemain();
                }
            }
        });
    }

    /**
     * @description Remain
     */
    public final void loadChatRemain() {
        ChatApi api = RetrofitAdapter.getInstance().create(ChatApi.class);
        api.getChatRemain().enqueue(new BaseApiListener<ChatRemainModel>() {
            @Override
            public void onApiSuccess(ChatRemainModel data) {
                // A non-null result is stored, the cached remain data in ChatUtil is cleared, and
                // the first page is then requested as a refresh.
                if (data != null) {
                    remainModel = data;
                    ChatUtil.cleanChatRemain();
                    requestLoad(true);
                } else {
                    showLoadingView(false);
                    showNetworkError();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showLoadingView(false);
                showNetworkError();
            }
        });
    }

    /**
     * @description 初始化View
     */
    public final void initView() {
        // Every panel starts hidden until initData decides between the error state and the loading
        // state.
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        bgImgView.setVisibility(View.GONE);
        setActivityTitle(StringDecryptor.decrypt(""));
        setActivityTitleColor(R.color.color_363F56);
        setTopbarBackground(R.color.color_D8F0FF);
        showLine(false);
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //RecyclerView
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ChatStarAdapter(this, new ChatStarAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ChatCartoonsModel data) {
                // The character id is passed on as a string; clicks before remainModel exists do
                // nothing.
                if (data != null && remainModel != null) {
                    AiChatActivity.start(mActivity, data.id + "");
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With an empty adapter there is nothing to page from, so the listener returns
                // early.
                if (adapter.getItemCount() == 0) return;
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                // Loads more only while scrolling down near the end; for example, with 40 items
                // any last visible position of 36 or more triggers it, unless the list has ended
                // or a request is already running.
                if (!noMoreData && !loadingMore && (lastVisibleItemPosition >= totalItemCount - 4) && dy > 0) {
                    requestLoad(false);
                }
            }
        });
    }

    /**
     * @description 获取网络数据
     */
    public final void requestLoad(final boolean isRefresh) {
        // Calls made while a request is running are dropped.
        if (loadingMore) return;
        loadingMore = true;
        // A refresh asks for page 1; otherwise the next page is requested, for example page 3
        // after page 2. pageIndex changes only on success, so a failed page is asked for again on
        // the next scroll.
        final int requestPageIndex = isRefresh ? 1 : pageIndex + 1;
        if (isRefresh) {
            noMoreData = false;
            pageIndex = 1;
        }
        ChatApi api = RetrofitAdapter.getInstance().create(ChatApi.class);
        api.getChatCartoons(requestPageIndex, 20).enqueue(new BaseApiListener<List<ChatCartoonsModel>>() {
            @Override
            public void onApiSuccess(List<ChatCartoonsModel> data) {
                pageIndex = requestPageIndex;
                showLoadingView(false);
                loadingMore = false;
                // An empty page or a short one, for example 13 items, marks the end of the list.
                if (data == null || data.size() == 0) {
                    noMoreData = true;
                } else if (data.size() < 20) {
                    noMoreData = true;
                }
                // The first batch replaces the adapter's data and later batches are appended; an
                // empty first page with no items already shown leads to the error panel instead.
                if ((data != null && data.size() != 0) || adapter.getItemCount() != 0) {
                    if (adapter.getItemCount() == 0) {
                        adapter.setData(data);
                    } else {
                        adapter.addData(data);
                    }
                    // Once items are shown, the background image appears and the navigation bar
                    // takes the colour passed here.
                    bgImgView.setVisibility(View.VISIBLE);
                    immersionBar(StringDecryptor.decrypt(""));
                } else {
                    showErrorPanel();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                loadingMore = false;
                showLoadingView(false);
                // A failure while items are already listed keeps the list and only stops the
                // spinner; the error appears only on an empty grid.
                if (adapter.getItemCount() == 0) {
                    showNetworkError();
                }
            }
        });
    }

    /**
     * Same panel as showNetworkError, but with a fixed text instead of the string resource.
     */
    public final void showErrorPanel() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(StringDecryptor.decrypt(""));
    }

    public final void showNetworkError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(R.string.net_work_error_desc);
    }

    /**
     * This also toggles the shared netLay container, so callers hide the loading state before
     * showing an error, never after.
     */
    public final void showLoadingView(boolean isShowLoadingView) {
        netLay.setVisibility(isShowLoadingView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isShowLoadingView ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty colour uses the resource colour for the navigation bar, and any other string
     * is used as given; the status bar colour is the same in both cases and exceptions are caught.
     */
    public final void immersionBar(String color) {
        try {
            if (TextUtils.isEmpty(color)) {
                ImmersionBar.with(this)
                        .reset()
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.color_D8F0FF)
                        .navigationBarColor(R.color.color_D8F0FF)
                        .autoDarkModeEnable(true)
                        .flymeOSStatusBarFontColor(R.color.black)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.color_D8F0FF)
                        .navigationBarColor(color)
                        .autoDarkModeEnable(true)
                        .flymeOSStatusBarFontColor(R.color.black)
                        .init();
            }
        } catch (Exception e) {
        }
    }
}
