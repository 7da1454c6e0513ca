/*
 * Shows one category's audio playlists as a paged list, with pull-to-refresh, load-more on scroll,
 * and loading and error status views. onCreateView binds the views in initView before initData
 * reads the arguments and wires the adapter, the scroll listener and the refresh handler, because
 * initData uses those views. Lazy loading, a tap on the error image, pull-down and both EventBus
 * events restart from the first page through loadPlaylists(true). Scrolling near the end asks for
 * the next page through loadPlaylists(false). The shared fields requestSeq, loadedCount, loading
 * and noMoreData decide which response is applied, where the next page starts, and whether another
 * page may be asked for.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.AudioAPI;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.MainPageFragmentVisibleModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.AudioCategoryListAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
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
import app.audio.model.CountHolder;
import app.audio.model.RefreshEvent;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;
import app.ui.fragment.actions.AudioPlayListAction;
import app.upgrade.messages.UpgradeMessages;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.List;

public class NewAudioPlayListFragment extends UIBaseFragment implements View.OnClickListener,
        UIBaseFragment.VisibilityListener {

    /**
     * Keys for the argument Bundle that initData reads; a caller building the Bundle must use
     * these same constants, and ARG_CATEGORY_TAB must hold a Serializable CategoryTabBean.
     */
    public static final String ARG_CATEGORY_ID = StringDecryptor.decrypt("");

    public static final String ARG_INDEX = StringDecryptor.decrypt("");

    public static final String ARG_CATEGORY_NAME = StringDecryptor.decrypt("");

    public static final String ARG_CATEGORY_TAB = StringDecryptor.decrypt("");

    public static final String ARG_PAGE_NAME = StringDecryptor.decrypt("");

    public static final String ARG_EXTRA = StringDecryptor.decrypt("");

    public static final String ARG_SHOW_FLAG = StringDecryptor.decrypt("");

    public static final String ARG_AUTO_LOAD = StringDecryptor.decrypt("");

    public static final String ARG_TITLE = StringDecryptor.decrypt("");

    /**
     * Set in initView; they stay null until onCreateView has run, so no status or list method may
     * be called before then.
     */
    public PtrPendulumLayout pullRefreshLayout;
    public RecyclerView recyclerView;
    public AudioCategoryListAdapter adapter;

    public ProgressBar progressBar;
    public ImageView errorImage;
    public TextView errorTitle;

    public FloatView floatView;

    public String pageNameValue;
    /**
     * Only checked at the end of initData, so it must be set before the view is created for the
     * float config request to be sent.
     */
    public boolean needConfig;

    /**
     * 当前的分类Id
     */
    public int categoryId;
    /**
     * 是否已没有更多数据
     */
    public boolean noMoreData = false;
    /**
     * 是否正在加载
     */
    public boolean loading = false;
    /**
     * 当前分类名
     */
    public String categoryName;
    /**
     * 当前tab name
     */
    public String tabName;
    /**
     * 当前列表展示模式
     */
    public boolean singleColumn;
    /**
     * 当前tab所在的位置
     */
    public int index;
    /**
     * 是否需要刷新
     */
    public boolean pendingRefresh;
    /**
     * 最近一次请求的序号，只处理它的结果
     */
    public int requestSeq;
    /**
     * 服务端已返回的条数（过滤前），作为下一页的起点
     */
    public int loadedCount;

    /**
     * Kept as a field because the scroll listener reads the last visible position and the item
     * count from it.
     */
    public LinearLayoutManager layoutManager;
    /**
     * initData subscribes again each time the view is created; onDestroyView disposes it so an old
     * subscription no longer pads a RecyclerView that has been thrown away.
     */
    public Disposable subscription_height;

    /**
     * Set true in onVisible2 and false in onInvisible; onInVisible leaves it alone.
     */
    public final MainPageFragmentVisibleModel visibleModel = new MainPageFragmentVisibleModel();
    /**
     * Replaces the fixed 50dp bottom padding set in initData with the emitted height plus 4dp,
     * while the top stays at 20dp.
     */
    private void updatePadding(Integer integer) throws Exception {
        recyclerView.setPadding(0, Utility.dp2px(20), 0, integer + Utility.dp2px(4));
    }

    /**
     * Only a refresh started the pull-to-refresh animation, so load-more results leave the header
     * alone.
     */
    public final void hideRefreshing(boolean isRefresh) {
        if (isRefresh) {
            pullRefreshLayout.refreshComplete();
        }
    }

    /**
     * Used when the adapter is empty, such as after a refresh has cleared it, so the page replaces
     * the adapter's data.
     */
    public final void showPlaylists(List<AudioPlaylistModel> list) {
        adapter.setDataList(list);
        recyclerView.setVisibility(View.VISIBLE);
        hideAllStatus();
    }

    /**
     * Used when rows already exist, so a later page goes after them.
     */
    public final void appendPlaylists(List<AudioPlaylistModel> list) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addDataList(list);
        hideAllStatus();
    }

    /**
     * Hides the list and the spinner; tapping the error image goes to onClick, which retries with
     * a refresh.
     */
    public final void showError() {
        recyclerView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Leaves the RecyclerView's visibility unchanged; the status views show alongside whatever
     * state the list is in.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) progressBar.getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVisible2() {
        visibleModel.setVisible(true);
    }

    @Override
    public void onInVisible() {

    }

    /**
     * Redraws every row from the adapter's current data before the base class handles the flush.
     */
    @Override
    public void flushData() {
        adapter.notifyDataSetChanged();
        super.flushData();
    }

    public final void hideAllStatus() {
        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Assumes getArguments() is non-null; every value is read from it with no fallback.
     */
    public final void initData() {
        categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        singleColumn = getArguments().getBoolean(ARG_SHOW_FLAG);
        categoryName = getArguments().getString(ARG_CATEGORY_NAME);
        pageNameValue = getArguments().getString(ARG_PAGE_NAME);
        tabName = getArguments().getString(ARG_TITLE);
        index = getArguments().getInt(ARG_INDEX);
        pendingRefresh = getArguments().getBoolean(ARG_AUTO_LOAD);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment instance keeps its adapter when the view is rebuilt, so rows already loaded
        // are reused rather than recreated.
        if (adapter == null) {
            adapter = new AudioCategoryListAdapter(mActivity, singleColumn, getAudioPathModel());
        }
        recyclerView.setAdapter(adapter);
        // Starting bottom padding, used until heightSubject emits a height and updatePadding
        // replaces it.
        recyclerView.setPadding(0, Utility.dp2px(20), 0, Utility.dp2px(50));
        subscription_height = AudioMediaView.heightSubject.subscribe(this::updatePadding);
        String bbtTabName = ScrollTabUtil.getBbtTabForCategoryId(categoryId);
        String categoryTab = UpgradeMessages.getCodeText(categoryId);

        AudioPathModel audioPathModel = new AudioPathModel();
        audioPathModel.l2 = StringDecryptor.decrypt("");
        floatView.setPathModel(audioPathModel);
        recyclerView.addOnScrollListener(new LogOnScrollListener(bbtTabName) {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging waits until a first page exists; that page comes from onLazyLoad or a
                // refresh, never from scrolling.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                // 是否到了最后一个item
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = layoutManager.getItemCount();
                // With 20 rows (positions 0 to 19), reaching position 18 while scrolling down asks
                // for more. The loading flag stops repeat requests while the view keeps scrolling,
                // and noMoreData stops requests once a short page has arrived.
                if (!noMoreData && !loading && lastItemPosition >= childCount - 2 && dy > 0) { // 最后一个
                    loadPlaylists(false);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // A pull-down always reloads from offset 0 and clears the current rows first.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler(categoryTab) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPlaylists(true);
            }
        });

        // The category tab is optional; the adapter is only told about one when the caller
        // supplied it.
        if (getArguments().getSerializable(ARG_CATEGORY_TAB) != null) {
            CategoryTabBean categoryTabBean = (CategoryTabBean) getArguments().getSerializable(
                    ARG_CATEGORY_TAB);
            adapter.setCategoryTab(categoryTabBean);
        }
        if (needConfig) {
            FloatManager.INSTANCE.requestConfig(new AudioPlayListAction(this));
        }
    }

    /**
     * Adds the tab index to a fixed prefix, so tabs at different positions use different float
     * config keys.
     */
    private Unit initFloatConfig() {
        floatView.initConfig(StringDecryptor.decrypt("") + index);
        return null;
    }

    /**
     * Public entry point that applies the float config once it is ready.
     */
    public Unit onFloatConfigReady() {
        initFloatConfig();
        return null;
    }

    /**
     * Must run before initData and before any show or hide method, since those use these fields
     * directly.
     */
    public final void initView(View v) {
        pullRefreshLayout = v.findViewById(R.id.layout_ptr);
        recyclerView = v.findViewById(R.id.rv_songlist_fragment_lists);
        progressBar = v.findViewById(R.id.pbar_network_error_loading);
        errorImage = v.findViewById(R.id.img_network_error_default);
        errorImage.setOnClickListener(this);
        errorTitle = v.findViewById(R.id.network_error_title);
        floatView = v.findViewById(R.id.float_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_network_error_default) {
            loadPlaylists(true);
        }
    }

    /**
     * Registering only when not yet registered matters because the view can be created more than
     * once for one fragment, and EventBus rejects a second registration of the same subscriber.
     * The status views are hidden before initData, and loading waits for onLazyLoad.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setListener(this);
        View rootView = inflater.inflate(R.layout.fragment_audio_songlist_new, null);
        initView(rootView);
        hideAllStatus();
        initData();
        return rootView;
    }

    /**
     * Matches the registration in onCreateView; it is undone at fragment destruction rather than
     * when the view goes away.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription_height != null) {
            subscription_height.dispose();
        }
    }

    /**
     * Only a count of exactly 1 reloads the list; any other count is ignored.
     */
    public void onEventMainThread(CountHolder count) {
        if (count.getCount() == 1) {
            loadPlaylists(true);
        }
    }

    public void onEventMainThread(RefreshEvent refreshEvent) {
        loadPlaylists(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        visibleModel.setVisible(false);
    }

    /**
     * The first load shows the spinner and fetches offset 0.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        showLoading();
        loadPlaylists(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String pageName() {
        return pageNameValue;
    }

    /**
     * 加载专辑列表
     *
     * @param refresh 是否是刷新
     */
    public final void loadPlaylists(final boolean refresh) {
        loading = true;
        // The captured number lets callbacks drop stale answers. If load-more number 3 is in
        // flight and a refresh starts number 4, the answer to 3 is ignored and only 4 updates the
        // list.
        final int seq = ++requestSeq;
        // Clearing before the request empties the list at once, so the result is taken as a fresh
        // first page by the item-count check in onApiSuccess.
        if (refresh && adapter != null) {
            adapter.clear();
        }
        // A load-more on an empty list is allowed to page again, even after an earlier short page.
        if (!refresh) {
            if (adapter != null && adapter.getItemCount() == 0) {
                noMoreData = false;
            }
        } else {
            noMoreData = false;
        }
        RetrofitAdapter.getInstance()
                       .create(AudioAPI.class)
                       .getPlaylistsByCategoryId(String.valueOf(categoryId),
                               StringDecryptor.decrypt(""),
                               refresh ? 0 : loadedCount, 20,
                               Utility.getSensitiveStatus(), ReportConfig.extraInfo)
                       .enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {
                           @Override
                           public void onApiSuccess(List<AudioPlaylistModel> audioAlbumModelList) {
                               if (seq != requestSeq) {
                                   return;
                               }
                               hideRefreshing(refresh);
                               if (pendingRefresh) {
                                   pendingRefresh = false;
                               }
                               try {
                                   loading = false;
                                   // A page shorter than 20 ends paging. A page of exactly 20 lets
                                   // one more request go out, which may come back empty.
                                   if (audioAlbumModelList == null
                                           || audioAlbumModelList.isEmpty()
                                           || audioAlbumModelList.size() < 20) {
                                       noMoreData = true;
                                   }
                                   // Counts items before ShieldManager filters them, so the offset
                                   // tracks the server's position. If 20 come back and 3 are
                                   // filtered out, the next request still starts at 20.
                                   loadedCount = (refresh ? 0 : loadedCount) + (audioAlbumModelList == null ? 0 : audioAlbumModelList.size());
                                   ShieldManager.getSharedInstance().filterAudioAlbums(audioAlbumModelList);
                                   // An empty adapter means this is the first page or a refreshed
                                   // list, so its data is replaced; otherwise the page is
                                   // appended.
                                   if (adapter.getItemCount() == 0) {
                                       showPlaylists(audioAlbumModelList);
                                   } else {
                                       appendPlaylists(audioAlbumModelList);
                                   }
                                   setLoaedSuccess(true);
                               } catch (Exception e) {
                                   loading = false;
                                   showError();
                               }
                           }

                           @Override
                           public void onApiFailure(ApiErrorMessage errorMessage) {
                               if (seq != requestSeq) {
                                   return;
                               }
                               hideRefreshing(refresh);
                               if (pendingRefresh) {
                                   pendingRefresh = false;
                               }
                               loading = false;
                               showError();
                           }
                       });
    }

    @Override
    public void setAdapterImageType(int adapterImageType) {
        super.setAdapterImageType(adapterImageType);
    }
}
