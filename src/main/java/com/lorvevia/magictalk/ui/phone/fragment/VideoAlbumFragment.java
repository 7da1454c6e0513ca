/*
 * Shows a vertical, paged list of albums for one category and lets the user refresh it or retry
 * after an error. onCreateView reads the fragment arguments in initView and sets up the list, the
 * scroll-driven paging, pull-to-refresh and the bottom padding that follows the audio bar height.
 * onLazyLoad shows the spinner and starts the first refresh fetch. fetchAlbums either replaces the
 * adapter's list or appends to it, based on the refresh flag and the adapter's current size. The
 * flags hasRequested and loadingMore decide whether scrolling may ask for another page, and the
 * first response of either kind triggers a one-time float config request.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.FloatConfig;
import com.lorvevia.magictalk.data.MainPageFragmentVisibleModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.AlbumAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.ScrollTabUtil;
import com.lorvevia.magictalk.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.magictalk.view.audio.AudioMediaView;
import com.lorvevia.magictalk.view.pop.FloatManager;
import com.lorvevia.magictalk.view.pop.FloatView;
import com.lorvevia.magictalk.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.magictalk.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.magictalk.view.pulltorefresh.PtrPendulumLayout;

import app.StringDecryptor;
import app.audio.model.DataChangedEvent;
import app.audio.model.RefreshEvent;
import app.audio.model.ToggleHolder;
import app.report.ReportConfig;
import app.ui.fragment.actions.VideoAlbumCloseAction;
import app.ui.fragment.actions.VideoAlbumRefreshAction;
import app.upgrade.messages.UpgradeMessages;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own VisibilityListener in onCreateView. It is also the click listener
 * for the network error image, which acts as a retry button.
 */
public class VideoAlbumFragment extends UIBaseFragment implements UIBaseFragment.VisibilityListener, View.OnClickListener {
    /**
     * Argument keys that initView reads from getArguments(). A caller that builds the bundle must
     * use these constants, because any missing int or boolean argument reads as 0 or false.
     */
    public static final String ARG_SOURCE_TYPE = StringDecryptor.decrypt("");
    public static final String ARG_CATEGORY_ID = StringDecryptor.decrypt("");
    public static final String ARG_CHANNEL_ID = StringDecryptor.decrypt("");
    public static final String ARG_ALBUM_TAG = StringDecryptor.decrypt("");
    public static final String ARG_EXTRA_KEY = StringDecryptor.decrypt("");
    public static final String ARG_CATEGORY_NAME = StringDecryptor.decrypt("");
    public static final String ARG_TAB_MODE = StringDecryptor.decrypt("");
    public static final String ARG_EXTRA_TEXT = StringDecryptor.decrypt("");
    public static final String ARG_SHOW_FLOAT = StringDecryptor.decrypt("");
    public static final String ARG_ENABLE_RANKING = StringDecryptor.decrypt("");
    public static final String ARG_PAGE_NAME = StringDecryptor.decrypt("");
    public static final String ARG_FIRST_LOAD = StringDecryptor.decrypt("");
    public static final String ARG_ENABLE_FILTER = StringDecryptor.decrypt("");

    public int categoryId;
    public int channelId;
    public int sourceType;
    public String pageLabel;
    public String categoryName = "";
    public String albumTag;
    public PtrPendulumLayout ptrLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AlbumAdapter albumAdapter;
    public ProgressBar progressBar;
    public ImageView errorImage;
    public TextView errorTitle;
    public String extraText;
    public FloatView floatView;
    /**
     * Only 0 and 1 pick a scroll-log tab id and pull-to-refresh tips in initView. Any other value
     * leaves both null.
     */
    public int tabMode = 0;
    /**
     * Subscription to AudioMediaView.heightSubject. It is disposed in onDestroyView so the padding
     * callback stops once the view is gone.
     */
    public Disposable heightSubscription;
    public String pvPath = "";
    public boolean showFloatConfig = false;
    public boolean enableFilter;
    public boolean enableRanking = false;
    /**
     * While true, the scroll listener asks for no more pages. It is set once the server reports an
     * offset of 0 or less or returns an empty page, and it is cleared in getOffset and in
     * startFetch when the adapter is empty.
     */
    public boolean loadingMore = false;
    /**
     * True from startFetch until either API callback runs, so scrolling cannot start a second
     * request while one is in flight.
     */
    public boolean hasRequested = false;
    /**
     * Once set, requestConfig does nothing more. initData only re-requests the config when this is
     * already true, that is, when the view is rebuilt after a response.
     */
    public boolean configRequested;
    public boolean firstLoadPending;
    /**
     * Set by the retry click and by RefreshEvent, so that the next refresh reloads as many items
     * as were shown. getPageSize clears it after one use.
     */
    public boolean refreshRequested;
    /**
     * Next page offset reported by the server; 0 means not yet known, and resolveOffset then falls
     * back to the adapter size.
     */
    public int pageOffset = 0;
    public final MainPageFragmentVisibleModel visibleModel = new MainPageFragmentVisibleModel();

