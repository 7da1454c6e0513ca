/*
 * Shows a paged, pull-to-refresh video feed in a RecyclerView, with a hot section of up to four
 * items above the regular list, a recommended-album strip, a local watch-history row and a
 * floating entry icon. A first load or a refresh goes through refreshBannerAndData. The banner
 * request fills the album strip via handleRecommendInfo, convertRecommendItems and applyAlbums,
 * while loadData pages through requestHomeItems into onLoadSuccess and distributeItems. The fields
 * page, loading, noMoreData and canLoadMore are shared by the scroll listener and the network
 * callbacks to decide when another page may load. EventBus events and the AudioMediaView height
 * stream adjust layout or trigger refreshes, and both subscriptions are released in onDestroyView.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitAoFeiAdapter;
import com.lorvevia.magictalk.api.RetrofitMediaAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.api.WishListAPI;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.AoFeiConfig;
import com.lorvevia.magictalk.data.Banner;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.HomeRecommendInfo;
import com.lorvevia.magictalk.data.HomeRecommendInfoItem;
import com.lorvevia.magictalk.data.HomeRecommendValueInfo;
import com.lorvevia.magictalk.data.MainPageFragmentVisibleModel;
import com.lorvevia.magictalk.data.PurAlbum;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.VideoCollectionAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.VideoStepUtil;
import com.lorvevia.magictalk.util.log.ScrollTabUtil;
import com.lorvevia.magictalk.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.magictalk.view.audio.AudioMediaView;
import com.lorvevia.magictalk.view.pop.FloatView;
import com.lorvevia.magictalk.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.magictalk.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.magictalk.view.pulltorefresh.PtrPendulumLayout;
import com.opensource.svgaplayer.SVGAImageView;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.crash.CrashHandler;
import app.audio.model.DataChangedEvent;
import app.audio.model.RefreshEvent;
import app.audio.model.SwitchState;
import app.audio.model.TrackSnapshot;
import app.audio.model.UserChangeEvent;
import app.net.request.shield.ShieldManager;
import app.common.core.player.lyric.manager.LrcManager;
import app.upgrade.messages.UpgradeMessages;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class VideoCollectionFragment extends UIBaseFragment implements UIBaseFragment.VisibilityListener, View.OnClickListener {

    public static final String PAGE_NAME = StringDecryptor.decrypt("");

    public PtrPendulumLayout pullRefreshLayout;
    public RecyclerView recyclerView;
    public ImageView networkErrorImage;
    public TextView networkErrorTitle;
    public ProgressBar loadingProgress;

    public LinearLayoutManager layoutManager;
    public VideoCollectionAdapter adapter;

    public final List<Banner> banners = new ArrayList<>();
    public boolean noMoreData = false; // 无更多数据
    public boolean loading = false;    // 加载数据

    /**
     * Reset to 1 by a refresh and incremented for every load-more request in requestHomeItems,
     * each asking for 20 items.
     */
    public int page = 1; // 首页item当前分页

    /**
     * Cleared by handleError and set again by a successful load or by scrolling up; the scroll
     * listener still allows load-more while it is false if the network check reports OK.
     */
    public boolean canLoadMore = true;
    /**
     * Subscription to AudioMediaView.heightSubject made in initView; disposed in onDestroyView.
     */
    public Disposable heightDisposable;

    public int tabId = -1;
    /**
     * Tracks visibility from onVisible2 and onInvisible, and whether any banner request has
     * finished, through markHasDataFlag.
     */
    public final MainPageFragmentVisibleModel visibleModel = new MainPageFragmentVisibleModel();

    public boolean clickRefresh;
    /**
     * Read from the fragment arguments and cleared after the first home-items response, whether it
     * succeeds or fails.
     */
    public boolean autoRefresh;
    /**
     * Holds the LrcManager cache subscription from subscribeCacheUpdates; disposed on the first
     * cache emission and in onDestroyView.
     */
    public Disposable refreshDisposable;

    /**
     * 悬浮入口相关
     */
    public SVGAImageView aoFeiView;
    public ImageView closeAoFeiView;
    public FloatView floatView;
    /**
     * Read from the arguments in onCreateView before initView, which passes it to the adapter
     * constructor.
     */
    public int categoryId;

    /**
     * Walks the cached albums in order and skips any album with no last video, a shielded album, a
     * missing view model or a shielded video; kept videos are marked as not recommended. The break
     * runs once the list exceeds four, so at most five entries survive: with seven eligible albums
     * the loop stops after the fifth. If none survive, the history row is cleared instead of
     * updated.
     */
    private void onLocalHistoryLoaded(List list) throws Exception {
        List<AlbumExtra> result = new ArrayList<>();
        for (AlbumExtra ae : (List<AlbumExtra>) list) {
            VideoDownloadInfo videoDownloadInfo = ae.getmAlbum().getLast_Video();
            if (videoDownloadInfo == null) continue;
            boolean isAlbumShielded = ShieldManager.getSharedInstance().isVideoAlbumShielded(ae.getmAlbum().getId());
            if (isAlbumShielded) continue;
            VideoModel model = videoDownloadInfo.getViewModel();
            if (model == null) continue;
            if (ShieldManager.getSharedInstance().isVideoShielded(model.getId())) continue;
            model.setRecommend(false);
            result.add(ae);
            if (result.size() > 4) break;
        }
        if (result.size() < 1) {
            stopAdapterLoading();
            return;
        }
        adapter.updateHistory(result);
    }

    /**
     * A failed cache read clears the history row, the same as an empty result.
     */
    private void onLocalHistoryError(Throwable error) throws Exception {
        stopAdapterLoading();
    }

    /**
     * Disposes the current cache subscription so later emissions are not handled, then restores
     * padding and re-enables the character test.
     */
    private void onCacheUpdated(ArrayList list) throws Exception {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }

        resetPaddingAndLoad();
    }

    public final void loadLocalHistory() {
        // The cache is read on the io scheduler and the result is delivered on the main thread,
        // where the adapter is touched; the emitter sends one list and does not complete.
        Observable.<List>create(emitter -> emitter.onNext(CacheHelper.getLocalAlbumHistoryDataAndExtra())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onLocalHistoryLoaded(list), error -> onLocalHistoryError(error));

    }

    public final void stopAdapterLoading() {
        // The adapter is null until initView runs, so this can be reached safely before the view
        // exists.
        if (adapter != null) {
            adapter.clearHistory();
        }
    }

    /**
     * 过滤后先补足热门区的前4条,其余追加到列表
     */
    public final void distributeItems(List all) {
        // Shielded items are removed before the split, so the hot section fills from visible items
        // only. Example: with one hot item and ten filtered items, neededFromHeader is 3, so three
        // go to the hot section and seven to the list; with only two items, both go to the hot
        // section.
        List items = ShieldManager.getSharedInstance().filterShielded(all);
        int headerCount = adapter.getHotItemCount();
        if (headerCount < 4) {
            int neededFromHeader = 4 - headerCount;
            if (items.size() <= neededFromHeader) {
                List subList = items.subList(0, items.size());
                adapter.addHotData(subList);
            } else {
                List subList = items.subList(0, neededFromHeader);
                adapter.addHotData(subList);
                subList = items.subList(neededFromHeader, items.size());
                adapter.addData(subList);
            }
        } else {
            adapter.addData(items);
        }
    }

    public final void hideLoadingViews() {
        // Also hides the container holding the progress bar, not just the bar itself.
        recyclerView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        ViewGroup pParent = (ViewGroup) loadingProgress.getParent();
        pParent.setVisibility(View.GONE);
    }

    public final void showErrorViews() {
        // The list is hidden so the error image and title stand alone; tapping the image triggers
        // onClick.
        recyclerView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorTitle.setVisibility(View.VISIBLE);
        ViewGroup pParent = (ViewGroup) loadingProgress.getParent();
        pParent.setVisibility(View.GONE);
    }

    /**
     * 拉取悬浮图标配置
     */
    public final void loadAoFeiSetting() {
        RetrofitAoFeiAdapter.getInstance().create(WishListAPI.class)
                .getAoFeiSetting().enqueue(new BaseApiListener<AoFeiConfig>() {
            @Override
            public void onApiSuccess(AoFeiConfig aoFeiConfig) {
                // A null config or a failed call leaves the icon and its close button as they
                // were; otherwise both follow show_float_icon together.
                if (aoFeiConfig == null) {
                    return;
                }

                boolean isShow = aoFeiConfig.isShow_float_icon();
                aoFeiView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                closeAoFeiView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    public final void loadData(boolean refresh) {
        // Set before the request so the scroll listener does not fire a second load while this one
        // is pending.
        loading = true;
        // An empty list resets noMoreData, so a refresh can page again after the end was reached
        // earlier.
        if (adapter.getDataCount3() == 0) {
            noMoreData = false;
        }
        if (refresh) {
            // Disabled for the duration of a refresh; resetPaddingAndLoad is the only shown place
            // that turns it back on.
            adapter.setCharacterTestEnabled(false);
        }
        requestHomeItems(refresh);
        // The crash handler is initialised and its log upload attempted on every load; upload
        // exceptions are swallowed so the page request is unaffected.
        CrashHandler.getInstance().init();
        try {
            CrashHandler.getInstance().uploadCrashLog(getActivity());
        } catch (Exception ignored) {

        }
    }

    public final void handleError(ApiErrorMessage error, boolean refresh) {
        if (refresh) {
            // Runs outside the try block, so the pull-to-refresh spinner stops even if the rest
            // fails.
            pullRefreshLayout.refreshComplete();
        }
        try {
            canLoadMore = false;
            loading = false;
            ToastUtils.showShort(error.getMessage());
            // Error views replace the list only when there is nothing to show; otherwise only the
            // toast appears.
            if (adapter.getItemCount() == 0) {
                showErrorViews();
            }
        } catch (Exception ignored) {

        }
    }

    public final void onLoadSuccess(HomeItem[] loadedHomeItem, boolean refresh) {
        loading = false;
        canLoadMore = true;

        if (refresh) {
            pullRefreshLayout.refreshComplete();
        }

        try {
            // Both a null and an empty array end paging, but error views appear only for an empty
            // array when the list holds no data.
            if (loadedHomeItem == null || loadedHomeItem.length == 0) {
                noMoreData = true;
            }
            if (loadedHomeItem != null && loadedHomeItem.length == 0 && adapter.getDataCount3() == 0) {
                showErrorViews();
            }

            List<HomeItem> items = new ArrayList<>();
            items.addAll(Arrays.asList(loadedHomeItem));
            // On refresh both the regular and hot lists are cleared first, so distributeItems
            // refills the hot section from the first four items.
            if (refresh) {
                adapter.clearVideoList();
                adapter.clearHotData();
            }

            distributeItems(items);
            // An empty page starts watching the LrcManager cache, whose first emission calls
            // onCacheUpdated.
            if (com.blankj.utilcode.util.ArrayUtils.isEmpty(loadedHomeItem)) {
                subscribeCacheUpdates();
            }
            setLoaedSuccess(true);
        } catch (Exception ignored) {

        }
    }

    public final void resetPaddingAndLoad() {
        // Clears the 50dp bottom padding set in initView.
        recyclerView.setPadding(0, 0, 0, 0);
        adapter.setCharacterTestEnabled(true);
    }

    public final void logAndRefreshBanner() {
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestBannerOnly();
    }

    public final void requestHomeItems(boolean refresh) {
        // Example: after a refresh page is 1, and two load-more calls then request pages 2 and 3.
        if (refresh) page = 1;
        else page++;
        int gender = AppPreferences.getInstance(getActivity()).getGenderState();
        int age = AppPreferences.getInstance(getActivity()).getAgeStatus();
        RetrofitAdapter.getInstance().create(VideoAPI.class).homeItems_C(Utility.getAppType(mActivity), StringDecryptor.decrypt(""), page, 20, Utility.getSensitiveStatus(), Utility.getUserId(), String.valueOf(gender), String.valueOf(age)).enqueue(new BaseApiListener<HomeItem[]>() {
            @Override
            public void onApiSuccess(HomeItem[] data) {
                if (autoRefresh) {
                    autoRefresh = false;
                }
                onLoadSuccess(data, refresh);
            }

            @Override
            public void getOffset(int offset) {
                // The server offset decides paging: zero or negative marks the end of data, and
                // any positive offset re-opens it.
                noMoreData = false;
                if (offset <= 0) {
                    noMoreData = true;
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                handleError(error, refresh);
                if (autoRefresh) {
                    autoRefresh = false;
                }
            }
        });
    }

    public final void requestBannerAndLoad(boolean refresh) {
        String today = StringUtils.getDate();
        // 记录上次刷新的日期
        AppPreferences.getInstance(getActivity()).setLastRefreshDate(today);
        int gender = AppPreferences.getInstance(getActivity()).getGenderState();
        int age = AppPreferences.getInstance(getActivity()).getAgeStatus();
        RetrofitMediaAdapter.getInstance().create(VideoAPI.class).getHomeBannerDataList(String.valueOf(Utility.getUserId()), StringDecryptor.decrypt(""), String.valueOf(gender), String.valueOf(age)).enqueue(new BaseApiListener<HomeRecommendInfo>() {
            @Override
            public void onApiSuccess(HomeRecommendInfo data) {
                // A null body or a failure falls back to loadData with the same flag, on top of
                // the loadData call already made by refreshBannerAndData; with refresh true, page
                // is reset to 1 again.
                if (data == null) {
                    loadData(refresh);
                    return;
                }
                handleRecommendInfo(data);
                hideLoadingViews();
                markHasDataFlag();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                loadData(refresh);
                markHasDataFlag();
            }
        });
    }

    public final void refreshBannerAndData(boolean refresh) {
        // The banner and the first page are requested in parallel, and their callbacks arrive in
        // any order.
        requestBannerAndLoad(refresh);
        loadData(refresh);
    }

    /**
     * Same banner request as requestBannerAndLoad but with no fallback page load; markHasDataFlag
     * is still set on failure, while a null body leaves it unchanged.
     */
    public final void requestBannerOnly() {
        String today = StringUtils.getDate();
        // 记录上次刷新的日期
        AppPreferences.getInstance(getActivity()).setLastRefreshDate(today);
        int gender = AppPreferences.getInstance(requireContext()).getGenderState();
        int age = AppPreferences.getInstance(requireContext()).getAgeStatus();
        RetrofitMediaAdapter.getInstance().create(VideoAPI.class).getHomeBannerDataList(String.valueOf(Utility.getUserId()), StringDecryptor.decrypt(""), String.valueOf(gender), String.valueOf(age)).enqueue(new BaseApiListener<HomeRecommendInfo>() {
            @Override
            public void onApiSuccess(HomeRecommendInfo data) {
                if (data == null) {
                    return;
                }
                handleRecommendInfo(data);
                markHasDataFlag();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                markHasDataFlag();
            }
        });
    }

    public final void convertRecommendItems(List<HomeRecommendInfoItem> items) {
        List<Album> newList = new ArrayList<>();
        // Each item becomes a PurAlbum; an empty image URL falls back to the icon of the item's
        // value, if that value exists.
        for (HomeRecommendInfoItem item : items) {
            PurAlbum album = new PurAlbum();
            album.setName(item.getName());
            String imgUrl = item.getImageUrl();
            album.setIcon_url(imgUrl);
            if (TextUtils.isEmpty(imgUrl)) {
                HomeRecommendValueInfo info = item.getValue();
                if (info != null) {
                    album.setIcon_url(info.getIcon());
                }
            }

            // The album id is parsed only when non-empty; Integer.parseInt throws
            // NumberFormatException for non-numeric text.
            if (!TextUtils.isEmpty(item.getAlbum_id())) {
                album.setId(Integer.parseInt(item.getAlbum_id()));
            }
            album.setJumpType(item.getJumpType());
            album.setUrl(item.getUrl());
            album.setScheme_id(item.getScheme_id());
            album.setScheme_data(item.getScheme_data());
            newList.add(album);
        }
        // Copied into an array because applyAlbums takes Album[].
        Album[] array = new Album[newList.size()];
        for (int i = 0; i < newList.size(); i++) {
            array[i] = newList.get(i);
        }
        applyAlbums(array);
    }

    @Override
    public void onVisible2() {
        // The history row is reloaded each time the page becomes visible, so newly watched albums
        // appear.
        loadLocalHistory();
        visibleModel.setVisible(true);
    }

    public final void showLoadingViews() {
        // Leaves the list's visibility unchanged, unlike hideLoadingViews and showErrorViews.
        loadingProgress.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        ViewGroup mParent = (ViewGroup) loadingProgress.getParent();
        mParent.setVisibility(View.VISIBLE);
    }

    public final void applyAlbums(Album[] loadedResults) {
        if (loadedResults == null || loadedResults.length == 0) {
            return;
        }

        List<Album> result = new ArrayList<>();
        if (ChannelUtil.isGooglePlay()) {
            for (Album ap : loadedResults) {
                if (ap.isCopyright_sensitive() == 0) {
                    result.add(ap);
                }
            }
        } else {
            for (Album ap : loadedResults) {
                result.add(ap);
            }
        }
        if (result.size() > 10) {
            result = result.subList(0, 10);
        }
        adapter.setAlbums(result);
    }

    public final void markHasDataFlag() {
        // Set only once; later calls leave it as it is.
        if (!visibleModel.isHasData()) {
            visibleModel.setHasData(true);
        }
    }

    @Override
    public void flushData() {
        // Adapter state is cleared before the base flush runs.
        adapter.clearAllStates();
        super.flushData();
    }

    public final void initData() {
        // Requests the float view config and the float icon setting; also called again on a user
        // change.
        floatView.requestConfig(StringDecryptor.decrypt(""));
        /* 悬浮图标配置 */
        loadAoFeiSetting();
    }

    public final void initView(View view) {
        pullRefreshLayout = view.findViewById(R.id.layout_ptr);
        recyclerView = view.findViewById(R.id.rv_video_collection_list);
        networkErrorImage = view.findViewById(R.id.img_network_error_default);
        networkErrorImage.setOnClickListener(this);
        networkErrorTitle = view.findViewById(R.id.network_error_title);
        loadingProgress = view.findViewById(R.id.pbar_network_error_loading);

        // 悬浮入口
        aoFeiView = view.findViewById(R.id.go_ao_fei_iv);
        closeAoFeiView = view.findViewById(R.id.close_ao_fei_iv);

        floatView = view.findViewById(R.id.home_float_view);
        floatView.setOnOtherClickListener(new FloatView.OnOtherClickListener() {
            @Override
            public void onClicked() {
            }
        });
        aoFeiView.setOnClickListener(view1 -> {
        });
        closeAoFeiView.setOnClickListener(view12 -> {
            aoFeiView.clear();
            aoFeiView.setVisibility(View.GONE);
            closeAoFeiView.setVisibility(View.GONE);
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // The adapter is created only once, so its data survives the view being rebuilt.
        if (adapter == null) {
            adapter = new VideoCollectionAdapter(mActivity, categoryId);
        }
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Initial 50dp bottom padding, replaced by each height emission and zeroed by
        // resetPaddingAndLoad.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        // Each emitted height sets the bottom padding to that height plus 4dp.
        heightDisposable = AudioMediaView.heightSubject.subscribe(height -> applyBottomPadding(height));
        String tabName = "";
        String prefix = "";
        // The argument value selects the tab name used for scroll logging and the prefix passed to
        // the refresh handler.
        if (getArguments() != null) {
            int key = getArguments().getInt(StringDecryptor.decrypt(""));
            tabName = ScrollTabUtil.getBbkTabForCategoryId(key);
            prefix = UpgradeMessages.getStatusText(key);
        }
        recyclerView.addOnScrollListener(new LogOnScrollListener(tabName) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No load-more while the list is empty; the first page comes from onLazyLoad or a
                // refresh.
                if (adapter.getDataCount3() == 0) {
                    return;
                }
                int threshold = 5;
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads the next page when scrolling down within five rows of the end. Example:
                // with 30 items, a last visible position of 25 meets 25 >= 30 - 5 and triggers a
                // load.
                if ((Utility.isNetWorkOk(AppContext.getApplication()) || canLoadMore) && !noMoreData && !loading
                        && visibleItemCount >= totalItemCount - threshold && dy > 0) {
                    loadData(false);
                }
                // Scrolling up re-enables load-more after a failure had set canLoadMore to false.
                if (visibleItemCount <= totalItemCount - 1 && dy < 0) {
                    canLoadMore = true;
                }
            }
        });
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler(prefix) {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads both the banner and the first page.
                refreshBannerAndData(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_network_error_default:
                // A tap on the error image repeats the full refresh.
                clickRefresh = true;
                refreshBannerAndData(true);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Rebinds every row so layouts pick up the new configuration.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setListener(this);
        // The guard prevents double registration when the view is recreated for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These argument values are read before initView, because the adapter is built with
        // categoryId; getArguments must be non-null here.
        tabId = getArguments().getInt(StringDecryptor.decrypt(""));
        categoryId = getArguments().getInt(StringDecryptor.decrypt(""));
        autoRefresh = getArguments().getBoolean(StringDecryptor.decrypt(""));
        View view = inflater.inflate(R.layout.fragment_video_collection, null);
        initView(view);
        // Starts with loading and error views hidden; onLazyLoad shows the loading view when data
        // is first requested.
        hideLoadingViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and disposing here stops events and height updates from reaching the views
        // after they are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (heightDisposable != null) {
            heightDisposable.dispose();
        }
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    public void onEventMainThread(TrackSnapshot doneEvent) {
        // Download progress snapshots are forwarded to the adapter on the main thread.
        if (adapter != null) {
            adapter.updateDownloadProgress(doneEvent);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        visibleModel.setVisible(false);
    }

    @Override
    public void onInVisible() {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        showLoadingViews();
        refreshBannerAndData(true);
        LrcManager.EXTRA_SHOW_LRC.requestCache();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is always set by now, because onCreateView calls initView before the
        // fragment resumes.
        VideoStepUtil.reset(true);
        adapter.clearAllStates();
        checkDailyRefresh();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public String pageName() {
        return StringDecryptor.decrypt("");
    }

    public final void subscribeCacheUpdates() {
        // If the cache is not ready it is only requested, with no subscription; the next empty
        // page tries again.
        LrcManager retryHelper = LrcManager.EXTRA_SHOW_LRC;
        if (!retryHelper.isCacheReady()) {
            retryHelper.requestCache();
            return;
        }
        refreshDisposable = retryHelper.observeCache().subscribe(list -> onCacheUpdated(list));
    }

    public final void checkDailyRefresh() {
        // Refreshes albums when no date is stored, or when the stored date differs from today and
        // the hour is 6 or later. Example: a stored yesterday date at 05:00 does nothing, while at
        // 07:00 it refreshes and stores today, so later resumes that day skip it.
        String today = StringUtils.getDate();
        String lastRefresh = AppPreferences.getInstance(getActivity()).getLastRefreshDate();
        if (TextUtils.isEmpty(lastRefresh)) {
            logAndRefreshBanner();
        } else {
            if (!lastRefresh.equals(today)) {
                // 新的一天,早上6点后才自动刷新
                if (Calendar.getInstance().get(11) >= 6) {
                    logAndRefreshBanner();
                }
            }
        }
    }

    public final void handleRecommendInfo(HomeRecommendInfo info) {
        // Only the getP2 list feeds the album strip; a null or empty list leaves the current
        // albums unchanged.
        List<HomeRecommendInfoItem> pages = info.getP2();
        if (pages == null || pages.size() == 0) {
            return;
        }
        convertRecommendItems(pages);
    }

    private void applyBottomPadding(Integer height) throws Exception {
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }

    public void onEventMainThread(SwitchState event) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) aoFeiView.getLayoutParams();
        // Moves the float icon to a 59dp bottom margin when the switch is enabled and to 10dp
        // otherwise.
        if (event.getEnabled()) {
            layoutParams.bottomMargin = ScreenUtils.dp2px(59.0F);
            aoFeiView.setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = ScreenUtils.dp2px(10.0F);
            aoFeiView.setLayoutParams(layoutParams);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        try {
            // Exceptions from the refresh are swallowed so a failing event handler does not
            // propagate.
            clickRefresh = true;
            refreshBannerAndData(true);
        } catch (Exception ignored) {
        }
    }

    public void onEventMainThread(UserChangeEvent event) {
        // A user change reloads the float config and the whole feed, since the requests depend on
        // user id, gender and age.
        initData();
        refreshBannerAndData(true);
    }

    public void onEventMainThread(DataChangedEvent event) {
        // Rebinds every row when shared data changes elsewhere.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
