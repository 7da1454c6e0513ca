/*
 * Shows brand entrance items from ConfigAPI in a three-column grid with pull-to-refresh, and
 * switches between a loading spinner, an error view, an empty view and the list through the show*
 * methods, each of which leaves exactly one of them visible. onViewCreated registers on EventBus
 * and builds the views. onResume starts a forced fetch when the adapter holds nothing and no
 * forced fetch is pending, and a pull gesture starts an unforced one. A successful response
 * replaces brandEntrances, and sortAndReplaceAdapter then sorts it, moves items whose album id is
 * in ReportConfig.starHistory to the front in that history's order, and hands the list to the
 * adapter. A ListRefreshEvent reruns the reordering on the current list without refetching, and
 * heights emitted by AudioMediaView.heightSubject drive the grid's bottom padding.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ConfigAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.BrandEntranceItem;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.AnimatedStarAdapter;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.ScrollTabUtil;
import com.lorvevia.magictalk.util.log.api.listener.LogOnScrollListener;
import com.lorvevia.magictalk.view.ParentrItemDecoration;
import com.lorvevia.magictalk.view.audio.AudioMediaView;
import com.lorvevia.magictalk.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.magictalk.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.magictalk.view.pulltorefresh.PtrPendulumLayout;

import app.StringDecryptor;
import app.core.common.model.ListRefreshEvent;
import app.report.ReportConfig;

import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

public class AnimatedStarFragment extends UIBaseFragment implements UIBaseFragment.VisibilityListener {

    public PtrPendulumLayout ptrLayout;
    public ImageView errorImage;
    public TextView errorTitle;
    public Group emptyGroup;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Created in initView on each view creation and disposed in onDestroyView, so padding updates
     * stop when the view goes away.
     */
    public Disposable heightSubscription;
    public final int pageSize = 5;
    public AnimatedStarAdapter adapter;
    /**
     * Read from the fragment arguments in initView; when true, onVisible2 leaves the status bar as
     * it is.
     */
    public boolean hideStatusBar;
    /**
     * Set true only by showLoading and cleared by every other show* method, so onResume does not
     * start a second forced fetch while the spinner is up; unforced pull refreshes never set it.
     */
    public boolean loading = false;
    /**
     * Owned by this fragment: cleared and refilled on each successful fetch, reordered in place by
     * sortAndReplaceAdapter, then passed to the adapter.
     */
    public final ArrayList<BrandEntranceItem> brandEntrances = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parentr, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be destroyed and recreated while the fragment lives on, and unregistering
        // waits for onDestroy, so this check keeps the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setListener(this);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (heightSubscription != null) {
            heightSubscription.dispose();
        }
    }

    private void applyBottomPadding(Integer height) throws Exception {
        // Example: an emitted height of 120 px on a density-2 screen gives dp2px(4) = 8, so the
        // bottom padding becomes 128 px.
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }


    public final void initView(View v) {
        // Missing arguments leave the flag false, so the status bar is styled.
        hideStatusBar = getArguments() != null && getArguments().getBoolean(StringDecryptor.decrypt(""));
        ptrLayout = v.findViewById(R.id.layout_ptr);
        errorImage = v.findViewById(R.id.error_img);
        errorTitle = v.findViewById(R.id.error_title);
        emptyGroup = v.findViewById(R.id.empty_group);
        TextView emptyTitle = v.findViewById(R.id.empty_title);
        emptyTitle.setTextSize(UiUtils.getInstance(getActivity()).convertVerSpValue(35));
        progressBar = v.findViewById(R.id.progress);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ParentrItemDecoration());
        // GridLayoutManager extends LinearLayoutManager, which is why it can be held in this type;
        // the span count 3 gives three columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LogOnScrollListener(ScrollTabUtil.getAnimTabForCategoryId()) {
        });
        // Starting bottom padding, which each later emission of heightSubject replaces through
        // applyBottomPadding.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        heightSubscription = AudioMediaView.heightSubject.subscribe(height -> {
            applyBottomPadding(height);
        });
        adapter = new AnimatedStarAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // A pull calls the unforced fetch, so the grid stays on screen instead of switching to the
        // spinner.
        ptrLayout.setPtrHandler(new PtrDefaultHandler(StringDecryptor.decrypt("")) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchBrandEntrances(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after a failed fetch the adapter is cleared and loading is false, so coming
        // back to this fragment retries with the spinner shown.
        if ((adapter == null || adapter.getItemCount() == 0) && !loading) {
            fetchBrandEntrances(true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onVisible2() {
        // Styles the status bar white with dark font unless the arguments asked to hide it.
        if (!hideStatusBar) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).init();
        }
    }

    @Override
    public void onInVisible() {

    }

    /**
     * force true switches to the spinner first; force false keeps the current content visible
     * under the pull indicator.
     */
    public final void fetchBrandEntrances(boolean force) {
        if (force) {
            showLoading();
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class).getBrandEntrances(String.valueOf(Utility.getSensitiveStatus())).enqueue(new BaseApiListener<BrandEntranceItem[]>() {
            @Override
            public void onApiSuccess(BrandEntranceItem[] result) {
                // The whole list is replaced, not appended to, so each response is taken as the
                // complete set.
                brandEntrances.clear();
                brandEntrances.addAll(com.blankj.utilcode.util.ArrayUtils.asList(result));
                // Ends the pull indicator on success and on failure, whichever kind of fetch
                // started the request.
                ptrLayout.refreshComplete();
                sortAndReplaceAdapter();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                ptrLayout.refreshComplete();
                // Only the adapter is emptied here; brandEntrances keeps the last successful list,
                // so a later ListRefreshEvent reorders it and shows it again.
                showErrorContent();
                if (adapter != null && adapter.getItemCount() != 0) {
                    adapter.clear();
                }
            }
        });
    }

    public final void sortAndReplaceAdapter() {
        // An empty list shows the empty view and leaves the adapter's current items untouched.
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(brandEntrances)) {
            showEmptyState();
            return;
        }
        showPtrContent();
        // Uses BrandEntranceItem's own natural ordering; the history reordering below then
        // overrides it for matched items.
        Collections.sort(brandEntrances);
        ArrayList<String> id = ReportConfig.starHistory.getIds();
        ArrayList<String> deleteIds = new ArrayList<>();
        if (id.size() > 0) {
            int length = id.size();
            int removed = 0;
            // Indexed like the id list, so temp[j] holds the entry whose album id equals id j.
            BrandEntranceItem[] temp = new BrandEntranceItem[length];
            // Pull out the entries whose album id is in the saved id list, kept at the id's position
            for (int i = 0; i < brandEntrances.size(); i++) {
                for (int j = 0; j < id.size(); j++) {
                    if (brandEntrances.get(i).getAlbum_id().equals(id.get(j))) {
                        // Stepping i back after the removal makes the loop check the element that
                        // has just shifted into slot i.
                        temp[j] = brandEntrances.remove(i);
                        i--;
                        removed++;
                        break;
                    }
                }
                // Once as many entries as ids have been pulled out, no more matches are possible,
                // so the scan stops early.
                if (removed >= id.size()) {
                    break;
                }
            }
            // Put them back at the front in id order; ids without an entry are dropped from the saved list
            for (int i = length - 1; i >= 0; i--) {
                if (temp[i] != null) {
                    // Example: ids [B, A, C] and sorted list [A, B, D] give temp [B, A, null] and
                    // leave [D]; walking back, C goes to deleteIds, A is inserted giving [A, D],
                    // then B giving [B, A, D].
                    brandEntrances.add(0, temp[i]);
                } else {
                    if (id.size() > i) {
                        deleteIds.add(id.get(i));
                    }
                }
            }
            if (!deleteIds.isEmpty()) {
                // Removes the history ids that no longer match any fetched entry.
                ReportConfig.starHistory.deleteId(deleteIds);
            }
        }
        adapter.replaceAll(brandEntrances);
    }

    /**
     * Delivered on the main thread by EventBus; it reorders the current list without a network
     * call.
     */
    public void onEventMainThread(ListRefreshEvent event) {
        sortAndReplaceAdapter();
    }

    @Override
    public String pageName() {
        return StringDecryptor.decrypt("");
    }

    public final void showLoading() {
        // This is the only place that marks a forced fetch as pending.
        loading = true;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(errorTitle, View.GONE);
        setViewVisibility(progressBar, View.VISIBLE);
        setViewVisibility(ptrLayout, View.GONE);
    }

    public final void showErrorContent() {
        loading = false;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.VISIBLE);
        setViewVisibility(errorTitle, View.VISIBLE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(ptrLayout, View.GONE);
    }

    public final void showPtrContent() {
        loading = false;
        setViewVisibility(emptyGroup, View.GONE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(errorTitle, View.GONE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(ptrLayout, View.VISIBLE);
    }

    public final void showEmptyState() {
        loading = false;
        setViewVisibility(emptyGroup, View.VISIBLE);
        setViewVisibility(errorImage, View.GONE);
        setViewVisibility(errorTitle, View.GONE);
        setViewVisibility(progressBar, View.GONE);
        setViewVisibility(ptrLayout, View.GONE);
    }

    /**
     * Calls setVisibility only when the state actually changes; the view must be non-null, so the
     * show* methods need initView to have run.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


}
