/*
 * Loads the video category tabs, either from the album API or, if the request fails, from the JSON
 * cached after the last success. It filters them to supported layouts, picks a starting tab, and
 * builds a ViewPager of child fragments under a tab strip. Control runs from onCreateView,
 * onResume or a click on the error image into loadTabs, then on the main handler into setupTabs,
 * configurePager and showContent, or into showErrorState. tabList stays aligned with pager
 * positions, and the static currentTabIndex, which the page and tab callbacks update, is also
 * saved into home history. Visibility and flush calls are forwarded to child pages, and EventBus
 * events show network toasts or jump to the collection tab.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.HomeHistoryBean;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.MainNewActivity;
import com.lorvevia.magictalk.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.MainTitleBar;
import com.lorvevia.magictalk.view.SupportViewPagerFixed;
import com.lorvevia.magictalk.view.nav.CommonNavView;
import com.lorvevia.magictalk.view.video.tiktok.FragmentPagerItemAdapter;
import com.lorvevia.magictalk.view.x2c.Fragment_VideoV3;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.SizeHolder;
import app.audio.model.TabRefreshEvent;
import app.report.ReportConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoFragmentV3 extends UIBaseFragment implements View.OnClickListener {

    public static final String TAG = VideoFragmentV3.class.getSimpleName();
    public static final String CONSTANT_KEY = StringDecryptor.decrypt("");
    /*记录当前频道位置*/
    public static int currentTabIndex = 0;
    private CommonNavView navView;
    private MainTitleBar mainTitleBar;
    private SupportViewPagerFixed viewPager;
    private ImageView errorImage;
    private TextView errorTitle;
    private ProgressBar progressBar;
    /**
     * Bound to the main looper so that API callbacks and delayed tab selection touch views only on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * After setupTabs runs, position i in this list is the bean behind pager page i;
     * onPageSelected and onResume index into it by page position.
     */
    private final List<CategoryTabBean> tabList = new ArrayList<>();
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * True while a category request is in flight; it stops onCreateView, onResume and the retry
     * click from sending duplicate requests.
     */
    private boolean loadingTabs = false;
    /**
     * Pager position of the layout-100 tab, set in setupTabs; it keeps its previous value (0 if
     * never set) when no such tab exists.
     */
    private int collectionTabIndex;

    /**
     * Set by selectTabIndex on a tab click and cleared by the next onPageSelected.
     */
    private boolean userSelected;

    @Override
    public String pageName() {
        return StringDecryptor.decrypt("");
    }

    private void onSearchClick(View view) {
        SearchVideoActivity.start(mActivity);
    }


    /**
     * A tab id asked for before the tabs were loaded; setupTabs consumes it and then clears the
     * flag.
     */
    private boolean hasPendingTab = false;
    private int pendingTabId = 0;

    public void setPendingTab(int tabId) {
        hasPendingTab = true;
        pendingTabId = tabId;
    }

    /**
     * Jumps to the first tab with a matching id when tabs exist and does nothing if none matches;
     * with an empty list the id is deferred to setupTabs.
     */
    public void selectTabById(int tabId) {
        if (!CollectionUtils.isEmpty(tabList)) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).getId() == tabId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            setPendingTab(tabId);
        }
    }

    /**
     * Expects tabList to have just been filled and runs on the main thread; it filters the list,
     * chooses the start index, builds one page per remaining tab and shows them.
     */
    private void setupTabs() {
        if (AppUtils.isActivityFinished(getActivity())) {
            return;
        }

        String preference = AppPreferences.getInstance(AppContext.getApplication()).getSpecialTabValue();
        // In debug mode with a special-tab preference present, it records that the special tab was
        // opened.
        if (ReportConfig.debugFlag) {
            if (!TextUtils.isEmpty(preference))
                AppPreferences.getInstance(AppContext.getApplication()).onSpecialTabOpened();
        }

        boolean s = AppPreferences.getInstance(AppContext.getApplication()).isSpecialTabEnabled();
        Iterator<CategoryTabBean> tabIterator = tabList.iterator();
        if (tabIterator == null) {
            return;
        }
        // First pass: drops nulls and unsupported layouts, and drops layout 105 unless the special
        // tab is enabled and the preference is non-empty.
        while (tabIterator.hasNext()) {
            CategoryTabBean bean = tabIterator.next();
            if (bean == null || !isSupportedLayout(bean)) {
                tabIterator.remove();
            } else {
                if ((!s || TextUtils.isEmpty(preference))
                        && 105 == StringUtils.str2int(bean.getLayout())) {
                    tabIterator.remove();
                }
            }
        }

        // Start-tab priority: the debug special tab (105), then the pending tab id, then the
        // restored history tab, then the first tab whose selected field matches the decrypted
        // marker, and otherwise index 0.
        int index = 0;
        try {
            boolean isDefaultFound = false;
            if (ReportConfig.debugFlag) {
                if (!TextUtils.isEmpty(preference)) {
                    // Clearing the flag here means later setups skip this special-tab selection.
                    ReportConfig.debugFlag = false;
                    for (int i = 0; i < tabList.size(); ++i) {
                        if (105 == StringUtils.str2int(tabList.get(i).getLayout())) {
                            index = i;
                            isDefaultFound = true;
                            break;
                        }
                    }
                }
            }

            if (hasPendingTab && !isDefaultFound) {
                for (int i = 0; i < tabList.size(); ++i) {
                    if (pendingTabId == tabList.get(i).getId()) {
                        index = i;
                        isDefaultFound = true;
                        break;
                    }
                }
            }

            // History is restored only when the trial has not expired, restore is enabled, the
            // saved home tab is 0, a video tab was saved (not -1) and the audio fragment is not
            // added.
            if (!isDefaultFound && !AppPreferences.getInstance(AppContext.getApplication()).isTrialExpired()) {
                HomeHistoryBean lastHistory = AppPreferences.getInstance(mActivity).getHomeHistory();
                if (AppPreferences.getInstance(mActivity).isHistoryTabRestoreEnabled()
                        && lastHistory.getHomeTab() == 0
                        && lastHistory.getVideoTab() != -1
                        && !((MainNewActivity) mActivity).isAudioFragmentAdded()) {
                    for (int i = 0; i < tabList.size(); ++i) {
                        if (lastHistory.getVideoTab() == tabList.get(i).getId()) {
                            index = i;
                            isDefaultFound = true;
                            break;
                        }
                    }
                }
            }
            if (!isDefaultFound) {

                for (int i = 0; i < tabList.size(); ++i) {
                    if (StringDecryptor.decrypt("").equals(tabList.get(i).getSelected())) {
                        index = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the selection, such as the MainNewActivity cast failing, falls back
            // to the first tab.
            index = 0;
        }
        // 下面会去掉不展示的tab，选中的tab按对象找回它的新位置
        CategoryTabBean selectedTab = tabList.isEmpty() ? null : tabList.get(index);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        Iterator<CategoryTabBean> iterator = tabList.iterator();
        int i = 0;
        String videoSource = StringDecryptor.decrypt("");
        // Second pass: i counts only added pages, so the selected bean's index becomes its new
        // page position. For example, with layouts [102, 100, 101] and the 101 tab selected (old
        // index 2), 102 is removed, 100 becomes page 0 and 101 becomes page 1, so index goes from
        // 2 to 1.
        while (iterator.hasNext()) {
            CategoryTabBean bean = iterator.next();
            if (bean == selectedTab) {
                index = i;
            }

            // Page arguments carry the tab's tracking value, category id, id, title, the title
            // with the decrypted source prefix, and its page position.
            Bundle beanBundle = new Bundle();
            beanBundle.putInt(StringDecryptor.decrypt(""), bean.getCtl_track());
            beanBundle.putInt(StringDecryptor.decrypt(""), bean.getCategory_id());
            beanBundle.putInt(StringDecryptor.decrypt(""), bean.getId());
            beanBundle.putString(StringDecryptor.decrypt(""), bean.getTitle());
            beanBundle.putString(StringDecryptor.decrypt(""), videoSource + bean.getTitle());
            beanBundle.putInt(StringDecryptor.decrypt(""), i);
            // The pending-tab flag goes only into the selected page's arguments.
            if (bean == selectedTab && hasPendingTab) {
                beanBundle.putBoolean(StringDecryptor.decrypt(""), hasPendingTab);
            }
            beanBundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            try {
                // Only layouts 100, 101 and 106 make pages; every other layout, including 102 to
                // 105, is removed so that tabList keeps matching the pages. A layout that fails to
                // parse is removed by the catch below.
                switch (Integer.parseInt(bean.getLayout())) {
                    case 100://收藏
                        collectionTabIndex = i;
                        creator.add(FragmentPagerItem.of(bean.getTitle(), VideoCollectionFragment.class, beanBundle));
                        i++;
                        break;
                    case 101:
                        // Layouts 101 and 106 use the same album fragment and differ only in this
                        // boolean argument (true here, false for 106).
                        beanBundle.putBoolean(StringDecryptor.decrypt(""), true);
                        creator.add(FragmentPagerItem.of(bean.getTitle(), VideoAlbumFragment.class, beanBundle));
                        i++;         //只在支持的类型上增加标记！！！
                        break;
                    case 106:
                        beanBundle.putBoolean(StringDecryptor.decrypt(""), false);
                        creator.add(FragmentPagerItem.of(bean.getTitle(), VideoAlbumFragment.class, beanBundle));
                        i++;         //只在支持的类型上增加标记！！！
                        break;
                    default:
                        iterator.remove();
                }
            } catch (Throwable e) {
                iterator.remove();
            }
        }
        // Guards against an index past the built pages. For example, with index 3 and only 2 pages
        // built, the start tab becomes 0.
        currentTabIndex = index < i ? index : 0;
        hasPendingTab = false;
        // A non-null adapter marks the tabs as loaded, which blocks any further loadTabs call.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        configurePager();
        showContent();
    }

    /**
     * Parses the layout with str2int and accepts only codes 100 to 106.
     */
    private boolean isSupportedLayout(CategoryTabBean bean) {
        if (bean == null) {
            return false;
        }
        int layout = StringUtils.str2int(bean.getLayout());
        if (100 == layout   //收藏
                || 101 == layout
                || 102 == layout
                || 103 == layout
                || 104 == layout
                || 105 == layout
                || 106 == layout) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also hides the progress bar's parent container, not just the bar.
     */
    private void showContent() {
        navView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Hides the tabs and pager and shows the error image, whose click handler in onClick retries
     * loadTabs.
     */
    private void showErrorState() {
        navView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Order matters: the nav gets the tab data first, then the pager gets its adapter, and only
     * then is the tab strip bound to that pager.
     */
    private void configurePager() {
        navView.setNabData(tabList);
        viewPager.setAdapter(pagerAdapter);
        navView.setViewPager(viewPager);
        navView.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                currentTabIndex = position;
                selectTabIndex(position);
            }
        });

        try {
            // Jumps straight to the start tab without animation; any exception is only logged.
            viewPager.setCurrentItem(currentTabIndex, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the shared index before moving the pager, so readers see the new tab even before
     * onPageSelected fires.
     */
    private void selectTabIndex(int index) {
        currentTabIndex = index;
        /*
         * 记录用户是否选择了Tab
         * */
        userSelected = true;
        viewPager.setCurrentItem(index);
    }

    /**
     * Called in onCreateView before loadTabs, so the page listener is in place before any pager is
     * configured.
     */
    private void bindEvent() {

        mainTitleBar.setOnSearchClickListener(view -> this.onSearchClick(view));

        navView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the static index in step with swipes as well as clicks.
                currentTabIndex = position;
                if (userSelected) {
                    userSelected = false;
                }

                tabList.get(position).getCategory_id();

                // Saves the selected tab id in home history, which setupTabs reads back to restore
                // the tab next time.
                HomeHistoryBean history = AppPreferences.getInstance(mActivity).getHomeHistory();
                history.setVideoTab(tabList.get(position).getId());
                AppPreferences.getInstance(mActivity).saveHomeHistory(history);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_network_error_default:
                // Retries only when no tabs are built and no request is in flight.
                if (pagerAdapter == null && !loadingTabs) {
                    loadingTabs = true;
                    loadTabs();
                    String videoTab = StringDecryptor.decrypt("");
                    Log.i(videoTab, StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard avoids registering twice when the view is recreated for the same fragment
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is built by constructing Fragment_VideoV3 with the inflater's context, not by
        // inflating a layout resource.
        View contentView = new Fragment_VideoV3(inflater.getContext());
        navView = contentView.findViewById(R.id.smart_top_bar_layout);
        mainTitleBar = contentView.findViewById(R.id.main_top_bar);
        viewPager = contentView.findViewById(R.id.pager_fragment_video_container);

        errorImage = contentView.findViewById(R.id.img_network_error_default);
        errorImage.setOnClickListener(this);
        errorTitle = contentView.findViewById(R.id.network_error_title);
        progressBar = contentView.findViewById(R.id.pbar_network_error_loading);

        bindEvent();

        // Starts the first load; onResume repeats this check later.
        if (pagerAdapter == null && !loadingTabs) {
            loadingTabs = true;
            loadTabs();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, which pairs with the registration done in onCreateView.
        if (EventBus.getDefault().isRegistered(VideoFragmentV3.this)) {
            EventBus.getDefault().unregister(VideoFragmentV3.this);
        }
        super.onDestroy();
    }

    /**
     * After 600 ms, a size of 0 without working Wi-Fi shows the first message; otherwise a network
     * error shows the second.
     */
    public void onEventMainThread(SizeHolder event) {
        final SizeHolder data = event;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data.getSize() == 0 && !Utility.isWifiOk(VideoFragmentV3.this.getContext())) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                } else if (Utility.isNetWorkError(VideoFragmentV3.this.getContext())) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                }
            }
        }, 600);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // With no pages built there is no current page to notify.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) return;
        // Forwards invisibility only to collection or album pages, found at the shared
        // currentTabIndex.
        Fragment f = pagerAdapter.getPage(currentTabIndex);
        if (f == null) return;
        if (f instanceof VideoCollectionFragment) {
            ((VideoCollectionFragment) f).onInvisible();
        } else if (f instanceof VideoAlbumFragment) {
            ((VideoAlbumFragment) f).onInvisible();
        }
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the load here in case an earlier request failed.
        if (pagerAdapter == null && !loadingTabs) {
            loadingTabs = true;
            loadTabs();
        }
        // The size check keeps the index in range, for example while tabList is still empty before
        // the first load.
        if (tabList.size() > currentTabIndex) {

            HomeHistoryBean history = AppPreferences.getInstance(mActivity).getHomeHistory();
            history.setVideoTab(tabList.get(currentTabIndex).getId());
            AppPreferences.getInstance(mActivity).saveHomeHistory(history);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Hides the status bar unless the host is MainNewActivity in full-screen playback.
        if (!(mActivity instanceof MainNewActivity)) {
            applyStatusBarFlag();
        } else if (!((MainNewActivity) mActivity).isFullScreenPlayback()) {
            applyStatusBarFlag();
        }
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) return;
        // Forwards onVisible2 only when the current page implements VisibilityListener.
        Fragment f = pagerAdapter.getPage(currentTabIndex);
        if (f == null || !(f instanceof UIBaseFragment.VisibilityListener)) return;
        ((UIBaseFragment.VisibilityListener) f).onVisible2();
    }

    /**
     * 加载频道数据
     */
    private void loadTabs() {
        final long startTime = System.currentTimeMillis();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Requests the categories with argument 1 and posts both callbacks to the main handler. An
        // uptime of 0 is already past, so they run at the next turn of the main loop.
        RetrofitAdapter.getThreadInstance()
                .create(AlbumAPI.class)
                .getAlbumCategories(1)
                .enqueue(new BaseApiListener<List<CategoryTabBean>>() {
                    @Override
                    public void onApiSuccess(final List<CategoryTabBean> tabBeans) {
                        handler.postAtTime(() -> {
                            long endTime = System.currentTimeMillis();
                            // A null or empty response goes to the error state and leaves the
                            // cache untouched.
                            if (null != tabBeans && tabBeans.size() > 0) {
                                tabList.addAll(tabBeans);
                                try {
                                    setupTabs();
                                    //缓存结果
                                    AppPreferences.getInstance(VideoFragmentV3.this.getContext()).saveCategoryTabsCache(GsonUtils.toJson(tabBeans));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showErrorState();
                            }
                            // Cleared after either outcome so that a later retry is allowed.
                            loadingTabs = false;
                        }, 0);
                    }

                    @Override
                    public void onApiFailure(final ApiErrorMessage error) {
                        handler.postAtTime(() -> {
                            final long endTime = System.currentTimeMillis();
                            try {
                                // On failure, falls back to the last cached list; only when that
                                // is missing or empty does it toast the error and show the error
                                // state.
                                String catasJsonCacheStr = AppPreferences.getInstance(VideoFragmentV3.this.getContext()).getCategoryTabsCache();
                                List<CategoryTabBean> categoryTabList = GsonUtils.fromJson(catasJsonCacheStr, new TypeToken<List<CategoryTabBean>>() {
                                }.getType());
                                if (categoryTabList != null && categoryTabList.size() > 0) {
                                    tabList.addAll(categoryTabList);
                                    setupTabs();
                                } else {
                                    showToast(error);
                                    showErrorState();
                                }
                            } catch (Exception ex) {
                                // A malformed cache or a failure in setupTabs is only logged, and
                                // the loading flag is still cleared below.
                                ex.printStackTrace();
                            }

                            loadingTabs = false;
                        }, 0);
                    }
                });
    }

    /**
     * 设置状态栏
     */
    public void applyStatusBarFlag() {
        try {
            com.gyf.immersionbar.ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        } catch (Exception e) {
        }
    }

    @Override
    public void flushData() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getPage(i);
                if (fragment instanceof UIBaseFragment) {
                    ((UIBaseFragment) fragment).flushData();
                }
            }
        }
    }
    /**
     * 切换到收藏频道
     */
    public void onEventMainThread(TabRefreshEvent event) {
        // After 100 ms, selects collectionTabIndex, which is 0 (the first page) if no collection
        // tab was ever built; exceptions are swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    selectTabIndex(collectionTabIndex);
                } catch (Exception ex) {

                }
            }
        }, 100);
    }
}
