/*
 * Shows a playlist's audio tracks in a paged vertical list under a header bar, requesting 20 items
 * at a time and appending more as the user scrolls near the end. The playlist model comes in
 * through the fragment arguments. onCreateView must run createContentView before initRecyclerView
 * and initTopBar, because those use the view fields it fills. The fragment listens on the default
 * EventBus from attach to detach, passes player, download and list-change events to the adapter,
 * and posts an AudioListHolder with the full list after each page.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.OldAPI;
import com.lorvevia.magictalk.api.RecordListener;
import com.lorvevia.magictalk.api.RetrofitAdapterForOldAPI;
import com.lorvevia.magictalk.data.AudioRecord;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.AudioInListAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioListHeaderView;
import com.lorvevia.magictalk.view.audio.AudioMediaView;

import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioDataEvent;
import app.audio.model.AudioListHolder;
import app.audio.model.AudioQueue;
import app.audio.model.CountHolder;
import app.audio.model.ImageSlot;
import app.audio.model.TrackInfo;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AudioPlayListActivityFragment extends UIBaseFragment {

    /**
     * Bundle key under which newInstance stores the playlist model and initRecyclerView reads it
     * back, so both sides must use this same constant.
     */
    public static final String KEY_PLAYLIST_MODEL = StringDecryptor.decrypt("");
    /**
     * Set when a response is null, has no audios, or returns fewer than 20 unfiltered items. While
     * it is true the scroll listener requests no more pages.
     */
    public boolean noMoreData = false;
    /**
     * True from the start of loadAudioList until the success or failure callback, so the scroll
     * listener does not start overlapping requests.
     */
    public boolean isLoading = false;
    /**
     * Server offset for the next request, summed from unfiltered page sizes. For example, two full
     * pages give 40 even if filtering removed some rows.
     */
    public int loadedCount;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AudioInListAdapter adapter;
    public AudioPlaylistModel playlistModel;

    public RelativeLayout dataLimitLayout;

    public AudioListHeaderView headerView;
    public View topBarView;

    public RelativeLayout netErrorLayout;
    public ImageView errorImage;
    public TextView errorTitle;
    public ProgressBar loadingBar;
    public FrameLayout topContainer;
    /**
     * Subscription to AudioMediaView height updates, created in initRecyclerView and disposed in
     * onDestroyView.
     */
    public Disposable heightDisposable;


    public static AudioPlayListActivityFragment newInstance(AudioPlaylistModel model) {
        AudioPlayListActivityFragment fragment = new AudioPlayListActivityFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYLIST_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check lets callers use this before onCreateView has built the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads register, so the isRegistered check keeps the subscriber
        // registered only once when both run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives the cover bitmap that the AudioQueue handler posts, and is ignored while no adapter
     * exists.
     */
    public void onEventMainThread(ImageSlot event) {
        if (adapter == null) {
            return;
        }
        adapter.onPlayerStateChanged(event);
    }

    public void onEventMainThread(CountHolder holder) {
        int count = holder.getCount();
        // A count of 1 closes the host activity and a count of 2 resyncs the adapter list. Other
        // counts do nothing.
        switch (count) {
            case 1:
                try {
                    // getActivity() can return null once the fragment is detached, and the catch
                    // keeps the event handler from throwing in that case.
                    getActivity().finish();
                } catch (Exception e) {

                }
                break;
            case 2:
                adapter.syncListAndRefresh();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors the registration done in onAttach, so events stop reaching this fragment after
        // detach.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views are found first, then the adapter and playlist model are set
        // up, then the header renders the model, and only then does the first request start.
        @NonNull View rootView = createContentView(inflater, container);
        initRecyclerView(rootView);
        initTopBar();
        loadAudioList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (heightDisposable != null) {
            heightDisposable.dispose();
        }
    }


    /**
     * On each queue change this reloads the playlist cover as ARGB_8888 and, once it is ready,
     * posts it as an ImageSlot that this fragment's own ImageSlot handler passes to the adapter.
     * It then updates which row is marked as playing.
     */
    public void onEventMainThread(AudioQueue event) {
        if (ImageDisplayer.isActivityFinished(getActivity())) return;
        if (getActivity() != null) {
            if (playlistModel != null) {
                RequestOptions o = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
                ImageDisplayer.displayImage(getActivity(), playlistModel.getNewImageUrl(), true, o, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (recyclerView != null) {
                            // Posting through the RecyclerView runs the ImageSlot post on the main
                            // thread 1000 ms after the bitmap is ready.
                            recyclerView.postDelayed(() -> {
                                EventBus.getDefault().post(new ImageSlot(resource));
                            }, 1000);
                        }
                    }
                });
            }
        }
        if (adapter == null) {
            return;
        }
        // Redraws the previously playing row before the index changes, so its old state is
        // cleared.
        adapter.notifyItemChanged(adapter.getPlayingIndex());
        List<AudioModel> dataList = adapter.getDataList();
        // List.equals compares the elements in order. A queue from another list sets the index to
        // -1, while queue index 3 on this same list marks and redraws row 3.
        if (event.audios.equals(dataList)) {
            adapter.setPlayingIndex(event.index);
            adapter.notifyItemChanged(adapter.getPlayingIndex());
        } else {
            adapter.setPlayingIndex(-1);
        }
    }


    public void onEventMainThread(AdapterUpdateEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.handleInfoEvent(event);
    }

    public void onEventMainThread(AudioDataEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(TrackInfo event) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemDownloadInfo(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void flushData() {
        adapter.notifyDataSetChanged();
        super.flushData();
    }

    /**
     * Called when a request fails. The error image and title replace the list only when nothing
     * has been loaded; if rows are already shown they stay, and only the spinner and data-limit
     * views are hidden.
     */
    public final void showEmptyState() {
        if (adapter != null && adapter.getDataCount() == 0) {
            errorImage.setVisibility(View.VISIBLE);
            errorTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        dataLimitLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }


    public final void initRecyclerView(View rootView) {
        Bundle args = getArguments();
        // playlistModel is first set here, and initTopBar and loadAudioList both read it
        // afterwards.
        playlistModel = (AudioPlaylistModel) args.getSerializable(KEY_PLAYLIST_MODEL);
        recyclerView = rootView.findViewById(R.id.rv_fragment_audio_list);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioInListAdapter(mActivity, playlistModel);
        adapter.setAudioPath(getAudioPathModel());
        adapter.setHasStableIds(true);
        // With no item animator, notifyItemChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is requested here until the first page has filled the adapter, so
                // scrolling an empty list cannot trigger paging.
                if (adapter.getBaseItemCount() == 0) {
                    return;
                }
                // For example, with 20 rows loaded and row 18 visible, 18 >= 20 - 2 holds and a
                // downward scroll requests the next page. Upward scrolls (dy <= 0) never do.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (noMoreData || isLoading) {
                    return;
                }
                // 滑动到倒数第二项附近时加载下一页
                if (lastVisibleItem >= (totalItemCount - 2) && dy > 0) {
                    loadAudioList();
                }
            }
        });
        // Reserves 50 dp at the bottom until AudioMediaView emits a height. clipToPadding false
        // lets rows draw into that padding while scrolling.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        recyclerView.setClipToPadding(false);
        heightDisposable = AudioMediaView.heightSubject.subscribe(integer -> adjustBottomPadding(integer));
        // Tapping the error area retries from the current loadedCount. showFirstPage disables this
        // once data arrives.
        netErrorLayout.setOnClickListener(this::retryLoad);

    }

    private void adjustBottomPadding(Integer height) throws Exception {

        // Only the 4 dp margin is converted, so the emitted height is added as pixels. For
        // example, a height of 120 gives 120 + dp2px(4).
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(4) + height);
    }

    public final void initTopBar() {
        // Clears the container first so that calling this again does not stack a second bar.
        // render needs playlistModel, so initRecyclerView must have run before this.
        topContainer.removeAllViews();
        int statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        topBarView = LayoutInflater.from(getActivity()).inflate(R.layout.audio_normal_top_bar_layout, null);
        headerView = topBarView.findViewById(R.id.header_view);
        headerView.setStatusBarHeight(statusBarHeight);
        topContainer.addView(topBarView);
        headerView.render(playlistModel, getAudioPathModel());
    }

    @NonNull
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Caches the error, loading and container views in the fields that the state methods
        // toggle, so it must run before any of them.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_audio_list, null);
        topContainer = rootView.findViewById(R.id.top_container);
        errorImage = rootView.findViewById(R.id.img_network_error_default);
        errorTitle = rootView.findViewById(R.id.network_error_title);
        loadingBar = rootView.findViewById(R.id.pbar_network_error_loading);
        dataLimitLayout = rootView.findViewById(R.id.data_areac_limit_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_ly);
        return rootView;
    }

    private void retryLoad(View v) {
        loadAudioList();
    }

    public void reloadIfEmpty() {
        // Reloads only while the list is still empty, for example after a failed first request.
        if (adapter != null && adapter.getBaseItemCount() == 0) {
            loadAudioList();
        }
    }

    public final void loadAudioList() {
        // Requests 20 items from offset loadedCount. The success callback chooses between the
        // first page and an append depending on whether the adapter is still empty.
        isLoading = true;

        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).requestAllAudioByPlayListId(playlistModel.getId(),
                loadedCount, 20, Utility.getSensitiveStatus(), ReportConfig.extraInfo)
                .enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void getMessage(@NonNull String code) {
                // Only this one response code switches to the data-limit view. Other codes are
                // ignored here.
                if (code.equals(StringDecryptor.decrypt(""))) {
                    showNetworkError();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                AudioPlayListActivityFragment.this.isLoading = false;
                showEmptyState();
            }

            @Override
            public void onApiSuccess(AudioRecord data) {
                AudioPlayListActivityFragment.this.isLoading = false;
                if (data == null || data.getAudios() == null) {
                    AudioPlayListActivityFragment.this.noMoreData = true;
                } else {
                    // Makes a resizable copy, because the Arrays.asList view cannot shrink if
                    // filterAudios removes entries.
                    List<AudioModel> result = new LinkedList<>(Arrays.asList(data.getAudios()));
                    int originSize = result.size();
                    // originSize is taken before filtering. For example, 20 returned with 3
                    // filtered out adds 20 to loadedCount and 17 rows, and the page still counts
                    // as full.
                    loadedCount += originSize;
                    ShieldManager.getSharedInstance().filterAudios(result);
                    if (originSize < 20) {
                        AudioPlayListActivityFragment.this.noMoreData = true;
                    }
                    if (adapter.getBaseItemCount() == 0) {
                        showFirstPage(result);
                    } else {
                        showNextPage(result);
                    }
                    // 过滤后列表为空且没有更多数据时退出
                    if (adapter.getBaseItemCount() < 1 && AudioPlayListActivityFragment.this.noMoreData && originSize > 0) {
                        // For example, a last page of 5 that filtering empties completely, on an
                        // empty list, shows a toast and closes the activity. The originSize > 0
                        // test keeps an empty server reply from doing so.
                        try {
                            ToastUtils.show(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                            getActivity().finish();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    public final void showNetworkError() {
        // Shows the data-limit layout in place of the list, the error views and the spinner.
        dataLimitLayout.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter data instead of appending, shows the list and disables the retry area,
     * then syncs the header.
     */
    public final void showFirstPage(List<AudioModel> list) {
        loadingBar.setVisibility(View.GONE);
        dataLimitLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        netErrorLayout.setClickable(false);
        netErrorLayout.setEnabled(false);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        adapter.setDataList(list);
        if (headerView != null) {
            headerView.setDatas(adapter.getDataList());
        }
        // Posts the adapter's whole list rather than just this page, so subscribers see every
        // loaded item.
        EventBus.getDefault().post(new AudioListHolder(adapter.getDataList()));

    }

    public final void showNextPage(List<AudioModel> list) {
        // Appends to the existing rows, and the header and subscribers receive the combined list.
        adapter.addDataList(list);
        if (headerView != null) {
            headerView.setDatas(adapter.getDataList());
        }
        EventBus.getDefault().post(new AudioListHolder(adapter.getDataList()));
    }

}