    private Unit initAlbumConfig() {
        floatView.initConfig(StringDecryptor.decrypt("") + channelId);
        return null;
    }

    /**
     * Called for each height that heightSubject emits: the list keeps a bottom gap equal to that
     * height plus 4dp. For example, an emitted 150 px with dp2px(4) = 12 gives 162 px of padding.
     */
    private void applyBottomPadding(Integer today) throws Exception {
        recyclerView.setPadding(0, 0, 0, today + Utility.dp2px(4));
    }

    /**
     * Re-inits the float view for this channel, hands the float config to the adapter only when
     * the show-float argument was set, and then sets the channel's banner URL.
     */
    private Unit applyAlbumConfig() {
        floatView.initConfig(StringDecryptor.decrypt("") + channelId);

        if (showFloatConfig) {
            FloatConfig config = FloatManager.INSTANCE.getConfig(StringDecryptor.decrypt(""));
            albumAdapter.setFloatConfig(config);
        }
        albumAdapter.setBannerUrl(StringDecryptor.decrypt("") + channelId);
        return null;
    }

    /**
     * Public Unit-returning hooks, so callback code that expects a Kotlin function result can call
     * them; both return null instead of Unit.INSTANCE.
     */
    public Unit onInitConfigReady() {
        initAlbumConfig();
        return null;
    }

    public Unit onAlbumConfigReady() {
        applyAlbumConfig();
        return null;
    }

    @Override
    public void onVisible2() {
        visibleModel.setVisible(true);
    }

    @Override
    public void onInVisible() {
    }

    @Override
    public void flushData() {
        // The adapter is notified before the base class handles its own flush.
        albumAdapter.notifyDataSetChanged();
        super.flushData();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The loading views show before the request starts, so the spinner covers the wait for the
        // first page.
        showLoadingState();
        startFetch(true);
    }

    /**
     * Called from both the success and failure callbacks, so the config is requested after the
     * first response of either kind and at most once per fragment instance.
     */
    public final void requestConfig() {
        if (configRequested) {
            return;
        }
        configRequested = true;
        FloatManager.INSTANCE.requestConfig(new VideoAlbumCloseAction(this));
    }

    /**
     * Runs in onCreateView; on the first creation configRequested is still false, so nothing is
     * requested until a fetch has answered.
     */
    public final void initData() {
        if (configRequested) {
            FloatManager.INSTANCE.requestConfig(new VideoAlbumRefreshAction(this));
        }
    }

    public final void initView(View view) {
        ptrLayout = view.findViewById(R.id.layout_ptr);
        recyclerView = view.findViewById(R.id.rv_songlist_fragment_lists);
        progressBar = view.findViewById(R.id.pbar_network_error_loading);
        errorImage = view.findViewById(R.id.img_network_error_default);
        errorImage.setOnClickListener(this);
        errorTitle = view.findViewById(R.id.network_error_title);
        floatView = view.findViewById(R.id.float_view);

        // getArguments() must not be null here, or the reads below throw.
        Bundle data = getArguments();
        sourceType = data.getInt(ARG_SOURCE_TYPE);
        categoryId = data.getInt(ARG_CATEGORY_ID);
        firstLoadPending = data.getBoolean(ARG_FIRST_LOAD);
        channelId = data.getInt(ARG_CHANNEL_ID);
        albumTag = data.getString(ARG_ALBUM_TAG);
        pageLabel = data.getString(ARG_PAGE_NAME);
        categoryName = data.getString(ARG_CATEGORY_NAME);
        extraText = data.getString(ARG_EXTRA_TEXT, "");
        tabMode = data.getInt(ARG_TAB_MODE, 0);
        showFloatConfig = data.getBoolean(ARG_SHOW_FLOAT, false);
        enableRanking = data.getBoolean(ARG_ENABLE_RANKING, false);
        enableFilter = data.getBoolean(ARG_ENABLE_FILTER, false);

        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is kept when the view is rebuilt, so loaded albums survive, and constructor
        // values from the first creation stay in effect.
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(mActivity, categoryId, tabMode, categoryName, albumTag, extraText, channelId);
        }

