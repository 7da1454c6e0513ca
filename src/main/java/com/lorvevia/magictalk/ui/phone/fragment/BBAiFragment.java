/*
 * Shows a three-column grid of chat characters, loaded page by page after two startup requests
 * succeed. onCreateView binds the views, lays out the grid, then initData checks the network and
 * starts a chain: requestChatConfig, then fetchChatRemain on a non-empty key, then loadData(true)
 * for the first page. Later pages are requested by the scroll listener. The fields page, loading
 * and noMoreData are shared by the scroll listener and the loadData callbacks, so only one page
 * request runs at a time and paging stops after a short page. A failure anywhere in the chain
 * hides the loader and shows the network error panel.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.AiChatActivity;
import com.lorvevia.magictalk.ui.phone.adapter.ChatStarAdapter;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.audio.AudioMediaController;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.StringDecryptor;

import java.util.List;

public class BBAiFragment extends UIBaseFragment {

    /**
     * Set when a page returns fewer than 20 items. It blocks scroll-triggered loads until a reload
     * clears it.
     */
    public boolean noMoreData;
    /**
     * True while a page request is in flight. loadData returns early while it is set, and both
     * callbacks clear it.
     */
    public boolean loading;
    public ChatStarAdapter chatAdapter;
    /**
     * Last page that loaded successfully. A scroll load asks for page + 1.
     */
    public int page = 1;
    /**
     * Filled by fetchChatRemain. Item clicks are ignored while it is null.
     */
    public ChatRemainModel chatRemain;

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
    @BindView(R.id.rl_bg)
    public RelativeLayout mRlBg;

    /**
     * Any exception from status bar styling is swallowed so that onCreateView still goes on to
     * initData.
     */
    public final void immersionBar() {
        try {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).init();
        }catch (Exception e){}
    }

    /**
     * With no network, this shows the error panel and a toast and sends no request. Nothing here
     * retries later.
     */
    public final void initData() {
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + System.currentTimeMillis());
        showLoadingView(true);
        requestChatConfig();
    }

    /**
     * Every state view starts hidden. The show* methods turn them on according to how each request
     * ends.
     */
    public final void initView() {
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        bgImgView.setVisibility(View.GONE);
        // Posted so the margin is set after the current UI work. The cast requires the parent of
        // mRlBg to be a ConstraintLayout. The margin scales with screen width: at 1080 px wide,
        // 1080 * 115 / 360 = 345 px.
        mRlBg.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) mRlBg.getLayoutParams();
                params.topMargin = (int) (ScreenUtils.getScreenWidth() * 115.0 / 360);
                mRlBg.setLayoutParams(params);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Opens AiChatActivity with the item id as a string, but only once chatRemain has loaded.
        chatAdapter = new ChatStarAdapter(mActivity, new ChatStarAdapter.OnItemClickListener(){
            @Override
            public void onItemClicked(ChatCartoonsModel model) {
                if(model == null || chatRemain == null){
                    return;
                }
                AiChatActivity.start(mActivity, "" + model.id);
            }
        });
        mRecyclerView.setAdapter(chatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging must not start from scroll events before the first page is in.
                if (chatAdapter.getItemCount() == 0) return;
                int position = layoutManager.findLastVisibleItemPosition();
                int total = layoutManager.getItemCount();
                if (noMoreData || loading) {
                    return;
                }
                // 最后一行的前一行触发；这里dy>0
                if (position >= total - 4 && dy > 0) {
                    loadData(false);
                }
            }
        });
    }

    /**
     * doReload restarts at page 1 and clears noMoreData. Otherwise the next page is requested, 20
     * items per page.
     */
    public final void loadData(boolean doReload) {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + System.currentTimeMillis());
        // 刷新取消页码累增，从第一页开始。下拉加载条件分页累增
        if(loading) return;
        loading = true;
        // page itself only advances in onApiSuccess. After a failure it is unchanged, so the next
        // scroll asks for the same page again.
        int requestPage = page + 1;
        if (doReload) {
            noMoreData = false;
            page = 1;
            requestPage = 1;
        }
        final int finalRequestPage = requestPage;
        RetrofitAdapter.getInstance()
                .create(ChatApi.class)
                .getChatCartoons(finalRequestPage, 20).enqueue(new BaseApiListener<List<ChatCartoonsModel>>() {

            @Override
            public void onApiSuccess(List<ChatCartoonsModel> data) {
                page = finalRequestPage;
                Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + System.currentTimeMillis());
                showLoadingView(false);
                loading = false;
                // A short page marks the end of the list. For example, 20 items may be followed by
                // more, while 7 items, an empty list or null stop paging.
                if (data == null || data.size() == 0 || data.size() < 20) {
                    noMoreData = true;
                }
                // An empty adapter gets setData and a non-empty one gets addData. The empty state
                // shows only when neither this response nor the adapter has items.
                if ((data != null && data.size() != 0) || chatAdapter.getItemCount() != 0) {
                    if(chatAdapter.getItemCount() == 0)
                        chatAdapter.setData(data);
                    else
                        chatAdapter.addData(data);
                    bgImgView.setVisibility(View.VISIBLE);
                } else {
                    showEmptyError();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Once items are listed, a failed page leaves the list as it is, and scrolling
                // again retries the request.
                loading = false;
                showLoadingView(false);
                if (chatAdapter.getItemCount() == 0)
                    showNetworkError();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view when mActivity is null. Binding must come before initView because
        // initView uses the bound fields, and initData comes last because its requests update
        // those views.
        if (mActivity == null) {
            return null;
        }
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + System.currentTimeMillis());

        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_bbai_fragment, null);
        ButterKnife.bind(this, view);
        initView();
        immersionBar();
        initData();
        return view;
    }

    /**
     * Each time the fragment becomes visible, the hosting activity is passed to
     * AudioMediaController.removeToActivityForce.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        AudioMediaController.getInstance().removeToActivityForce(getActivity());
    }

    /**
     * Uses the same panel and image as showNetworkError, with a different text. It does not touch
     * loadingView.
     */
    public final void showEmptyError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(StringDecryptor.decrypt(""));
    }

    /**
     * netLay also contains the error views, so hiding the loader hides the whole panel. Callers
     * therefore hide the loader first and then show an error.
     */
    public final void showLoadingView(boolean show) {
        netLay.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void showNetworkError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(R.string.net_work_error_desc);
    }

    /**
     * A non-null result is stored, then ChatUtil.cleanChatRemain runs, then the first page is
     * reloaded. A null result or a failure ends the chain on the network error panel.
     */
    public final void fetchChatRemain() {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + System.currentTimeMillis());
        RetrofitAdapter.getInstance()
                .create(ChatApi.class)
                .getChatRemain().enqueue(new BaseApiListener<ChatRemainModel>() {

            @Override
            public void onApiSuccess(ChatRemainModel data) {
                if(data != null){
                    chatRemain = data;
                    ChatUtil.cleanChatRemain();
                    loadData(true);
                }else{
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
     * A null config or an empty key ends the chain. The error display is posted to the UI thread
     * and is skipped if the fragment has no activity.
     */
    public final void requestChatConfig() {
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel keyModel) {
                if (keyModel == null || TextUtils.isEmpty(keyModel.key)) {
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingView(false);
                                showNetworkError();
                            }
                        });
                    }
                    return;
                }
                fetchChatRemain();
            }
        });
    }
}
