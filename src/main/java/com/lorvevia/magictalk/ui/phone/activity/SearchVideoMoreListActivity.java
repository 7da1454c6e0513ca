/*
 * Shows a paged two-column grid of "more" search results of one kind (video, audio album, album),
 * chosen by the title type of the SearchListAllInfo passed in through start. parseIntent maps that
 * title type to a search type string; initView builds the bar, grid and adapter and then calls
 * requestSearchResults, which fetches one page on an IO thread through fetchSearchList and appends
 * it on the main thread. The isLoading and isLastPage fields, shared by the scroll listener and
 * the Rx callbacks, stop overlapping or useless page requests. On stop, the items on screen are
 * reported along with the seconds since the last resume.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiResponse;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.SearchAPI;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.SearchDataBhv;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.video.SearchListAllInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.SearchReportUtil;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.SearchListVideoMoreDecoration;
import com.lorvevia.magictalk.view.navigation.AbsNavigationBar;
import com.lorvevia.magictalk.view.navigation.NavigationBar;
import com.lorvevia.magictalk.view.placeholder.PlaceholderView;
import com.lorvevia.magictalk.view.search.adapter.SearchMoreListAdapter;

import com.gyf.immersionbar.ImmersionBar;

import static app.StringDecryptor.decrypt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchVideoMoreListActivity extends UIBaseActivity {

    /**
     * Intent extra key under which start stores the Serializable search info that parseIntent
     * reads back.
     */
    public final static String EXTRA_SEARCH_INFO = decrypt("");
    private String searchType;
    private PlaceholderView placeholderView;
    private SearchListAllInfo searchInfo;
    private SearchMoreListAdapter adapter;
    private long resumeTime;

    /**
     * Both the page size sent to the server and the threshold that marks the last page: a reply
     * with fewer items ends paging.
     */
    private final int pageSize = 20;
    private GridLayoutManager layoutManager;
    private boolean isLastPage = false;
    private boolean isLoading = false;


    /**
     * The search info goes in as a Serializable extra; the optional audio path model is passed as
     * a JSON string, and only when it is non-null.
     */
    public static void start(Context context, SearchListAllInfo hotInfo, AudioPathModel audioPathModel) {
        Intent intent = new Intent(context, SearchVideoMoreListActivity.class);
        intent.putExtra(EXTRA_SEARCH_INFO, hotInfo);
        if (audioPathModel != null) {
            intent.putExtra(decrypt(""), JSONUtil.toJSON(audioPathModel));
        }
        context.startActivity(intent);
    }

    /**
     * Holds the most recent page request so that onDestroy can cancel it before its callbacks
     * touch a destroyed view.
     */
    private Disposable loadDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video_more_layout);
        initStatusBar();
        parseIntent();
        // parseIntent has already called finish when the info is missing; returning here matters
        // because initView and getTitleText dereference searchInfo.
        if (searchInfo == null) {
            return;
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SourceController.getInstance().clearSourcePath();
        // Disposing stops appendResults and the placeholder updates from running after the
        // activity is gone.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    private void initView() {
        FrameLayout frameLayout = findViewById(R.id.navigationView);
        AbsNavigationBar navigationBar = new NavigationBar.Builder(this, R.layout.top_bar, frameLayout)
                .setText(R.id.topbar_title, getTitleText())
                .setTextColor(R.id.topbar_title, getResources().getColor(getTitleColorRes()))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create();
        ImageView topbarLeftActionImage = navigationBar.findViewById(R.id.topbar_left_action_image);
        topbarLeftActionImage.setImageResource(getBackIconRes());
        View line = navigationBar.findViewById(R.id.line);
        line.setVisibility(View.GONE);


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        SearchListVideoMoreDecoration decoration = new SearchListVideoMoreDecoration();
        recyclerView.addItemDecoration(decoration);

        // Title type 8 also turns on the audio media bar (see audioMediaEnable), so the list gets
        // 51dp of bottom padding to keep its last row clear of it.
        if (searchInfo != null && searchInfo.getTitleType() == 8) {
            int top = ScreenUtils.dp2px(12);
            int mediaSize = ScreenUtils.dp2px(51);
            recyclerView.setPadding(0, top, 0, mediaSize);
        }

        // Two spans per row; the lookup below gives half-width cells a span of 1 and every other
        // item a span of 2.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    // View types 2 and 4 take half a row, all others the full row
                    if (viewType == 2 || viewType == 4) {
                        return 1;
                    }
                }
                return 2;
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new SearchMoreListAdapter(this, getAudioPathModel());
        recyclerView.setAdapter(adapter);

        placeholderView = findViewById(R.id.placeholder);
        placeholderView.setOtherView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no items there is nothing to page past; the first page comes from the
                // direct call at the end of initView.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Load the next page once scrolling down within four items of the end
                if (!isLastPage && !isLoading && (lastVisibleItem >= totalItemCount - 4 && dy > 0)) {
                    requestSearchResults();
                }
            }
        });


        requestSearchResults();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start of the viewing span that reportVisibleItems measures.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        reportVisibleItems();
    }

    /**
     * Builds one behaviour record for each visible item and sends the batch through
     * SearchReportUtil. The show type picks which model supplies the id, search id and request
     * fields. Time values are in whole seconds: the current time, and the time elapsed since
     * resumeTime.
     */
    public void reportVisibleItems() {
        if (adapter == null) return;
        // Assumes the adapter's list is an ArrayList and uses the same positions as the layout
        // manager.
        ArrayList<SearchListAllInfo> datas = (ArrayList<SearchListAllInfo>) (adapter.getDatas());
        long playTime = System.currentTimeMillis() - resumeTime;
        ArrayList<SearchDataBhv> dataBhvs = new ArrayList<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        // Out-of-range positions are clamped to the data. Example: 10 items with last = -1 becomes
        // last = 9. With no items, last becomes -1, the loop is skipped and an empty batch is
        // reported.
        if (first < 0 || first >= datas.size()) {
            first = 0;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < 0 || last >= datas.size()) {
            last = datas.size() - 1;
        }
        try {
            for (int i = first; i <= last; i++) {
                SearchListAllInfo searchListAllInfo = datas.get(i);
                if (searchListAllInfo.getShowType() == 2) {
                    VideoModel videoModel = searchListAllInfo.getVideoModels();
                    dataBhvs.add(new SearchDataBhv(decrypt("") + videoModel.getId(), String.valueOf(System.currentTimeMillis() / 1000), decrypt(""), String.valueOf(playTime / 1000), decrypt(""), videoModel.getSearch_id() + "", videoModel.getOps_request_misc(), videoModel.getRequest_id()));
                } else if (searchListAllInfo.getShowType() == 3) {
                    AudioModel audioModel = searchListAllInfo.getAudioModels();
                    dataBhvs.add(new SearchDataBhv(decrypt("") + audioModel.getId(), String.valueOf(System.currentTimeMillis() / 1000), decrypt(""), String.valueOf(playTime / 1000), decrypt(""), audioModel.getSearch_id() + "", audioModel.getOps_request_misc(), audioModel.getRequest_id()));
                } else if (searchListAllInfo.getShowType() == 8) {
                    SearchAudioAlbumModel audioPlaylistModel = searchListAllInfo.getAudioPlaylistModel();
                    dataBhvs.add(new SearchDataBhv(decrypt("") + audioPlaylistModel.getId(), String.valueOf(System.currentTimeMillis() / 1000), decrypt(""), String.valueOf(playTime / 1000), decrypt(""), audioPlaylistModel.getSearch_id() + "", audioPlaylistModel.getOps_request_misc(), audioPlaylistModel.getRequest_id()));
                } else if (searchListAllInfo.getShowType() == 4) {
                    Album albumModel = searchListAllInfo.getAlbumModels();
                    dataBhvs.add(new SearchDataBhv(decrypt("") + albumModel.getId(), String.valueOf(System.currentTimeMillis() / 1000), decrypt(""), String.valueOf(playTime / 1000), decrypt(""), albumModel.getSearch_id() + "", albumModel.getOps_request_misc(), albumModel.getRequest_id()));
                }
            }
            SearchReportUtil.reportData(this, dataBhvs);
        } catch (Exception e) {

        }
        // Clearing resumeTime means a later report without an onResume in between measures from
        // zero.
        resumeTime = 0;
    }

    @Override
    public int audioMarginBottom() {
        return 0;
    }

    @Override
    public boolean audioMediaEnable() {
        // Title type 8 (audio albums) always shows the audio media bar in full; other types defer
        // to the base activity.
        if (searchInfo != null && searchInfo.getTitleType() == 8) {
            return true;
        }
        return super.audioMediaEnable();
    }

    @Override
    public boolean audioMediaHasAllShow() {
        if (searchInfo != null && searchInfo.getTitleType() == 8) {
            return true;
        }
        return super.audioMediaHasAllShow();
    }

    private int getBackIconRes() {
        return R.drawable.icon_arrow_left_gray;
    }

    private int getTitleColorRes() {
        return R.color.color_363F56;
    }

    private void requestSearchResults() {
        // searchType stays null for title types that parseIntent does not map; such screens go
        // straight to the empty placeholder without any network call.
        if (TextUtils.isEmpty(searchType)) {
            placeholderView.post(() -> showEmptyDelayed());
            return;
        }

        // emitSearchResults runs on the IO scheduler, and the callbacks after observeOn run on the
        // main thread. onErrorReturn turns any failure, such as an IOException from the call, into
        // an empty page, so onComplete still fires and resets isLoading. doOnSubscribe runs on the
        // caller's thread, the main thread here, and sets isLoading before the fetch starts.
        loadDisposable = Observable.create(this::emitSearchResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> new ArrayList<>())
                .doOnError(Throwable::printStackTrace)
                .doOnSubscribe(this::onLoadStart)
                .doOnComplete(this::onLoadComplete)
                .doOnNext(this::appendResults)
                .subscribe();
    }

    private void showLoadingState() {
        placeholderView.show(1);
    }

    private void showContentState() {
        placeholderView.show(4);
    }

    private void showEmptyState() {
        placeholderView.show(3);
    }

    /**
     * The loading placeholder appears only for the first page; later pages load quietly under the
     * existing grid.
     */
    private void onLoadStart(Disposable disposable) throws Exception {
        if (adapter.getItemCount() == 0) {
            placeholderView.post(this::showLoadingState);
        }
        isLoading = true;
    }

    /**
     * Clearing isLoading lets the scroll listener ask for the next page. An empty adapter after a
     * completed load, including one that failed, shows the empty placeholder.
     */
    private void onLoadComplete() throws Exception {
        isLoading = false;
        if (adapter.getItemCount() == 0) {
            placeholderView.post(this::showEmptyState);
        } else {
            placeholderView.post(this::showContentState);
        }
    }

    /**
     * The first page replaces the adapter contents and later pages are appended. fetchSearchList
     * takes its offset from the item count, so the second request starts at 20.
     */
    private void appendResults(List<SearchListAllInfo> data) throws Exception {
        if (adapter.getItemCount() == 0) {
            adapter.replaceAll(data);
        } else {
            adapter.addDataLists(data);
        }
        // A short or missing page ends paging. Example: 13 results, fewer than 20, set isLastPage,
        // and the scroll listener stops requesting.
        if (data == null || data.size() < pageSize) {
            isLastPage = true;
        }
    }

    private void showEmptyDelayed() {
        placeholderView.show(3);
    }

    private void parseIntent() {
        // The instanceof check keeps searchInfo null when the extra is absent or of another type,
        // and finish is then called.
        if (getIntent().getSerializableExtra(EXTRA_SEARCH_INFO) instanceof SearchListAllInfo) {
            searchInfo = (SearchListAllInfo) getIntent().getSerializableExtra(EXTRA_SEARCH_INFO);
        }
        if (searchInfo == null) {
            finish();
            return;
        }
        // Only title types 2, 3, 8 and 4 get a search type; any other value leaves searchType
        // null.
        switch (searchInfo.getTitleType()) {
            case 2:
                searchType = decrypt("");
                break;
            case 3:
                searchType = decrypt("");
                break;
            case 8:
                searchType = decrypt("");
                break;
            case 4:
                searchType = decrypt("");
                break;
        }
    }

    /**
     * Emits exactly one list and then completes. An exception thrown by fetchSearchList reaches
     * the emitter as an error and becomes an empty list further down the chain.
     */
    private void emitSearchResults(ObservableEmitter<List<SearchListAllInfo>> emitter) throws Exception {
        List<SearchListAllInfo> productModels = fetchSearchList();
        emitter.onNext(productModels);
        emitter.onComplete();
    }

    /**
     * Makes a blocking Retrofit call on the IO thread and wraps each returned model in a
     * SearchListAllInfo. The show type set on each wrapper matches the title type, and the adapter
     * and reportVisibleItems rely on it. The offset passed is the adapter's current item count. An
     * unsuccessful HTTP reply, a null body, a body that is not a success or an empty data list all
     * give an empty result.
     */
    private List<SearchListAllInfo> fetchSearchList() throws IOException {
        List<SearchListAllInfo> data = new ArrayList<>();

        int curr = searchInfo.getTitleType();
        switch (curr) {
            case 2:
                Response<ApiResponse<List<VideoModel>>> responseVideo = RetrofitAdapter.getInstance()
                        .create(SearchAPI.class)
                        .searchMoreListVideo(searchInfo.getKeyword(), searchInfo.getRequestId(), adapter.getItemCount(), pageSize, searchType)
                        .execute();
                if (responseVideo.isSuccessful() && responseVideo.body() != null && responseVideo.body().isSuccess() && responseVideo.body().getData() != null && responseVideo.body().getData().size() != 0) {
                    List<VideoModel> datas = responseVideo.body().getData();
                    for (VideoModel videoModel : datas) {
                        SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                        searchListAllInfo.setShowType(2);
                        // Null video entries are dropped, so the page can hold fewer than pageSize
                        // items.
                        if (videoModel == null) {
                            continue;
                        }
                        searchListAllInfo.setVideoModels(videoModel);
                        data.add(searchListAllInfo);
                    }
                }
                break;
            // Title type 3 makes no request and always returns an empty list.
            case 3:
                break;
            case 8:
                Response<ApiResponse<List<SearchAudioAlbumModel>>> responseAudioAlbum = RetrofitAdapter.getInstance()
                        .create(SearchAPI.class)
                        .searchMoreListAudioAlbum(searchInfo.getKeyword(), searchInfo.getRequestId(), adapter.getItemCount(), pageSize, searchType)
                        .execute();
                if (responseAudioAlbum.isSuccessful() && responseAudioAlbum.body() != null && responseAudioAlbum.body().isSuccess() && responseAudioAlbum.body().getData() != null && responseAudioAlbum.body().getData().size() != 0) {
                    List<SearchAudioAlbumModel> datas = responseAudioAlbum.body().getData();
                    for (SearchAudioAlbumModel result : datas) {

                        SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                        searchListAllInfo.setShowType(8);
                        // Null album-playlist entries are dropped, as with videos.
                        if (result == null) {
                            continue;
                        }
                        searchListAllInfo.setAudioPlaylistModel(result);
                        data.add(searchListAllInfo);
                    }
                }
                break;
            case 4:
                Response<ApiResponse<List<Album>>> responseAlbum = RetrofitAdapter.getInstance()
                        .create(SearchAPI.class)
                        .searchMoreListAlbum(searchInfo.getKeyword(), searchInfo.getRequestId(), adapter.getItemCount(), pageSize, searchType)
                        .execute();

                if (responseAlbum.isSuccessful() && responseAlbum.body() != null && responseAlbum.body().isSuccess() && responseAlbum.body().getData() != null && responseAlbum.body().getData().size() != 0) {
                    List<Album> datas = responseAlbum.body().getData();
                    for (Album result : datas) {
                        SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                        searchListAllInfo.setShowType(4);
                        searchListAllInfo.setAlbumModels(result);
                        data.add(searchListAllInfo);
                    }
                }
                break;
        }
        return data;
    }

    /**
     * Picks the bar title by title type and falls back to a default title for any other type.
     */
    private String getTitleText() {
        switch (searchInfo.getTitleType()) {
            case 2:
                return decrypt("");
            case 3:
                return decrypt("");
            case 8:
                return decrypt("");
            case 4:
                return decrypt("");
        }
        return decrypt("");
    }

    private void initStatusBar() {
        // Makes the status bar fully transparent with dark icons; 0.2f is the bar alpha applied
        // where dark icons can't be set.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarAlpha(0f).init();
    }
}
