/*
 * Lists an album's videos page by page. newInstance packs the album, start position and tags into
 * arguments, and onCreateView unpacks them, builds the adapter, registers with EventBus and loads
 * page 0. Scrolling near the end calls loadVideos again, and the loading and noMore flags keep the
 * requests to one at a time until a short page arrives. Download-progress events and parent
 * resumes are forwarded to the adapter, and the EventBus registration is dropped in onDestroyView.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.adapter.VideoAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.PlayerListHelper;

import app.audio.model.TrackSnapshot;
import app.net.request.shield.ShieldManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通（非付费）专辑的视频列表，分页加载，高亮传入的视频位置
 */
public class VideoAlbumNormalFragment extends UIBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView; the two must stay
     * identical.
     */
    public static final String ARG_ALBUM = "album";
    public static final String ARG_POSITION = "position";
    public static final String ARG_SOURCE_TAG = "source_tag";
    public static final String ARG_PAY_SOURCE = "pay_source";

    /**
     * Both the request size and the end-of-list threshold: any page shorter than this sets noMore.
     */
    public final int pageSize = 20;

    public RecyclerView recyclerView;
    public ProgressBar loadingView;
    public VideoAdapter adapter;
    public Album album;
    public int position;
    public String sourceTag;
    public String paySource;
    /**
     * Index of the next page to request. It starts at 0 and advances only after a non-empty
     * response.
     */
    public int page = 0;
    /**
     * Set while a request is in flight, so repeated scroll callbacks don't start overlapping
     * loads.
     */
    public boolean loading;
    public boolean noMore;

    public static VideoAlbumNormalFragment newInstance(Album album, int position, String sourceTag, String paySource) {
        VideoAlbumNormalFragment fragment = new VideoAlbumNormalFragment();
        Bundle args = new Bundle();
        // putSerializable requires Album to be Serializable, and the album comes back as a
        // deserialized instance.
        args.putSerializable(ARG_ALBUM, album);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_SOURCE_TAG, sourceTag);
        args.putString(ARG_PAY_SOURCE, paySource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_video_album_normal, container, false);
        Bundle args = getArguments();
        if (args != null) {
            album = (Album) args.getSerializable(ARG_ALBUM);
            // A missing position falls back to 0, the first item.
            position = args.getInt(ARG_POSITION, 0);
            sourceTag = args.getString(ARG_SOURCE_TAG);
            paySource = args.getString(ARG_PAY_SOURCE);
        }
        recyclerView = contentView.findViewById(R.id.rv_album_video_list);
        loadingView = contentView.findViewById(R.id.pbar_album_video_loading);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // With no album the adapter gets an empty id string. loadVideos then returns at once, so
        // nothing is fetched.
        adapter = new VideoAdapter(mActivity, album, getFragmentName(), album == null ? "" : String.valueOf(album.getId()));
        adapter.setSource(sourceTag);
        adapter.setShowNumber(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads only while scrolling down with one of the last two items visible. With 20
                // items, last visible index 18 triggers and 17 does not.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadVideos();
                }
            }
        });
        // Checked so that a recreated view doesn't register the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadVideos();
        return contentView;
    }

    public final void loadVideos() {
        if (album == null || loading || noMore) {
            return;
        }
        loading = true;
        // Captured so the callback advances from the page it actually requested, not from whatever
        // page holds when it returns.
        final int requestPage = page;
        PlayerListHelper.getInstance().loadVideoDatas(requestPage, pageSize, album.getId(), new PlayerListHelper.VideoCallbackWithMessage() {
            @Override
            public void callback(List<VideoModel> videoModelList) {
                // Cleared before the isAdded check, so a response that arrives after detach still
                // releases the guard.
                loading = false;
                if (!isAdded() || adapter == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // A null list or one shorter than pageSize ends paging. A reply of 13 items out of
                // 20 sets noMore, and later scrolls stop requesting.
                if (videoModelList == null || videoModelList.size() < pageSize) {
                    noMore = true;
                }
                if (videoModelList == null || videoModelList.isEmpty()) {
                    return;
                }
                // Reached only with a non-empty list, so an empty reply leaves page unchanged.
                page = requestPage + 1;
                // The shield filter runs on a copy. The full list goes to addVideos while only the
                // filtered list goes to addDataList.
                List<VideoModel> shown = ShieldManager.getSharedInstance().filterVideos(new ArrayList<>(videoModelList));
                adapter.addVideos(videoModelList);
                adapter.addDataList(shown);
                // Only on the first page, and only if position falls inside the filtered data.
                // Position 25 after a first page of 20 items selects nothing.
                if (requestPage == 0 && position >= 0 && position < adapter.getDataCount()) {
                    adapter.setSelectedPosition(position);
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Lets the owner refresh the list on resume. It does nothing before onCreateView has built the
     * adapter.
     */
    public void onParentResume() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void onEventMainThread(TrackSnapshot snapshot) {
        if (adapter != null) {
            adapter.onDownloadProgress(snapshot);
        }
    }

    /**
     * Pairs with the registration in onCreateView, so no events reach the fragment after its view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
