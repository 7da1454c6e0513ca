/*
 * Shows the AI chat watch screen: a two-column grid of recommended items loaded from ChatApi, a
 * header holding a video cover that the user can collapse into a TV icon, and a top bar that fades
 * in as the list scrolls. onCreate binds the views, builds the grid, adapter and scroll listener,
 * styles the status bar, then checks the network and requests the recommendations. A successful
 * response is stored in recommendModel, handed to the adapter, and refreshContent then decides how
 * the header looks. The collapsed-header choice is persisted in AppPreferences, so it survives
 * restarts. scrollY is shared by the scroll listener, the TV click handler and the top bar fade.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchCateModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchRecommendModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatWatchAdapter;
import com.lorvevia.magictalk.util.AnimationUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.ui.video.PlayTimer;
import com.opensource.svgaplayer.SVGADrawable;

public class AiChatWatchActivity extends UIBaseActivity {
    public static final String EXTRA_CARTOON_MODEL = StringDecryptor.decrypt("");

    /**
     * A null model returns without launching anything. putExtra only accepts an object that is
     * Serializable or Parcelable, so ChatCartoonsModel must be one of these.
     */
    public static void start(Context context, ChatCartoonsModel model) {
        if(model == null) {
            return;
        }
        Intent intent = new Intent(context, AiChatWatchActivity.class);
        intent.putExtra(EXTRA_CARTOON_MODEL, model);
        context.startActivity(intent);
    }

    @BindView(R.id.aichatwatch_container)
    public ConstraintLayout mRootView;
    @BindView(R.id.aichatwatch_vTopBarBg)
    public View topBarBgView;
    @BindView(R.id.aichatwatch_status_bar_view)
    public View statusBarView;
    public GridLayoutManager layoutManager;
    @BindView(R.id.loading_progress)
    public View loadingView;
    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public View networkErrorImgView;
    @BindView(R.id.network_error_title)
    public View networkErrorTxtView;
    @BindView(R.id.aichatwatch_loading_animation)
    public SVGAImageView svgaImageView;
    @BindView(R.id.aichatwatch_tv_img)
    public ImageView tvView;
    @BindView(R.id.aichatwatch_recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.aichatwatch_top_item_lay)
    public View topItemLay;
    @BindView(R.id.aichatwatch_header_video_cover)
    public ImageView videoCoverImg;
    @BindView(R.id.aichatwatch_video_loading)
    public View videoLoadingView;
    @BindView(R.id.aichatwatch_video_play)
    public View videoPlayView;
    @BindView(R.id.aichatwatch_video_close)
    public View videoCloseView;
    @OnClick(R.id.aichatwatch_video_play)
    public void onVideoClicked() {

    }

    /**
     * Records the choice in preferences, so every later refreshContent shows the TV icon instead
     * of the header.
     */
    @OnClick(R.id.aichatwatch_video_close)
    public void onVideoCloseClicked(View v) {
        Utility.disableFor200m(v);
        topItemLay.setVisibility(View.INVISIBLE);
        stopVideo();
        AppPreferences.getInstance(AppContext.getApplication()).setWatchVideoClosed(true);
        tvView.setVisibility(View.VISIBLE);
    }

    /**
     * Reopens the header. It clears the preference and resets scroll tracking to the top, so the
     * bar goes transparent. skipTopItemOffset stops the onScrolled call caused by scrollToPosition
     * from moving topItemLay, which is put back at Y 0 here. refreshContent then shows the header.
     */
    @OnClick(R.id.aichatwatch_tv_img)
    public void onTvClicked(View v) {
        Utility.disableFor200m(v);
        AppPreferences.getInstance(AppContext.getApplication()).setWatchVideoClosed(false);
        scrollY = 0;
        updateTopBarAlpha(scrollY);
        skipTopItemOffset = true;
        topItemLay.setY(0);
        mRecyclerView.scrollToPosition(0);
        videoPlaying = false;
        refreshContent();
    }
    @BindView(R.id.aichatwatch_video_lay)
    public RelativeLayout videoLay;

    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque.
     */
    public int fadeDistance = ScreenUtils.dp2px(120);
    public AiChatWatchAdapter adapter;
    public ChatWatchRecommendModel recommendModel;
    /**
     * One-shot flag; the next onScrolled call reads it and then clears it.
     */
    public boolean skipTopItemOffset;
    /**
     * Vertical scroll of the list in pixels, built by summing dy values and clamped at 0.
     */
    public int scrollY;
    @OnClick(R.id.aichatwatch_ivBgBack)
    public void onBackClicked(View view) {
        // Stops video before finishing so nothing keeps playing while the activity closes.
        Utility.disableFor200m(view);
        //先释放视频
        stopVideo();
        finish();
    }

    public boolean videoPlaying;
    /**
     * True between onPause and onResume.
     */
    public boolean paused;
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aichat_watch);
        // Binding must follow setContentView so the ids resolve. initView must run before
        // initData, because the request callback uses adapter, which initView creates.
        ButterKnife.bind(this);
        initView();
        setupStatusBar();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        stopVideo();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public final void stopVideo() {
    }
    public final void resetVideoState() {
    }
    /**
     * Shows the loading state first. When offline, no request is sent: loading is hidden, the
     * error view is shown and a toast asks the user to check the network.
     */
    public final void initData() {
        showLoadingView(true);

        if(Utility.isNetWorkError(this)) {
            // Order matters: both calls set netLay's visibility, so the error call has to come
            // last for netLay to stay visible.
            showLoadingView(false);
            showNetworkError(true);
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            loadRecommendData();
        }
    }

    public final void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * The request runs asynchronously and its callbacks update the views. A null body or an empty
     * recommend list is handled like an error. On failure the error view appears only when the
     * adapter has no items, so content that is already shown stays on screen.
     */
    public final void loadRecommendData() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatWatchRecommend().enqueue(new BaseApiListener<ChatWatchRecommendModel>() {
            @Override
            public void onApiSuccess(ChatWatchRecommendModel data) {
                showLoadingView(false);
                if(data != null && data.recommend != null && data.recommend.size() != 0) {
                    recommendModel = data;
                    adapter.setRecommend(recommendModel);
                    refreshContent();
                } else {
                    showNetworkError(true);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showLoadingView(false);
                if(adapter.getItemCount() == 0) {
                    showNetworkError(true);
                }
            }
        });
    }

    /**
     * Does nothing until recommendModel has loaded. It picks header or TV icon from the saved
     * preference, starts the loading animation and resets the video. It then shows the cover with
     * a play button, or hides both header and icon when there is no video. Any exception is
     * swallowed, which leaves the views half updated.
     */
    public final void refreshContent() {
        try {
            if(recommendModel == null) {
                return;
            }

            boolean isTv = AppPreferences.getInstance(
                    AppContext.getApplication()).isWatchVideoClosed();
            if(isTv) {
                topItemLay.setVisibility(View.INVISIBLE);
                tvView.setVisibility(View.VISIBLE);
            } else {
                topItemLay.setVisibility(View.VISIBLE);
                tvView.setVisibility(View.GONE);
            }
            loadSvgaAnimation();
            resetVideoState();
            stopVideo();
            // Overrides the preference choice above: without a video URL, neither the header nor
            // the TV icon is visible.
            if(TextUtils.isEmpty(recommendModel.explore_video)) {
                topItemLay.setVisibility(View.INVISIBLE);
                tvView.setVisibility(View.GONE);
                return;
            }
            videoCoverImg.setVisibility(View.VISIBLE);
            videoLoadingView.setVisibility(View.GONE);
            videoPlayView.setVisibility(View.VISIBLE);
            ImageDisplayer.displayImage(recommendModel.explore_video_cover, videoCoverImg);
        } catch (Throwable e) {

        }
    }

    /**
     * Shows or hides the error container, its image and its title together, so they never
     * disagree.
     */
    public final void showNetworkError(boolean b) {
        netLay.setVisibility(b ? View.VISIBLE : View.GONE);
        networkErrorImgView.setVisibility(b ? View.VISIBLE : View.GONE);
        networkErrorTxtView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * SVGAParser decodes the asset named by AnimationUtil and reports back through the callback.
     * On completion the animation is wrapped in a center-cropped drawable, started and made
     * visible. On a decode error the view is left unchanged.
     */
    public final void loadSvgaAnimation() {
        try {
            videoLoadingView.setVisibility(View.GONE);
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(AnimationUtil.getAnimationName(), new SVGAParser.ParseCompletion(){
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Sets dark status bar icons and the navigation bar color through ImmersionBar. Failures are
     * ignored, leaving the default styling.
     */
    public final void setupStatusBar() {
        try {
            ImmersionBar.with(this).autoDarkModeEnable(true).statusBarDarkFont(true)
                    .navigationBarColor(R.color.color_D8F0FF)
                    .init();
        } catch (Exception e) {
        }
    }

    /**
     * Sizes the status bar spacer to the system status bar height. It pads topItemLay by 67dp plus
     * that height so the header starts below the top bar. Example: a 72px status bar at density 3
     * gives 201 + 72 = 273px of top padding.
     */
    public final void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        topItemLay.setVisibility(View.INVISIBLE);
        topItemLay.setPadding(0, ScreenUtils.dp2px(67) + statusBarHeight, 0, 0);

        topBarBgView.setAlpha(0);
        // mutate() gives this view its own drawable state, so the alpha change does not leak to
        // other views built from the same resource.
        statusBarView.getBackground().mutate().setAlpha(0);
        topBarBgView.setVisibility(View.GONE);
        tvView.setVisibility(View.GONE);

        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Two columns; the span lookup below decides which items take a whole row.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AiChatWatchAdapter(this, new AiChatWatchAdapter.OnWatchClickListener() {
            @Override
            public void onVideoClicked(ChatWatchModel model) {
                if(Utility.isNetWorkError(AppContext.getApplication())) {
                    ToastUtils.showShort(getString(R.string.check_network_one));
                    return;
                }
                if(model == null || TextUtils.isEmpty(model.getUri())) {
                    return;
                }
                if( model.getIs_vip() == 1) {
                    User user = User.getCurrent();
                    if(user == null || !user.isVip()) {
                        showPayVipPage();
                        return;
                    }
                }
                Utility.parseTargetUrl(mActivity, model.getUri());
            }

            @Override
            public void onCateClicked(ChatWatchCateModel model) {
                // Opens the category list, passing the numeric id converted to a string along with
                // the category name.
                if(model == null) {
                    return;
                }
                AiChatWatchListActivity.start(mActivity, "" + model.category_id,
                        model.category_name);
            }
        });
        mRecyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // View types 1 and 2 span the full row
                if (type != 1 && type != 2) {
                    return 1;
                }
                return 2;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks position without querying the layout. The clamp keeps small
                // negative drift from pushing scrollY below 0.
                scrollY += dy;
                if(scrollY < 0) {
                    scrollY = 0;
                }
                updateTopBarAlpha(scrollY);
                if(!skipTopItemOffset) {
                    // Moves the header up with the list: after 150px of scrolling it sits at Y
                    // -150.
                    topItemLay.setY(-scrollY);
                }
                // Cleared on every call, so a skip request affects only one scroll event.
                skipTopItemOffset = false;
            }
        });
    }

    /**
     * Three ranges: at or below 0 the bar is transparent and hidden, at fadeDistance or more it is
     * opaque, and in between alpha is linear. Example: fadeDistance 360px (120dp at density 3) and
     * a scroll of 90 give alpha 0.25, and a status bar alpha of (int) 63.75 = 63.
     */
    public final void updateTopBarAlpha(int totalScroll) {
        if(totalScroll <= 0) {
            topBarBgView.setAlpha(0);
            statusBarView.getBackground().mutate().setAlpha(0);

            // Visibility is only changed when it differs, which avoids a relayout on every scroll
            // event.
            if(topBarBgView.getVisibility() == View.VISIBLE) {
                topBarBgView.setVisibility(View.GONE);
            }
        } else if(totalScroll < fadeDistance) {
            float alpha = totalScroll / (float) fadeDistance;
            topBarBgView.setAlpha(alpha);
            statusBarView.getBackground().mutate().setAlpha((int) (255 * alpha));

            if(topBarBgView.getVisibility() == View.GONE) {
                topBarBgView.setVisibility(View.VISIBLE);
            }
        } else {
            topBarBgView.setAlpha(1);

            statusBarView.getBackground().mutate().setAlpha(255);

            if(topBarBgView.getVisibility() == View.GONE) {
                topBarBgView.setVisibility(View.VISIBLE);
            }
        }
    }
    public PlayTimer loadingHelper = new PlayTimer();
    /**
     * Both this and showNetworkError set netLay, so when they are called in a row, the last call
     * decides its visibility.
     */
    public final void showLoadingView(boolean show) {
        netLay.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
