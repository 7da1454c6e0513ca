/*
 * Shows a paged three-column grid of chat characters and opens the chat screen for the one tapped.
 * onCreateView inflates and binds the layout, then initView sets up the grid, adapter and scroll
 * listener, and initData either shows the offline error or starts the first load. loadData fetches
 * one page at a time from ChatModel. It shares isLoading, isReachEnd and pageSize with the scroll
 * listener, so only one request is in flight and scroll paging stops after a short page. A single
 * overlay panel switches between loading, empty and network-error states.
 */
package com.lorvevia.magictalk.ai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.activity.MagicAiChatActivity;
import com.lorvevia.magictalk.ai.ui.activity.MagicSettingActivity;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.ChatStarAdapter;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.audio.AudioMediaController;
import com.lorvevia.track.TrackSdk;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.StringDecryptor;

import java.util.ArrayList;

public class MagicAiListFragment extends UIBaseFragment implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_magic_ai_setting)
    public ImageView iv_magic_ai_setting;//设置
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
     * Holds the loaded items; an item count of zero is how the response handler tells a first page
     * from a later one.
     */
    private ChatStarAdapter mChatStarAdapter;

    /**
     * Index of the last page loaded successfully, and loadData asks for the one after it: after
     * pages 1 and 2 it holds 2, and the next scroll asks for 3.
     */
    private int pageSize = 1;
    /**
     * Items asked for per page; a response with fewer than this marks the end of the list.
     */
    private int pageLimit = 20;
    /**
     * True while a request is in flight; loadData sets it and the response handler clears it.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back short or empty, and blocks further scroll-triggered loads until a
     * manual load resets it.
     */
    private boolean isReachEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Without a host activity there is nothing to inflate with, so null is returned and no
        // views are bound.
        if (mActivity == null) {
            return rootView;
        }
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_magic_ai_list, null);
        // Binding must come before initView, immersionBar and initData, which all use the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initView();
        immersionBar();
        initData();
        return rootView;
    }

    private void immersionBar() {
        // Any failure in status bar setup is swallowed, so it cannot stop the view from being
        // created.
        try {
            /**设置沉浸式状态栏*/
            ImmersionBar.with(this)
                    .transparentStatusBar().statusBarDarkFont(true)
                    .flymeOSStatusBarFontColor(R.color.black)
                    .init();

        } catch (Exception e) {
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Runs on every visibility change, not just once at creation.
        AudioMediaController.getInstance().removeToActivityForce(getActivity());
    }

    private void initView() {
        // Everything in the overlay starts hidden, and initData then shows either the loading or
        // the error state.
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        iv_magic_ai_setting.setOnClickListener(this);

        // Posted so the margin is set once the view is attached and has layout params. The margin
        // scales with screen width at 140/360, so a 1080-pixel-wide screen gives 1080 * 140 / 360
        // = 420 pixels.
        mRlBg.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires mRlBg's parent in the layout to be a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRlBg.getLayoutParams();
                layoutParams.topMargin = (int) (ScreenUtils.getScreenWidth() * 140.0 / 360.0);
                mRlBg.setLayoutParams(layoutParams);
            }
        });
       final GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mChatStarAdapter = new ChatStarAdapter(mActivity, new ChatStarAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ChatCartoonsModel irisTheMailmanModel) {
                // A null item is ignored rather than opening an empty chat.
                if (irisTheMailmanModel == null) return;
                //到聊天详情
                MagicAiChatActivity.start(mActivity, irisTheMailmanModel);

            }
        });
        mRecyclerView.setAdapter(mChatStarAdapter);
        //设置滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing to page through until the first page has arrived.
                if (mChatStarAdapter.getItemCount() == 0)
                    return;
                int visibleItemCount = mLayoutManager.findLastVisibleItemPosition();//当前最后一个可见的view position
                int total = mLayoutManager.getItemCount();//总共的view 数量
                if (!isReachEnd && !isLoading) {
                    // The next page loads when the last visible item is within four of the end
                    // while scrolling down. With 20 items at positions 0 to 19, reaching position
                    // 16 triggers it.
                    if (visibleItemCount >= total - 4 && dy > 0) {

                        loadData(false);
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_magic_ai_setting) {
            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            mActivity.startActivity(new Intent(mActivity, MagicSettingActivity.class));
        }

    }

    private void initData() {

        // Offline, no request is made at all; the user sees the error panel and a toast instead.
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            showLoadingView(true);
            loadData(true);
            // The event is reported only when the first load actually starts.
            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

    }

    private void loadData(boolean isManual) {
        // Scroll events can fire many times before a response arrives, so this keeps requests from
        // overlapping.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // By default this asks for the page after the last one loaded. A manual load instead
        // restarts from page 1 and clears isReachEnd.
        int tempPageSize = pageSize + 1;
        if (isManual) {
            isReachEnd = false;
            pageSize = 1;
            tempPageSize = 1;
        }
        // Copied into a final for the callback. pageSize only moves to it on a successful
        // response, so a failed page is asked for again on the next scroll.
        final int finalTempPageSize = tempPageSize;
        ChatModel.getInstance().getChatList(tempPageSize, pageLimit).subscribe(new RequestObserver<ArrayList<ChatCartoonsModel>>() {
            @Override
            public void onResp(BaseRep<ArrayList<ChatCartoonsModel>> rep) {
                // Loading state and isLoading are cleared for every response code, so a failed
                // request still allows another try.
                showLoadingView(false);
                isLoading = false;
                if (rep.code == 200) {

                    if (rep.data != null) {
                        pageSize = finalTempPageSize;
                        // With pageLimit 20, a page of 12 items marks the end, while a full page
                        // of 20 leaves paging on.
                        if (rep.data == null || rep.data.size() == 0 || rep.data.size() < pageLimit) {
                            isReachEnd = true;
                        }
                        // The empty state shows only if nothing is displayed yet; an empty later
                        // page just stops paging.
                        if ((rep.data == null || rep.data.size() == 0) && mChatStarAdapter.getItemCount() == 0) {//空态
                            showEmptyError();
                            return;
                        }

                        // The first page replaces the adapter's data and later pages are appended.
                        if (mChatStarAdapter.getItemCount() == 0) {//首次数据
                            mChatStarAdapter.setData(rep.data);
                        } else {
                            mChatStarAdapter.addData(rep.data);
                        }
                    }

                } else {//加载异常
                    // A failed later page leaves the items already shown in place, with no error
                    // panel.
                    if (mChatStarAdapter.getItemCount() == 0) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void showEmptyError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        // The empty state reuses the network error image, with its own text.
        networkErrorImgView.setImageResource(com.lorvevia.magictalk.R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(StringDecryptor.decrypt(""));
    }


    /**
     * 展示加载数据状态
     *
     * @param isLoading 是否正在加载数据
     */
    private void showLoadingView(boolean isLoading) {
        // Hiding also hides the overlay container, so each error state sets it visible again.
        netLay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);

    }

    /**
     * 展示没有网络状态
     */
    private void showNetworkError() {
        netLay.setVisibility(View.VISIBLE);
        networkErrorImgView.setVisibility(View.VISIBLE);
        networkErrorImgView.setImageResource(com.lorvevia.magictalk.R.drawable.error_network);
        networkErrorTxtView.setVisibility(View.VISIBLE);
        networkErrorTxtView.setText(com.lorvevia.magictalk.R.string.net_work_error_desc);

    }
}