        albumAdapter.setExposureEnabled(enableFilter);
        albumAdapter.setShowHeader(showFloatConfig);
        albumAdapter.setLoadedFlag(enableRanking);

        recyclerView.setAdapter(albumAdapter);

        // Fixed 53dp bottom padding until heightSubject emits a height.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(53));

        heightSubscription = AudioMediaView.heightSubject.subscribe(this::applyBottomPadding);


        // The tab id tags scroll logging. tabMode picks which lookup maps the category to it.
        String tabId = null;
        switch (tabMode) {
            case 0:
                tabId = ScrollTabUtil.getBbkTabForCategoryId(categoryId);
                break;
            case 1:
                tabId = ScrollTabUtil.getBbxTabForCategoryId(categoryId);
                break;
        }
        recyclerView.addOnScrollListener(new LogOnScrollListener(tabId) {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (albumAdapter.getItemCount() == 0) {
                    return;
                }
                // With 20 items, a last visible index of 18 already meets the itemCount - 2 test,
                // so the next page is requested just before the end comes into view.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Load the next page when scrolling down near the end of the list
                if (!loadingMore && !hasRequested && lastPosition >= itemCount - 2 && dy > 0) {
                    startFetch(false);
                }
            }
        });
        // The tips text passed to the pull-to-refresh handler depends on tabMode in the same way
        // as the tab id.
        String tips = null;
        switch (tabMode) {
            case 0:
                tips = UpgradeMessages.getStatusText(categoryId);
                break;
            case 1:
                tips = UpgradeMessages.getReasonText(categoryId);
                break;
        }
        ptrLayout.setPtrHandler(new PtrDefaultHandler(tips) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from offset 0.
                startFetch(true);
            }
        });
        // Clicks outside the float view's own targets are deliberately given a listener that does
        // nothing.
        floatView.setOnOtherClickListener(new FloatView.OnOtherClickListener() {
            @Override
            public void onClicked() {
            }
        });
    }

    /**
     * Marks a request as in flight before it is sent. An empty adapter clears loadingMore, so
     * paging can resume once data arrives again.
     */
    public final void startFetch(boolean refresh) {
        hasRequested = true;
        if (albumAdapter.getRealItemCount() == 0) {
            loadingMore = false;
        }
        fetchAlbums(refresh);
    }

    /**
     * Offset and page size are computed when the call is built, so resolveOffset and getPageSize
     * update pageOffset and refreshRequested as side effects of every fetch.
     */
    public final void fetchAlbums(final boolean refresh) {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).
                getAlbumByCategoryId(categoryId, StringDecryptor.decrypt(""),
                        resolveOffset(refresh), getPageSize(refresh),
                        Utility.getSensitiveStatus(),
                        ReportConfig.extraInfo, Utility.getUserId(), 10000)
                .enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    public void getOffset(int offset) {
                        loadingMore = false;
                        if (offset <= 0) {
                            loadingMore = true;
                            return;
                        }
                        pageOffset = offset;
                    }

                    @Override
                    public void onApiSuccess(Album[] response) {
                        // Order matters: the pull-to-refresh spinner stops and the data flag is
                        // set even when the page turns out empty.
                        requestConfig();
                        finishRefresh(refresh);

                        if (firstLoadPending) {
                            firstLoadPending = false;
                        }
                        hasRequested = false;

                        progressBar.setVisibility(View.GONE);
                        // An empty page marks the end of the list and leaves the current items and
                        // views untouched.
                        if (response == null || response.length == 0) {
                            loadingMore = true;
                            return;
                        }
                        // Drops null entries and any album whose apk filter makes
                        // DeviceUtils.checkPackage return true.
                        List<Album> donatedAlbums = new ArrayList<>();
                        for (Album block : response) {
                            if (block != null && !DeviceUtils.checkPackage(block.getApk_filter())) {
                                donatedAlbums.add(block);
                            }
                        }
                        // A refresh, or an empty adapter, replaces the whole list; otherwise the
                        // page is appended after the items already shown.
                        if (albumAdapter.getRealItemCount() == 0 || refresh) {
                            setAlbumList(donatedAlbums);
                        } else {
                            addAlbums(donatedAlbums);
                        }
                        VideoAlbumFragment.this.setLoaedSuccess(true);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        requestConfig();
                        if (firstLoadPending) {
                            firstLoadPending = false;
                        }
                        hasRequested = false;
                        finishRefresh(refresh);

                        progressBar.setVisibility(View.GONE);

                        updateEmptyState();

                        showToast(error);
                    }
                });
    }

    public final void addAlbums(List<Album> albums) {
        albumAdapter.addDataList(albums);
    }

    /**
     * A refresh normally asks for 20 items. After a retry or RefreshEvent with, say, a rounded
     * count of 40, it asks for 40 so the reloaded list keeps its length. Paging always asks for
     * 20.
     */
    public final int getPageSize(boolean refresh) {
        if (refresh) {
            int pageSize = 20;
            if (refreshRequested && albumAdapter.getRoundedItemCount() > 0) {
                pageSize = albumAdapter.getRoundedItemCount();
            }
            refreshRequested = false;
            return pageSize;
        }
        return 20;
    }

    /**
     * A refresh restarts at 0. When paging with no server offset yet, the adapter size is used;
     * for example, 20 loaded items give offset 20.
     */
    public final int resolveOffset(boolean refresh) {
        if (refresh) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            pageOffset = albumAdapter.getRealItemCount();
        }
        return pageOffset;
    }

    /**
     * Only refresh fetches started the pull-to-refresh animation, so only they complete it; the
     * visible model is marked as having data after any response.
     */
    public final void finishRefresh(boolean refresh) {
        if (refresh) {
            ptrLayout.refreshComplete();
        }
        if (!this.visibleModel.isHasData()) {
            visibleModel.setHasData(true);
        }
    }

    /**
     * The spinner and its parent container are hidden in all cases, while the error views appear
     * only for an empty list.
     */
    public final void updateEmptyState() {
        if (albumAdapter.getRealItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            errorTitle.setVisibility(View.VISIBLE);
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Replacing the list also makes the list visible again and hides any error views left from an
     * earlier failure.
     */
    public final void setAlbumList(List<Album> albums) {
        albumAdapter.setDataList(albums);
        recyclerView.setVisibility(View.VISIBLE);
        hideLoading();
    }

    /**
     * Hides the spinner's parent container as well. onCreateView calls this so no loading state
     * shows before onLazyLoad.
     */
    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Counterpart of hideLoading: the spinner and its container are shown and the error views
     * hidden.
     */
    public final void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) progressBar.getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tapping the error image retries with a full refresh. Setting refreshRequested first
        // makes getPageSize reuse the current rounded item count.
        if (v.getId() == R.id.img_network_error_default) {
            refreshRequested = true;
            startFetch(true);
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter may still be null if the configuration changes before onCreateView runs.
        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView creates the adapter and reads the arguments that initData,
        // hideLoading and pvPath rely on.
        setListener(this);
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_video_songlist, null);
        initView(view);
        initData();
        hideLoading();
        pvPath = StringDecryptor.decrypt("") + albumTag;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the register call in onCreateView, so events stop reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        if (heightSubscription != null) {
            heightSubscription.dispose();
        }
    }

    public void onEventMainThread(ToggleHolder event) {
        // The list redraws only when the toggle is enabled and the float header was requested.
        if (event.getEnabled() && albumAdapter != null && showFloatConfig) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DataChangedEvent event) {
        // DataChangedEvent redraws the list whenever the float header is shown, with no further
        // check.
        if (albumAdapter != null && showFloatConfig) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the view was created, since initView creates the adapter; pvPath was also set in
        // onCreateView.
        albumAdapter.setPv(pvPath);
        ReportConfig.syncTag = "";
    }

    @Override
    public String pageName() {
        // Returns the page name read from the arguments, which is null if none was given.
        return pageLabel;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Hiding updates the shared visible model, which onVisible2 sets back to visible.
        visibleModel.setVisible(false);
    }

    public void onEventMainThread(RefreshEvent event) {
        // Forces a full refresh sized to the current list, like the retry click. Any exception is
        // ignored, so a failure here leaves the list as it was.
        try {
            refreshRequested = true;
            startFetch(true);
        } catch (Exception ignored) {

        }
    }
}
