/*
 * Shows one audio playlist as a paged list, loading 20 tracks per request, and keeps the rows in
 * step with playback, downloads and other screens through EventBus. onCreateView builds the views,
 * reads the playlist from the arguments, sets up the adapter, then starts the first request. Each
 * successful page is filtered, shown or appended, and broadcast as an AudioListHolder. A "last
 * listened" header, built from CacheHelper, is attached or removed by updateHistoryView whenever a
 * page arrives, the player state changes or the header is closed. The noMoreData and loading
 * flags, shared by the request callback and the scroll listener, keep paging to one request at a
 * time and stop it after a short page.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.AudioInListAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioHistoryView;
import com.lorvevia.magictalk.view.AudioPurchaseListItemDecoration;
import com.lorvevia.magictalk.view.audio.AudioMediaView;

import app.StringDecryptor;
import app.report.ReportConfig;
import app.net.request.shield.ShieldManager;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioDataEvent;
import app.audio.model.AudioListHolder;
import app.audio.model.AudioQueue;
import app.audio.model.CountHolder;
import app.audio.model.ImageSlot;
import app.audio.model.PlayerStateEvent;
import app.audio.model.ReloadEvent;
import app.audio.model.TrackInfo;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AudioPurchasePlayListFragment extends UIBaseFragment {
    /**
     * Bundle key under which setupViews reads the serialized AudioPlaylistModel from the fragment
     * arguments.
     */
    public static final String ARG_PLAYLIST_MODEL = StringDecryptor.decrypt("");

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * Set once a page comes back null or with fewer than 20 tracks after filtering; the scroll
     * listener then stops asking for more.
     */
    public boolean noMoreData = false;
    /**
     * True while a request is in flight, so scrolling cannot start a second request for the same
     * offset.
     */
    public boolean loading = false;
    public AudioPlaylistModel playlist;
    public AudioInListAdapter adapter;
    public AudioHistoryView historyView;
    public View headerView;
    /**
     * Refreshed from CacheHelper on every updateHistoryView call; null means no header is shown.
     */
    public AudioModel lastListenAudio;
    /**
     * Set when the user closes the history header, keeping it hidden for the rest of this
     * fragment's life even if a last-listened track exists.
     */
    public boolean forceEmpty;
    public ImageView networkErrorImage;
    public TextView networkErrorTitle;
    public RelativeLayout netErrorLayout;
    public ProgressBar loadingProgressBar;


    /**
     * Holds the heightSubject subscription made in setupViews, disposed in onDestroyView.
     */
    public Disposable subscription;

    /**
     * Bottom padding is the reported height plus 4 dp, e.g. a height of 120 px gives 120 +
     * dp2px(4), so the last row can scroll clear of the media view.
     */
    private void applyHeightPadding(Integer height) throws Exception {
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }

    /**
     * Asks for the list again and also broadcasts a ReloadEvent to the other subscribers.
     */
    private void onRetryClicked(View view) {

        requestAudioList();

        EventBus.getDefault().post(new ReloadEvent());
    }

    /**
     * The offset is the adapter's base item count, so each call asks for the 20 tracks after those
     * already shown; with 40 loaded, it requests 20 starting at 40.
     */
    public final void requestAudioList() {
        loading = true;
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).
                requestAllAudioByPlayListId(playlist.getId(), adapter.getBaseItemCount(), 20, Utility.getSensitiveStatus(), ReportConfig.extraInfo).enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void onApiSuccess(AudioRecord audioRecord) {
                loading = false;
                // A null record or null track array is treated as the end of the list and leaves
                // the screen as it is.
                if (null == audioRecord || audioRecord.getAudios() == null) {
                    noMoreData = true;
                    return;
                }
                LinkedList<AudioModel> models = new LinkedList<>(Arrays.asList(audioRecord.getAudios()));
                // Shield filtering runs before the size check, so a page of 20 that loses 2 tracks
                // (18 left) also sets noMoreData.
                ShieldManager.getSharedInstance().filterAudios(models);
                if (models.size() < 20)
                    noMoreData = true;
                // The header is refreshed before the rows are set so its render sees the same
                // adapter list.
                updateHistoryView();
                // An empty adapter means this is the first page, which also switches from the
                // loading view to the list; later pages are appended.
                if (adapter.getBaseItemCount() == 0)
                    showAudioList(models);
                else
                    appendAudioList(models);

            }

            @Override
            public void onApiFailure(ApiErrorMessage failureInfo) {
                loading = false;
                // On failure, the empty view is shown; loading is cleared first so a later scroll
                // or retry can ask again.
                showEmptyView();
            }
        });
    }

    public final void showAudioList(List<AudioModel> models) {
        // Both the spinner and its parent are hidden, and the error layout is disabled so taps on
        // it no longer retry.
        loadingProgressBar.setVisibility(View.GONE);
        ((ViewGroup) loadingProgressBar.getParent()).setVisibility(View.GONE);
        netErrorLayout.setClickable(false);
        netErrorLayout.setEnabled(false);
        netErrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setDataList(models);
        // Broadcasts the adapter's whole list so other listeners see the same tracks as the rows.
        EventBus.getDefault().post(new AudioListHolder(adapter.getDataList()));
    }

    @Override
    public void flushData() {
        adapter.notifyDataSetChanged();
        super.flushData();
    }

    public final void initView() {
        // Header is inflated once here and later attached or removed by updateHistoryView; it must
        // exist before the first page arrives.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_audio_history_header, null, false);
        historyView = (AudioHistoryView) headerView.findViewById(R.id.history_view);
        historyView.setCloseListener(this::onHistoryClosed);
    }

    private void onHistoryClosed() {
        forceEmpty = true;
        updateHistoryView();
    }

    public final void appendAudioList(List<AudioModel> models) {
        adapter.addDataList(models);
        // Posts the full list after appending, not just the new page.
        EventBus.getDefault().post(new AudioListHolder(adapter.getDataList()));
    }

    /**
     * Both onAttach overloads register, guarded by isRegistered, so the fragment is registered
     * once whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: createContentView finds the error views that setupViews wires, setupViews
        // creates the playlist and adapter that requestAudioList reads, and initView builds the
        // header that the success callback updates.
        View contentView = createContentView(inflater, container);
        setupViews(contentView);
        initView();
        requestAudioList();
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the height updates so applyHeightPadding is not called on a view that is gone.
        if (subscription != null)
            subscription.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters here to match the registration in onAttach.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PlayerStateEvent playerStateEvent) {
        updateHistoryView();
    }

    @Override
    public void onResume() {
        // Rebinds every row on return, so the rows show state that changed while the fragment was
        // paused.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Looks up the cached last-listened track by the playlist id.
     */
    public final AudioModel getLastListenAudio(AudioPlaylistModel playlist) {
        return CacheHelper.getLastListenAudioByAlbumId(playlist.getId());
    }

    /**
     * Shows the error image and title and hides the list and the spinner, including the spinner's
     * parent.
     */
    public final void showEmptyView() {
        // 展示空数据画面
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorTitle.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        ((ViewGroup) loadingProgressBar.getParent()).setVisibility(View.GONE);
    }


    public final void setupViews(View container) {
        // Reads the playlist before the adapter is built, since the adapter and every request use
        // it.
        playlist = (AudioPlaylistModel) getArguments().getSerializable(ARG_PLAYLIST_MODEL);
        recyclerView = (RecyclerView) container.findViewById(R.id.rv_fragment_audio_list);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AudioInListAdapter(mActivity, playlist);
        adapter.setAudioPath(getAudioPathModel());

        adapter.setOnClickListener((hod, item) -> {
        });

        // Item animations are turned off, so the frequent notifyItemChanged and
        // notifyDataSetChanged calls redraw rows in place without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new AudioPurchaseListItemDecoration());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is paged until the first page has filled the adapter.
                if (adapter.getBaseItemCount() == 0)
                    return;
                // The layout manager's count includes the header row when one is attached.
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                if (noMoreData || loading) {
                    return;
                }
                // load the next page when scrolling down near the end of the list
                if (lastItem >= count - 1 - 1 && dy > 0) {
                    requestAudioList();
                }
            }
        });

        // Every height pushed by AudioMediaView resets the list's bottom padding.
        subscription = AudioMediaView.heightSubject.subscribe(integer -> {
            applyHeightPadding(integer);
        });


        netErrorLayout.setOnClickListener(view -> onRetryClicked(view));
    }


    public final void updateHistoryView() {
        try {

            // Adapter and playlist are set in setupViews; player events arriving before then are
            // ignored.
            if (adapter == null)
                return;

            if (playlist == null)
                return;

            lastListenAudio = getLastListenAudio(playlist);

            // The header needs both a cached track and no close by the user; it is attached only
            // if absent, so repeat calls don't add it twice.
            if (lastListenAudio != null && !forceEmpty) {
                historyView.renderView(playlist, lastListenAudio, adapter.getDataList(), getAudioPathModel());
                if (!adapter.hasHeader()) {
                    adapter.setHeaderView(headerView);
                }
                historyView.setVisibility(View.VISIBLE);
            } else {
                // Otherwise, any attached header is removed and the history view is hidden.
                if (adapter.hasHeader())
                    adapter.clearHeader();
                historyView.setVisibility(View.GONE);
            }

            // A full refresh is needed because adding or removing the header shifts every row
            // position.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @NonNull
    public final View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout is inflated with no parent; the error and loading views found here are used
        // by setupViews, showAudioList and showEmptyView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_fragment_audio_purchase, null);

        networkErrorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        networkErrorTitle = (TextView) view.findViewById(R.id.network_error_title);
        netErrorLayout = (RelativeLayout) view.findViewById(R.id.net_error_ly);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);

        return view;
    }

    public void onEventMainThread(final AudioQueue queue) {
        // Skips all work once the host activity is finishing, so no image load starts for a dead
        // screen.
        if(ImageDisplayer.isActivityFinished(getActivity()))
            return;
        if (getActivity() != null && playlist != null) {
            // Loads the playlist cover as ARGB_8888 and, one second after it is ready, posts it as
            // an ImageSlot; this fragment's own ImageSlot handler then passes it to the adapter.
            RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
            ImageDisplayer.displayImage(getActivity(), playlist.getNewImageUrl(), true, requestOptions ,new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (recyclerView != null) {
                        recyclerView.postDelayed(() -> EventBus.getDefault().post(new ImageSlot(bitmap)), 1000);
                    }
                }
            });
        }

        if (adapter == null) return;

        // The old playing row is redrawn before the index changes, so its playing state is
        // cleared.
        adapter.notifyItemChanged(adapter.getPlayingIndex());

        // Only when the queue holds exactly this list does the queue index become the playing row;
        // any other queue sets -1, so no row is marked as playing.
        if (queue.audios.equals(adapter.getDataList())) {

            adapter.setPlayingIndex(queue.index);

            adapter.notifyItemChanged(adapter.getPlayingIndex());
        } else {
            adapter.setPlayingIndex(-1);
        }
    }

    /**
     * Receives the cover bitmap posted above, and any other ImageSlot, and hands it to the
     * adapter.
     */
    public void onEventMainThread(final ImageSlot imageSlot) {
        if (adapter == null) return;

        adapter.onPlayerStateChanged(imageSlot);
    }

    /**
     * Passes the update event to the adapter to handle.
     */
    public void onEventMainThread(final AdapterUpdateEvent event) {
        if (adapter == null) return;

        adapter.handleInfoEvent(event);
    }

    /**
     * Any change in audio data rebinds all rows.
     */
    public void onEventMainThread(final AudioDataEvent audioDataEvent) {
        if (adapter == null) return;

        adapter.notifyDataSetChanged();
    }

    /**
     * Reloading fetches the next page at the current offset rather than clearing the list.
     */
    public void onEventMainThread(final ReloadEvent reloadEvent) {
        requestAudioList();
    }

    public void onEventMainThread(final PayAudioStatusEvent payAudioStatusEvent) {
        switch (payAudioStatusEvent.getStatus()) {
            case START:
                //loading状态
                break;
            case SUCC:
                //支付成功
                break;
            case FAIL:
                //支付失败
                break;
            case REPEAT:
                //重复购买
                break;
        }
    }

    /**
     * Passes the download progress for a track to the adapter.
     */
    public void onEventMainThread(final TrackInfo info) {
        if (adapter == null) return;

        adapter.notifyItemDownloadInfo(info);
    }

    public void onEventMainThread(final CountHolder countHolder) {
        // A count of 1 closes the host activity; 2 makes the adapter sync its list and refresh;
        // other counts do nothing.
        switch (countHolder.getCount()) {
            case 1:
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
                break;
            case 2:
                adapter.syncListAndRefresh();
                break;
        }
    }
}
