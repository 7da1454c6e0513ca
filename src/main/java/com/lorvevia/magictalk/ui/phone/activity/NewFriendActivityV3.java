/*
 * Shows a paged three-column grid of friend entries under a floating header that presents one
 * "recommend" entry at a time. onCreate binds views, initView wires layout listeners, the grid and
 * two scroll listeners, then initData fetches a config; only a config with at least one recommend
 * leads to loadFriends(true), whose first non-empty page fills the adapter and binds the header.
 * Scrolling accumulates scrollOffset, which fades the top bar through updateTopBar and slides the
 * header, and near the list end requests the next page of 30, guarded by requesting and
 * noMoreData. The header's measured height travels through the static BehaviorSubject
 * topItemHeightSubject to the adapter's setHeaderMode, and that subscription is disposed in
 * onDestroy.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.friend.v3.FriendV3ConfigModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3Model;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendItemModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendV3Adapter;
import com.lorvevia.magictalk.util.AnimationUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.StringDecryptor;
import app.ui.video.PlayTimer;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;

import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.Disposable;

import java.net.URL;
import java.util.List;

public class NewFriendActivityV3 extends UIBaseActivity {

    /**
     * Page number of the last successful list load; reset to 1 on refresh, and non-refresh
     * requests ask for pageIndex + 1.
     */
    public int pageIndex = 1;
    public NewFriendV3Adapter friendAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * True while a list request is in flight; loadFriends returns early and the paging listener
     * does nothing while it is set, so these paths never start a second page request concurrently.
     */
    public boolean requesting;
    /**
     * Set once a page comes back with fewer than 30 items or none; stops scroll paging until a
     * refresh clears it.
     */
    public boolean noMoreData;
    /**
     * Static, so it outlives any one activity instance; a BehaviorSubject replays its latest value
     * to each new subscriber, so a height published earlier reaches a newly created screen's
     * adapter at once.
     */
    public static BehaviorSubject<Integer> topItemHeightSubject = BehaviorSubject.create();
    /**
     * Kept so onDestroy can dispose the subscription; while it lives, the static subject holds an
     * observer that references this activity and its adapter.
     */
    private Disposable topItemHeightDisposable;
    /**
     * Assigned only by applyConfig, and only when the config has at least one recommend;
     * getCurrentRecommend and loadDiscoverBackground read it.
     */
    public FriendV3ConfigModel configModel;

    @BindView(R.id.newfirendv3_container)
    public ConstraintLayout mRootView;
    @BindView(R.id.newfirendv3_status_bar_view)
    public View statusBarView;
    @BindView(R.id.newfirendv3_ivBgBack)
    public ImageView backView;
    @BindView(R.id.newfirendv3_vTopBarBg)
    public View topBarBgView;
    @BindView(R.id.newfirendv3_tvTitle)
    public TextView titleView;
    @BindView(R.id.newfirendv3_top_item_lay)
    public View topItemLay;
    @BindView(R.id.newfirendv3_title_img)
    public ImageView titleImgView;
    @BindView(R.id.newfriendv3_loading_animation)
    public SVGAImageView svgaImageView;
    @BindView(R.id.newfirendv3_discover_img)
    public ImageView discoverImgView;
    @BindView(R.id.newfirendv3_discover_svga)
    public SVGAImageView discoverSvgaView;
    @BindView(R.id.newfriendv3_header_video_cover)
    public ImageView videoCoverImg;
    @BindView(R.id.newfriendv3_header_video_title_img)
    public ImageView videoTitleImg;
    @BindView(R.id.newfriendv3_video_lay)
    public RelativeLayout videoLay;
    @BindView(R.id.newfriendv3_video_loading)
    public View videoLoadingView;
    @BindView(R.id.newfriendv3_video_play)
    public View videoPlayView;
    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public View networkErrorImgView;
    @BindView(R.id.network_error_title)
    public View networkErrorTxtView;
    @BindView(R.id.loading_progress)
    public View loadingView;
    @BindView(R.id.newfirendv3_recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Accumulated vertical scroll in pixels, clamped at 0 by the scroll listener and reset to 0 by
     * onDiscoverClicked.
     */
    public int scrollOffset;
    public PlayTimer loadingHelper = new PlayTimer();
    public boolean isPaused;
    /**
     * One-shot flag: the next onScrolled call skips repositioning topItemLay, then the listener
     * clears it.
     */
    public boolean scrollingToTop;
    public boolean discoverPending;
    /**
     * Index into the config's recommend list; onDiscoverClicked increments it and
     * getCurrentRecommend wraps it back to 0 when it runs past the end.
     */
    public int recommendIndex = 0;
    /**
     * Scroll distance over which the top bar goes from transparent to opaque, taken from
     * ScreenUtils.dp2px(120).
     */
    public int collapseThresholdPx = ScreenUtils.dp2px(120.0F);

    @OnClick(R.id.newfirendv3_ivBgBack)
    public void onBackClicked() {
        // Runs the same request teardown that onDestroy runs, before finishing.
        cancelPendingRequests();
        finish();
    }

    /**
     * Bound to two views by raw resource ids. Jumps the list to the top with the header back at
     * y=0, advances to the next recommend and pushes it to both the adapter and the header; any
     * exception is swallowed, which leaves the remaining steps undone.
     */
    @OnClick({2131232074, 2131232073})
    public void onDiscoverClicked() {
        try {
            scrollOffset = 0;
            updateTopBar(scrollOffset);
            // Set before scrollToPosition so the scroll callback it may cause does not move the
            // header off y=0.
            scrollingToTop = true;
            topItemLay.setY(0);
            mRecyclerView.scrollToPosition(0);
            recommendIndex++;
            FriendV3RecommendModel recommendModel = getCurrentRecommend();
            friendAdapter.setRecommendModel(recommendModel);
            discoverPending = false;
            bindRecommendHeader(recommendModel);
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters: ButterKnife.bind must run before initView touches the views, and initData
     * comes last so the adapter and listeners exist before any response arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_v3);
        ButterKnife.bind(this);
        initView();
        initImmersionBar();
        initData();
    }

    /**
     * Returns false; this screen styles the status and navigation bars itself in initImmersionBar.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * netLay is the shared container for both the spinner and the error views, so hiding the
     * spinner also hides the container; callers that need the error state call
     * showNetworkError(true) afterwards to show it again.
     */
    public final void showLoadingView(boolean show) {
        netLay.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when there is no config or its recommend list is empty. Otherwise an
     * out-of-range index is written back as 0 before use; with 3 recommends and recommendIndex 3,
     * the index becomes 0 and the first recommend is returned.
     */
    public final FriendV3RecommendModel getCurrentRecommend() {
        if (configModel == null || configModel.getRecommends() == null || configModel.getRecommends().size() == 0) {
            return null;
        }
        List<FriendV3RecommendModel> recommends = configModel.getRecommends();
        if (recommendIndex >= recommends.size() || recommendIndex < 0) {
            recommendIndex = 0;
        }
        return recommends.get(recommendIndex);
    }

    /**
     * A config with no recommends is handled exactly like a failed request: toast, hide loading,
     * show the error view, and no friend list is requested.
     */
    public final void applyConfig(FriendV3ConfigModel config, ApiErrorMessage message) {
        if (config != null && config.getRecommends() != null && config.getRecommends().size() != 0) {
            this.configModel = config;
            loadFriends(true);
        } else {
            // Fallback toast text, replaced by the server's message whenever that message is
            // non-empty.
            String msg = StringDecryptor.decrypt("");
            if (message != null && !TextUtils.isEmpty(message.getMessage())) {
                msg = message.getMessage();
            }
            ToastUtils.showShort(msg);
            this.showLoadingView(false);
            this.showNetworkError(true);
        }
    }

    /**
     * Exceptions from bar styling are ignored so they cannot abort onCreate.
     */
    public final void initImmersionBar() {
        try {
            ImmersionBar.with(this).autoDarkModeEnable(true).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the SVGA asset named by AnimationUtil and plays it center-cropped in svgaImageView
     * once parsing completes; on a parse error the view is left as it was.
     */
    public final void loadLoadingAnimation() {
        try {
            videoLoadingView.setVisibility(View.GONE);
            new SVGAParser(getApplicationContext())
                    .decodeFromAssets(AnimationUtil.getAnimationName(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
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
     * Expects configModel to be set, which holds on the success path that calls it. Both
     * background views are hidden first; an empty bg_explore leaves both hidden, a URL ending in
     * the decrypted suffix is decoded as an SVGA animation, and any other URL is shown as a static
     * image.
     */
    public final void loadDiscoverBackground() {
        discoverImgView.setVisibility(View.GONE);
        discoverSvgaView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(configModel.getBg_explore())) {
            String bgUrl = configModel.getBg_explore();
            if (bgUrl.endsWith(StringDecryptor.decrypt(""))) {
                try {
                    new SVGAParser(getApplicationContext())
                            .decodeFromURL(new URL(bgUrl), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    discoverSvgaView.setImageDrawable(drawable);
                                    discoverSvgaView.startAnimation();
                                    discoverSvgaView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    discoverSvgaView.setVisibility(View.GONE);
                                }
                            });
                } catch (Exception e) {
                    // A malformed URL makes new URL throw, which lands here and keeps the animated
                    // view hidden.
                    discoverSvgaView.setVisibility(View.GONE);
                }
            } else {
                discoverImgView.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(bgUrl, discoverImgView);
            }
        }
    }

    /**
     * With a recommend, shows the header, starts the loading animation and loads the title, cover
     * and video-title images; with null, hides those images but still leaves the play button
     * visible.
     */
    public final void bindRecommendHeader(FriendV3RecommendModel recommendModel) {
        if (recommendModel != null) {
            topItemLay.setVisibility(View.VISIBLE);
            loadLoadingAnimation();
            bindRecommendDetails(recommendModel);

            cancelPendingRequests();

            titleImgView.setVisibility(View.VISIBLE);
            videoTitleImg.setVisibility(View.VISIBLE);
            videoCoverImg.setVisibility(View.VISIBLE);
            videoLoadingView.setVisibility(View.GONE);
            videoPlayView.setVisibility(View.VISIBLE);

            ImageDisplayer.displayImage(recommendModel.getBg_head(), titleImgView);
            ImageDisplayer.displayImage(recommendModel.getVideo_cover(), videoCoverImg);
            // Sizes videoTitleImg from the bitmap's aspect before showing it: rate is width * 24 /
            // height in integer math, so a 480x120 bitmap gives 96, which is appended to the ratio
            // prefix. A zero-height bitmap throws ArithmeticException, caught below, so the bitmap
            // is then never set.
            ImageDisplayer.displayImage(recommendModel.getBg_video(), videoTitleImg, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        int rate = width * 24 / height;
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoTitleImg.getLayoutParams();
                        layoutParams.dimensionRatio = StringDecryptor.decrypt("") + rate;
                        videoTitleImg.setLayoutParams(layoutParams);
                        videoTitleImg.setImageBitmap(resource);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            titleImgView.setVisibility(View.GONE);
            videoTitleImg.setVisibility(View.GONE);
            videoCoverImg.setVisibility(View.GONE);
            videoLoadingView.setVisibility(View.GONE);
            videoPlayView.setVisibility(View.VISIBLE);
        }
    }

    public final void cancelPendingRequests() {
    }

    /**
     * Toggles the error container, image and text together.
     */
    public final void showNetworkError(boolean show) {
        netLay.setVisibility(show ? View.VISIBLE : View.GONE);
        networkErrorImgView.setVisibility(show ? View.VISIBLE : View.GONE);
        networkErrorTxtView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loading state first; when offline it switches straight to the error view with a
     * toast and makes no request. Success and failure both go through applyConfig, failure with a
     * null config.
     */
    public final void initData() {
        this.showLoadingView(true);
        if (Utility.isNetWorkError(this)) {
            this.showLoadingView(false);
            this.showNetworkError(true);
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        RetrofitAdapter.getInstance()//创建实现类对象
                .create(AlbumAPI.class)
                .getFriendV3Config()
                .enqueue(new BaseApiListener<FriendV3ConfigModel>() {
                    @Override
                    public void onApiSuccess(FriendV3ConfigModel config) {
                        applyConfig(config, null);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        applyConfig(null, errorMessage);
                    }
                });
    }

    public final void initView() {
        // Reacts to root height changes by padding the list's bottom. The first non-zero height
        // becomes the baseline; the direction of the first change fixes fullPadding for good: a
        // first shrink sets it false, so every later change pads by the size of that change, while
        // a first growth sets it true, so padding is always reset to 0. Example: a first shrink
        // from 2000 to 1400 pads the bottom by 600.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight;
            private boolean initialized;
            private boolean fullPadding;

            @Override
            public void onGlobalLayout() {
                try {
                    int nowHeight = mRootView.getHeight();
                    // A height of 0 counts as not yet measured, so the first real height is only
                    // recorded, not treated as a change.
                    if (previousHeight == 0) {
                        previousHeight = nowHeight;
                    }
                    if (previousHeight != nowHeight) {
                        int diff = nowHeight - previousHeight;
                        previousHeight = nowHeight;
                        if (diff < 0) {
                            if (!initialized) {
                                initialized = true;
                                fullPadding = false;
                            }
                            if (fullPadding) {
                                mRecyclerView.setPadding(0, 0, 0, 0);
                            } else {
                                mRecyclerView.setPadding(0, 0, 0, -diff);
                            }
                        } else {
                            if (!initialized) {
                                initialized = true;
                                fullPadding = true;
                            }
                            if (fullPadding) {
                                mRecyclerView.setPadding(0, 0, 0, 0);
                            } else {
                                mRecyclerView.setPadding(0, 0, 0, diff);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // One-shot: removes itself, then pins the list's height to its first measured pixel value
        // so later layout passes keep that height instead of re-deriving it from constraints.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int height = mRecyclerView.getHeight();
                            // 对mRecyclerView的高度进行设置
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
                            params.height = height;
                            mRecyclerView.setLayoutParams(params);
                        } catch (Exception ignored) {
                        }
                    }
                }
        );
        // The spacer view takes exactly the system status bar height.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams statusBarLp = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarLp.height = statusBarHeight;
        statusBarView.setLayoutParams(statusBarLp);

        // 初始化大布局和悬浮头部
        topItemLay.setVisibility(View.INVISIBLE);
        // Header content starts below a 56dp band plus the status bar.
        topItemLay.setPadding(0, ScreenUtils.dp2px(56.0F) + statusBarHeight, 0, 0);
        // Ignores zero heights. When the height differs from the subject's cached value, or none
        // is cached, it detaches and publishes; when it equals the cached value it stays attached
        // and checks again on every layout pass.
        topItemLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (topItemLay.getHeight() <= 0) {
                    return;
                }
                if (NewFriendActivityV3.topItemHeightSubject.getValue() == null
                        || topItemLay.getHeight() != NewFriendActivityV3.topItemHeightSubject.getValue()) {
                    topItemLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    topItemHeightSubject.onNext(topItemLay.getHeight());
                }
            }
        });
        // Starts with a fully transparent top bar and all loading and error views hidden.
        topBarBgView.setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);
        backView.setImageResource(R.drawable.icon_arrow_left_gray);
        topBarBgView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // 初始化recycler view
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Each click callback ignores a null item or an empty uri and otherwise hands the uri to
        // Utility.parseTargetUrl.
        friendAdapter = new NewFriendV3Adapter(this, new NewFriendV3Adapter.OnFriendV3ClickListener() {
            @Override
            public void onItemClick(FriendV3Model item, int position) {
                if (item == null || TextUtils.isEmpty(item.getUri())) {
                    return;
                }
                Utility.parseTargetUrl(mActivity, item.getUri());
            }

            @Override
            public void onRecommendClick(FriendV3RecommendModel item) {
                if (item == null || TextUtils.isEmpty(item.getUri())) {
                    return;
                }
                Utility.parseTargetUrl(mActivity, item.getUri());
            }

            @Override
            public void onRecommendItemClick(FriendV3RecommendItemModel item, FriendV3RecommendModel model, int position) {
                if (item == null || TextUtils.isEmpty(item.getUri())) {
                    return;
                }
                Utility.parseTargetUrl(mActivity, item.getUri());
            }
        });
        mRecyclerView.setAdapter(friendAdapter);
        // Any view type other than 1 takes a single cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                int type = friendAdapter.getItemViewType(pos);
                // the recommend header row spans the whole grid
                if (type == 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        // Paging: requests the next page when scrolling down with the last visible position within
        // 6 of the end. With 30 items, last visible 24 meets 24 >= 30 - 6 and triggers a load; an
        // empty adapter never pages.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (friendAdapter.getItemCount() == 0) {
                    return;
                }
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                int itemCount = gridLayoutManager.getItemCount();
                if (noMoreData || requesting) {
                    return;
                }
                if (lastVisibleItemPosition >= itemCount - 6 && dy > 0) {
                    loadFriends(false);
                }
            }
        });

        // Tracks the total scroll offset, which drives the top bar fade and the header position.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                updateTopBar(scrollOffset);

                if (!scrollingToTop) {
                    // The header lives outside the list, so it is moved up by the offset to look
                    // as if it scrolls with the content.
                    topItemLay.setY(-scrollOffset);
                }
                scrollingToTop = false;
            }
        });

        // friendAdapter must already exist here; because the subject replays its last value,
        // setHeaderMode may run during this call.
        topItemHeightSubject.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                topItemHeightDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                if (integer != null) {
                    friendAdapter.setHeaderMode(integer);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Skipped while another request is running. A refresh clears noMoreData and asks for page 1;
     * otherwise page pageIndex + 1. pageToLoad is a final copy so the callback can record which
     * page arrived; for example pageIndex 2 requests page 3 and becomes 3 only on success.
     */
    public final void loadFriends(boolean refresh) {
        if (requesting) return;
        requesting = true;
        int nextPage = pageIndex + 1;
        if (refresh) {
            noMoreData = false;
            pageIndex = 1;
            nextPage = 1;
        }
        int pageToLoad = nextPage;
        RetrofitAdapter.getInstance()//创建实现类对象
                .create(AlbumAPI.class)
                .getFriendV3List(nextPage, 30)
                .enqueue(new BaseApiListener<List<FriendV3Model>>() {
                    @Override
                    public void onApiSuccess(List<FriendV3Model> models) {
                        // pageIndex advances only on success, so after a failure the next scroll
                        // asks for the same page again.
                        pageIndex = pageToLoad;
                        showLoadingView(false);
                        requesting = false;
                        // A short page of fewer than 30 items is treated as the last one.
                        if (models == null || models.size() == 0 || models.size() < 30) {
                            noMoreData = true;
                        }
                        // An empty page shows the error view only when nothing is listed yet;
                        // otherwise paging just stops.
                        if (models == null || models.size() == 0) {
                            if (friendAdapter.getItemCount() == 0) {
                                showNetworkError(true);
                            }
                            return;
                        }
                        // An empty adapter marks the first fill: set data with the current
                        // recommend, switch the back icon, and bind the discover background and
                        // header; later pages are only appended.
                        if (friendAdapter.getItemCount() == 0) {
                            FriendV3RecommendModel recommendModel = getCurrentRecommend();
                            friendAdapter.setData(models, recommendModel);
                            backView.setImageResource(R.drawable.icon_back_whilte);
                            loadDiscoverBackground();
                            bindRecommendHeader(recommendModel);
                        } else {
                            friendAdapter.appendItems(models);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        requesting = false;
                        showLoadingView(false);
                        if (friendAdapter.getItemCount() == 0) {
                            showNetworkError(true);
                        }
                    }
                });
    }

    /**
     * Three bands: at offset 0 or less the bar is transparent with the title image showing;
     * between 0 and the threshold alpha scales linearly; at or past it the bar is opaque. With a
     * 360px threshold, offset 90 gives percent 0.25, status bar alpha 63 and the gray arrow, while
     * offset 60 gives about 0.17 and keeps the white icon. Visibility is changed only when it
     * actually differs.
     */
    public final void updateTopBar(int offset) {
        if (offset <= 0) {
            topBarBgView.setAlpha(0);
            statusBarView.getBackground().mutate().setAlpha(0);
            backView.setImageResource(R.drawable.icon_back_whilte);
            if (topBarBgView.getVisibility() == View.VISIBLE) {
                topBarBgView.setVisibility(View.GONE);
            }
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.setVisibility(View.GONE);
            }
            if (titleImgView.getVisibility() == View.GONE) {
                titleImgView.setVisibility(View.VISIBLE);
            }
        } else if (offset < collapseThresholdPx) {
            float percent = (offset + 0.f) / collapseThresholdPx;
            topBarBgView.setAlpha(percent);
            statusBarView.getBackground().mutate().setAlpha((int) (percent * 0xff));
            if (percent > 0.2) {
                backView.setImageResource(R.drawable.icon_arrow_left_gray);
            } else {
                backView.setImageResource(R.drawable.icon_back_whilte);
            }
            if (topBarBgView.getVisibility() == View.GONE) {
                topBarBgView.setVisibility(View.VISIBLE);
            }
            if (titleView.getVisibility() == View.GONE) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (titleImgView.getVisibility() == View.VISIBLE) {
                titleImgView.setVisibility(View.GONE);
            }
        } else {
            topBarBgView.setAlpha(1);
            statusBarView.getBackground().mutate().setAlpha(0xff);
            backView.setImageResource(R.drawable.icon_arrow_left_gray);
            if (topBarBgView.getVisibility() == View.GONE) {
                topBarBgView.setVisibility(View.VISIBLE);
            }
            if (titleView.getVisibility() == View.GONE) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (titleImgView.getVisibility() == View.VISIBLE) {
                titleImgView.setVisibility(View.GONE);
            }
        }
    }

    public final void bindRecommendDetails(FriendV3RecommendModel recommendModel) {
    }

    @Override
    public void onDestroy() {
        // Disposes the subscription before super so the static subject stops delivering heights to
        // this destroyed screen's adapter.
        cancelPendingRequests();
        if (topItemHeightDisposable != null) {
            topItemHeightDisposable.dispose();
        }
        super.onDestroy();
    }
}
