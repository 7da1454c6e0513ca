/*
 * Shows the audio section as a row of tabs built from a server category list, with each tab backed
 * by a child fragment in a view pager. Loading starts from onCreateView, onResume or a tap on the
 * error image, and the dataRequested flag keeps a second request from starting while one is
 * handled. A successful reply replaces categoryTabs, is stored as JSON, and builds the pager
 * through setupTabs. A failed reply falls back to that stored JSON, and an empty list shows the
 * error view. Visibility changes are passed on to the current child page, and an EventBus event
 * jumps to the default tab.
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
import android.widget.RelativeLayout;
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
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.view.MainTitleBar;
import com.lorvevia.magictalk.view.SupportViewPagerFixed;
import com.lorvevia.magictalk.view.nav.CommonNavView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import core.common.util.tools.ListUtils2;
import com.lorvevia.magictalk.util.JSONUtil;
import app.AppPreferences;
import app.StringDecryptor;
import com.gyf.immersionbar.ImmersionBar;
import core.app.support.event.DefaultAudioTabEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewAudioFragment extends UIBaseFragment implements View.OnClickListener {
    public CommonNavView navView;
    public SupportViewPagerFixed viewPager;
    public FragmentPagerItemAdapter pagerAdapter;
    public List<CategoryTabBean> categoryTabs = new ArrayList<>();

    public ImageView networkErrorImage;
    public ProgressBar loadingProgress;

    public TextView networkErrorTitle;
    public MainTitleBar titleBar;
    /**
     * Static, so every instance shares it. Page selection, tab clicks and setupTabs update it, and
     * onVisible and onInvisible use it to find the current child page.
     */
    public static int currentPageIndex = 0;
    /**
     * Set by selectTab just before a programmatic page change and cleared in onPageSelected.
     */
    public boolean suppressPageSelect;
    /**
     * True from the moment loadTabs is called until a result has been applied on the main thread,
     * so initData, onResume and onClick do not start overlapping requests.
     */
    public boolean dataRequested;
    /**
     * Request results are posted through this handler, so categoryTabs and the views are only
     * changed on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records a tab id asked for by selectTabById before any tabs exist. setupTabs uses it and
     * then resets hasPendingTab to false.
     */
    public boolean hasPendingTab = false;
    public int pendingTabId = 0;
    /**
     * Set by setupTabs to the play-list tab whose title matches a fixed string. It stays 0 if no
     * tab matches, so the default-tab event then goes to the first page.
     */
    public int defaultTabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // rejects a second register call. Unregistering happens only in onDestroy, so the
        // registration outlives each view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must exist before initData, because the request callbacks show, hide and fill
        // them.
        View view = initViews();
        initData();
        bindEvent();
        return view;
    }

    public final View initViews() {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.fragment_audio_new, null);
        navView = root.findViewById(R.id.smart_top_bar_layout);
        viewPager = root.findViewById(R.id.pager_fragment_audio_container);
        networkErrorImage = root.findViewById(R.id.img_network_error_default);
        networkErrorImage.setOnClickListener(this);
        networkErrorTitle = root.findViewById(R.id.network_error_title);
        loadingProgress = root.findViewById(R.id.pbar_network_error_loading);
        titleBar = root.findViewById(R.id.main_top_bar);
        // Moves the title bar down by the status bar height so it sits below the status bar. The
        // cast assumes the title bar's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = ImmersionBar.getStatusBarHeight(this);
        titleBar.setLayoutParams(params);
        titleBar.setType(StringDecryptor.decrypt(""));

        return root;
    }
    private void onSearchClick(View v) {
        SearchVideoActivity.start(mActivity);
    }

    public final void bindEvent() {
        titleBar.setOnSearchClickListener(v -> onSearchClick(v));
        // The listener is set on the nav view, which is linked to viewPager later in
        // initNavAndPager.
        navView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with the visible page so visibility events reach the right child.
                currentPageIndex = position;
                // Clear the flag set by a programmatic tab switch
                if (categoryTabs != null && categoryTabs.get(position) != null && suppressPageSelect) {
                    suppressPageSelect = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void flushData() {
        // getPage can return null for a page the adapter has not created yet, and the instanceof
        // check skips those as well as any page that is not a UIBaseFragment.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment frag = pagerAdapter.getPage(i);
                if (frag instanceof UIBaseFragment) {
                    ((UIBaseFragment) frag).flushData();
                }
            }
        }
    }

    public final void initData() {
        // Runs only when no pager has been built and no request is in progress.
        if (pagerAdapter == null) {
            if (!dataRequested) {
                dataRequested = true;
                loadTabs();
            }
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Matches on getId, not on the category id, and selects the first match. If the list is
     * already filled but has no such id, nothing changes. If the list is empty, the id is stored
     * for setupTabs to use.
     */
    public void selectTabById(int id) {
        if (!ListUtils2.isEmpty(categoryTabs)) {
            for (int i = 0; i < categoryTabs.size(); i++) {
                if (categoryTabs.get(i).getId() == id) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }

        } else {
            setPendingTab(id);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the error image retries loading under the same guards as initData.
        if (v.getId() == R.id.img_network_error_default) {
            if (pagerAdapter == null) {
                if (!dataRequested) {
                    Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    dataRequested = true;
                    loadTabs();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String pageName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if(pagerAdapter == null || pagerAdapter.getCount() == 0)return;
        // The index comes from the shared static field. A page that has not been created yields
        // null, which the next check skips.
        Fragment fragment = pagerAdapter.getPage(currentPageIndex);
        if(fragment != null && fragment instanceof NewAudioPlayListFragment) {
            ((NewAudioPlayListFragment)fragment).onInvisible();
        }
    }

    public void onEventMainThread(DefaultAudioTabEvent event) {
        // Delivered on the main thread, then delayed 100 ms before switching pages. Any exception
        // from the switch is swallowed.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    selectTab(defaultTabIndex);
                } catch (Exception ignored) {
                }
            }
        }, 100);
    }

    public final void selectTab(int firstPageIndex) {
        // Raises the flag first so onPageSelected can clear it when this switch lands.
        suppressPageSelect = true;
        viewPager.setCurrentItem(firstPageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter == null && !dataRequested) {
            dataRequested = true;
            loadTabs();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Hides the status bar unless the host is MainNewActivity and it reports full-screen
        // playback.
        if(!(mActivity instanceof MainNewActivity) || !((MainNewActivity)mActivity).isFullScreenPlayback()) {
            hideStatusBar();
        }
        if(pagerAdapter == null || pagerAdapter.getCount() == 0)return;
        Fragment fragment = pagerAdapter.getPage(currentPageIndex);
        // Visible events go to any page that implements VisibilityListener, while onInvisible
        // forwards only to NewAudioPlayListFragment pages.
        if(fragment != null && fragment instanceof VisibilityListener) {
            ((VisibilityListener)fragment).onVisible2();
        }
    }

    public final void loadTabs() {
        final long startTime = System.currentTimeMillis();
        RetrofitAdapter.getThreadInstance().create(AlbumAPI.class).getAlbumCategories(2).enqueue(new BaseApiListener<List<CategoryTabBean>>() {
            @Override
            public void onApiSuccess(List<CategoryTabBean> tabs) {
                // A null or empty reply is handled like an error. The error view is shown and
                // dataRequested is reset so a tap can retry, and the cached list is not used here.
                if (tabs == null || tabs.size() == 0) {
                    mainHandler.postAtFrontOfQueue(() -> {
                        showErrorState();
                        dataRequested = false;
                    });
                    return;
                }
                // Run ahead of other work already queued on the main thread
                mainHandler.postAtFrontOfQueue(()-> onApiSuccessCallback(tabs));
                try {
                    // Stores the reply as JSON so onApiFailure can rebuild the tabs later. Any
                    // failure while saving is ignored.
                    AppPreferences.getInstance(getContext()).setAudioCategoriesJson(JSONUtil.toJSON(tabs));
                } catch (Exception ignored) {
                }
            }

            private void onApiSuccessCallback(List<CategoryTabBean> tabs) {
                try {
                    final long endTime = System.currentTimeMillis();
                    // Clears and refills the existing list instead of replacing it, because the
                    // same list object is handed to the nav view in initNavAndPager.
                    categoryTabs.clear();
                    categoryTabs.addAll(tabs);
                    setupTabs();
                } catch (Exception e) {
                    try {
                        ToastUtils.showShort(R.string.message_network_error);
                    } catch (Exception ignored) {
                    }
                }

                dataRequested = false;
            }

            private void onCachedTabsLoaded(List<CategoryTabBean> tabs) {
                final long endTime = System.currentTimeMillis();
                // When the stored list is empty, a toast is shown along with the error view, so
                // the user can retry by tapping.
                if (tabs != null && tabs.size() > 0) {
                    categoryTabs.clear();
                    categoryTabs.addAll(tabs);
                    setupTabs();
                } else {
                    ToastUtils.showShort(R.string.message_network_error);
                    showErrorState();
                }

                dataRequested = false;
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // getContext needs the fragment to be attached, so a detached fragment returns
                // here without touching any state.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The stored JSON is parsed here on the callback's thread, and only the UI
                    // update is posted to the main thread.
                    final List<CategoryTabBean> tabs = (List<CategoryTabBean>) JSONUtil.toObject(AppPreferences.getInstance(getContext()).getAudioCategoriesJson(), new TypeToken<List<CategoryTabBean>>() {}.getType());
                    mainHandler.postAtFrontOfQueue(()-> onCachedTabsLoaded(tabs));
                } catch (Exception e) {
                }
            }
        });

    }

    public void setPendingTab(int pendingTabId) {
        this.hasPendingTab = true;
        this.pendingTabId = pendingTabId;
    }

    /**
     * The start page is chosen in priority order. First comes the pending id, then saved home
     * history, then the first tab whose selected value matches a fixed string, and otherwise 0.
     * For example, with ids [5, 9, 12] and pending id 9, pendingPos becomes 1.
     */
    public final void setupTabs() {
        boolean found = false;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);

        int pendingPos = 0;

        try {
            // This lookup has no fallback of its own. If the pending id is missing, found stays
            // false and the history rule gets its turn.
            if (hasPendingTab) {
                for (int index = 0; index < categoryTabs.size(); index++) {
                    if (pendingTabId == categoryTabs.get(index).getId()) {
                        pendingPos = index;
                        found = true;
                        break;
                    }
                }
            }

            // Home history applies only when its home tab is 1, its audio tab is not -1, and the
            // host reports no video fragment. If the host is not a MainNewActivity, the cast
            // throws and the surrounding catch keeps the pendingPos found so far.
            if (!found && AppPreferences.getInstance(mActivity).hasHomeHistory()) {
                HomeHistoryBean homeHistoryBean = AppPreferences.getInstance(mActivity).getHomeHistory();
                if (homeHistoryBean.getHomeTab() == 1 && homeHistoryBean.getAudioTab() != -1 && !((MainNewActivity) mActivity).isVideoFragmentAdded()) {
                    // This loop has no break, so if several tabs share the id, the last match
                    // wins.
                    for (int index = 0; index < categoryTabs.size(); index++) {
                        if (homeHistoryBean.getAudioTab() == categoryTabs.get(index).getId()) {
                            pendingPos = index;
                            found = true;
                        }
                    }
                }
            }

            if (!found) {
                for (int index = 0; index < categoryTabs.size(); index++) {
                    if (StringDecryptor.decrypt("").equals(categoryTabs.get(index).getSelected())) {
                        pendingPos = index;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Set before building pages so the first onVisible looks up the page that will be shown.
        currentPageIndex = pendingPos;
        for (int index = 0; index < categoryTabs.size(); index++) {
            CategoryTabBean item = categoryTabs.get(index);
            Bundle arguments = new Bundle();
            String algVer = "";
            arguments.putInt(StringDecryptor.decrypt(""), item.getCategory_id());
            arguments.putInt(StringDecryptor.decrypt(""), item.getId());
            arguments.putString(StringDecryptor.decrypt(""), item.getTitle());
            arguments.putSerializable(StringDecryptor.decrypt(""), item);
            // The flag goes to whichever page ends up at pendingPos while a pending id was set,
            // even if history or the selected rule chose that position.
            if (index == pendingPos && hasPendingTab) {
                arguments.putBoolean(StringDecryptor.decrypt(""), hasPendingTab);
            }
            algVer = StringDecryptor.decrypt("") + item.getTitle();
            arguments.putString(StringDecryptor.decrypt(""), algVer);
            // Pages are added only for kept tabs, and removal shifts later tabs down. So this
            // index equals the tab's position in the pager.
            arguments.putInt(StringDecryptor.decrypt(""), index);
            arguments.putString(StringDecryptor.decrypt(""), item.getLayout());

            // Layouts 201 and 203 become play-list pages, and 202 becomes a pocket page.
            switch (Integer.parseInt(item.getLayout())) {
                case 201:
                case 203: {
                    FragmentPagerItem pagerItem = FragmentPagerItem.of(item.getTitle(), NewAudioPlayListFragment.class, arguments);
                    if (TextUtils.equals(StringDecryptor.decrypt(""), item.getTitle())) {
                        defaultTabIndex = index;
                    }
                    creator.add(pagerItem);
                    break;
                }
                case 202: {
                    creator.add(FragmentPagerItem.of(item.getTitle(), AudioPocketFragment.class, arguments));
                    break;
                }
                default: {
                    // Unsupported layout: drop the tab and revisit this index
                    categoryTabs.remove(item);
                    // Undoes the loop's increment so the next tab, now shifted into this slot, is
                    // still visited. For example, with layouts [201, 999, 202], index 1 is removed
                    // and 202 is then read at index 1.
                    index--;
                    break;
                }
            }
        }

        // The pending id has been used by now, so it is cleared even if no tab matched it.
        hasPendingTab = false;
        // Uses the child fragment manager so the pages belong to this fragment.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());

        try {
            initNavAndPager(pendingPos);
            showContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initNavAndPager(int pendingPos) {
        // The nav data is set before setViewPager so the tab strip is built from the filtered
        // list.
        navView.setNabData(categoryTabs);
        viewPager.setAdapter(pagerAdapter);
        navView.setViewPager(viewPager);
        navView.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tab tap records the position at once and then switches pages through
                // selectTab, which raises the suppress flag.
                currentPageIndex = position;
                selectTab(position);
            }
        });
        // Jumps straight to the chosen start page, with no scroll animation.
        viewPager.setCurrentItem(pendingPos, false);
    }

    /**
     * Hides the error image, its title, the progress bar and the progress bar's container, and
     * shows the tabs and pager.
     */
    public final void showContent() {
        navView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        ((View) loadingProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * The opposite of showContent, except the loading indicator stays hidden in both states.
     */
    public final void showErrorState() {
        navView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorTitle.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        ((View) loadingProgress.getParent()).setVisibility(View.GONE);
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    public void hideStatusBar() {
        try {
            // Any exception from the immersion bar library is ignored, so the status bar may stay
            // as it was.
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        } catch (Exception e) {
        }
    }

}
