/*
 * Shows search results as a six-column RecyclerView grid that mixes section titles, videos,
 * albums, one cartoon row, audio albums, audio items, dividers and a no-content placeholder, each
 * marked by an integer show type. searchForKey runs the request on an io thread and reads the JSON
 * envelope; convertList flattens the sections into one list, and setSearchContent swaps that list
 * into the adapter on the main thread. Scrolling near the bottom calls getAudioForPage, which
 * appends further audio items only, using the count of audio rows already loaded as its offset;
 * isReachEnd and inLoadingMore decide whether it may run. The bottom padding follows the audio
 * player's height. reportStayData sends stay-time records for the visible rows, and several small
 * methods forward audio and download updates to the adapter.
 */
package com.lorvevia.magictalk.view.search;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.api.ApiResponse;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.SearchAPI;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.SearchCartoonModel;
import com.lorvevia.magictalk.data.SearchDataBhv;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.video.SearchListAllInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.SearchReportUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.util.track.SearchResultTrackBean;
import com.lorvevia.magictalk.view.SearchListItemDecoration;
import com.lorvevia.magictalk.view.audio.AudioMediaController;
import com.lorvevia.magictalk.view.audio.AudioMediaView;
import com.lorvevia.magictalk.view.search.adapter.SearchContentAdapter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.TrackInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Besides being the list, the view answers the audio controller through the four
 * ControllerListener overrides near the end: the player is always allowed, counts as fully shown
 * only when audio rows exist, uses no extra margin and starts INVISIBLE.
 */
public class SearchListContentTabView extends RecyclerView implements AudioMediaController.ControllerListener {

    /**
     * Holds the flat list of SearchListAllInfo rows, and the show type of each row picks its span
     * in the lookup set up in init.
     */
    private SearchContentAdapter adapter;

    private GridLayoutManager gridLayoutManager;

    /**
     * Serves both as the page size sent for more audio and as the end test. A page with fewer than
     * 20 audio items ends paging, and a first result with at least 20 audio rows leaves paging
     * open.
     */
    private final int pageSize = 20;

    /**
     * Set by searchForKey. Until then it is empty, so getAudioForPage returns early and no paging
     * request can start before the first search.
     */
    private String keyword;

    /**
     * Passed again with every more-audio request so that those pages belong to the same search; it
     * is empty until searchForKey sets it.
     */
    private String requestId = "";

    /**
     * Written by convertList after each search and by every page result. While true, the scroll
     * listener stops calling getAudioForPage until a new search resets it.
     */
    private boolean isReachEnd = false;
    // 控制滑动时不能重复请求
    private boolean inLoadingMore = false;

    /**
     * mDisposable is overwritten by each new search or page request, so onDetachedFromWindow
     * disposes only the one stored last. audioHeightDisposable is the subscription to the player
     * height.
     */
    private Disposable mDisposable, audioHeightDisposable;

    /**
     * Supplied from outside through setLoadingView, and it may stay null because showLoadingView
     * checks for that.
     */
    private View loadingView;

    /**
     * Set by startReportTime when results are shown and reset to 0 by reportStayData; stay time is
     * measured from it.
     */
    private long startTime;

    /**
     * Filled by markSearchResultType, or set to a fixed decrypted value when the data is empty or
     * nothing is found, then copied into the track bean's result_type.
     */
    private String mSearchResultType;

    /**
     * Given by searchForKey and used without null checks there and in setSearchContent, so
     * searchForKey must receive a non-null bean. The click listener reads keyword_type from it.
     */
    private SearchResultTrackBean mSearchResultTrackBean;

    public SearchListContentTabView(@NonNull Context context) {
        this(context, null);
    }

    public SearchListContentTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once per view and the adapter and layout
     * manager exist before any public method is called.
     */
    public SearchListContentTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Six columns let spans of 6, 3 and 2 give one, two or three cells per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Guards calls made before the adapter is created further down in init, since the
                // layout manager is attached first.
                if (adapter == null) return 0;
                int type = adapter.getItemViewType(position);
                // Types 1 (title), 3 (audio), 6 (divider), 7 (no content) and 9 (cartoon row) take
                // a full row. Types 2 (video) and 4 (album) sit two to a row, and type 8 (audio
                // album) sits three to a row. Any other type gets 0.
                switch (type) {
                    case 1:
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                        return 6;
                    case 2:
                    case 4:
                        return 3;
                    case 8:
                        return 2;
                }
                return 0;
            }
        });
        this.setLayoutManager(gridLayoutManager);


        // The click listener reaches this view only through a WeakReference, so the adapter does
        // not hold the view strongly.
        adapter  = new SearchContentAdapter(getContext(), new SearchResultClickListener(this));
        setAdapter(adapter);
        addItemDecoration(new SearchListItemDecoration());

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItemCount() == 0) return;
                int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getItemCount();
                // Loads the next page when the last visible position is within two of the item
                // count while scrolling down. For example, with 30 items and last visible position
                // 28, 28 >= 28 triggers a load. dy > 0 stops upward scrolls and layout passes from
                // firing it.
                if (!isReachEnd && !inLoadingMore && lastVisiblePosition >= visibleItemCount - 2 && dy > 0) {
                    getAudioForPage();
                }
            }
        });


        // Uses 50dp until the player reports a height. After that, each emitted height h sets the
        // padding to h + 4dp, which keeps the bottom padding matched to the player.
        setPadding(0, 0, 0, Utility.dp2px(50));
        // No scheduler is given, so setPadding runs on whatever thread heightSubject emits on. The
        // subscription is disposed in onDetachedFromWindow.
        audioHeightDisposable = AudioMediaView.heightSubject.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                setPadding(0, 0, 0, integer + Utility.dp2px(4));
            }
        });
    }

    /**
     * Fetches one more page of audio results for the current keyword and appends it as type-3
     * rows, leaving the other sections untouched.
     */
    private void getAudioForPage() {
        if (TextUtils.isEmpty(keyword)) return;
        mDisposable = Observable.create((ObservableOnSubscribe<List<SearchListAllInfo>>) emitter -> {
            // The offset is the number of audio rows already in the adapter, read on the io
            // thread. For example, after the first 20 audio rows the request asks from 20.
            int pageIndex = getAudioCount(adapter.getDatas());
            // execute() blocks, which is acceptable here because this block runs on
            // Schedulers.io().
            Response<ApiResponse<List<AudioModel>>> response =
                    RetrofitAdapter.getInstance().create(SearchAPI.class)
                            .searchMoreListAudio(keyword, requestId, pageIndex,pageSize,StringDecryptor.decrypt(""))
                            .execute();
            List<SearchListAllInfo> audioList = new ArrayList<>();
            // A failed response or an empty body yields an empty list rather than an error, so
            // doOnNext below marks the end of paging.
            if (response.isSuccessful() && response.body() != null) {
                ApiResponse<List<AudioModel>> bodyData = response.body();
                if (bodyData.isSuccess() && bodyData.getData() != null
                        && bodyData.getData().size() != 0) {
                    for (AudioModel model : bodyData.getData()) {
                        SearchListAllInfo audioInfo = new SearchListAllInfo();
                        // Type 3 matches the audio rows built by convertList, so getAudioCount
                        // includes these rows in the next offset and hasAudio sees them.
                        audioInfo.setShowType(3);
                        audioInfo.setAudioModels(model);
                        audioList.add(audioInfo);
                    }
                }
            }
            emitter.onNext(audioList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .onErrorReturn(throwable -> new ArrayList<>())
          .doOnError(error -> error.printStackTrace())
          .doOnNext(audioList -> {
              // A short page means the last page. For example, 12 items returned sets isReachEnd,
              // while exactly 20 keeps paging on.
              if (audioList == null || audioList.size() == 0 || audioList.size() < pageSize) {
                  isReachEnd = true;
              }
              addSearchList(audioList);
          })
          .doOnSubscribe(disposable -> {
              // Setting the flag on subscribe blocks further scroll-triggered loads until
              // completion clears it. Because onErrorReturn completes after it emits, the flag is
              // also cleared on the error path.
              inLoadingMore = true;
          })
          .doOnComplete(() -> {
              inLoadingMore = false;
          })
          .subscribe();
    }


    /**
     * Starts a fresh search. It stores the keyword, request id and track bean, clears the shown
     * rows, then loads the whole result set in the background.
     */
    public void searchForKey(String searchKey, String keyword_type, String req_id, String play_source_L2,
                             SearchResultTrackBean searchResultTrackBean) {
        requestId = req_id;
        this.keyword = searchKey;
        mSearchResultTrackBean = searchResultTrackBean;
        mSearchResultTrackBean.key_word = searchKey;
        if (adapter != null) {
            // Clearing first removes the old results at once and makes the audio offset start
            // again from 0 for the new keyword.
            adapter.clearData();
            adapter.setPlaySourceL2(play_source_L2);
            adapter.setKeyWord(searchKey);
            adapter.setKeyWordType(keyword_type);
        }
        mDisposable = Observable.create((ObservableOnSubscribe<List<SearchListAllInfo>>) emitter -> {
            Response<ResponseBody> response = RetrofitAdapter.getInstance()
                    .create(SearchAPI.class)
                    .searchAction(searchKey, req_id)
                    .execute();
            // An HTTP failure becomes an error, which leads to setSearchContent(null) and the
            // no-content row.
            if (!response.isSuccessful()) {
                emitter.onError(new HttpResponseException(response.code(), response.message()));
            } else {
                // string() reads the whole body, so it is read only once here.
                String responseText = response.body() != null ? response.body().string() : "";
                if (TextUtils.isEmpty(responseText)) {
                    emitter.onError(new RuntimeException());
                } else {
                    // The envelope holds a success flag, a message and a data object under
                    // decrypted keys. A JSONException thrown here, or a null data object below, is
                    // routed by Observable.create to onError and ends as the no-content state.
                    JSONObject json = new JSONObject(responseText);
                    boolean ret = json.optBoolean(StringDecryptor.decrypt(""));
                    String message = json.optString(StringDecryptor.decrypt(""));
                    JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
                    // A false flag turns the server message into the error.
                    if (!ret) {
                        emitter.onError(new RuntimeException(message));
                    } else {
                        emitter.onNext(convertList(searchKey, req_id, data.toString()));
                    }
                }
            }
            // After onError the emitter ignores this onComplete.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::setSearchContent)
                .doOnError(throwable -> setSearchContent(null))
                .onErrorReturn(throwable -> null)
                .doOnSubscribe(disposable -> {
                    // The loading view is shown on subscribe and hidden on completion, in step
                    // with the loading flag.
                    inLoadingMore = true;
                    showLoadingView(true);
                })
                .doOnComplete(() -> {
                    inLoadingMore = false;
                    showLoadingView(false);
                })
                .subscribe();

    }

    /**
     * Returns true if any row has show type 3. The scan starts from the end because convertList
     * puts the audio section last.
     */
    private boolean hasAudio() {
        if (CollectionUtils.isEmpty(adapter.getDatas())) return false;
        for (int i = adapter.getDatas().size() - 1; i >= 0; i--) {
            if (adapter.getDatas().get(i).getShowType() == 3) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs on the io thread and builds the flat row list in fixed section order. Each non-empty
     * section gets a divider (type 6) if an earlier section was non-empty, then a title (type 1)
     * carrying a title type and the raw array length, then its items. Null entries are skipped,
     * and so are entries whose type field does not equal the expected decrypted value. If parsing
     * throws, the rows built so far are returned.
     */
    private List<SearchListAllInfo> convertList(String keyword, String req_id, String data) {
        List<SearchListAllInfo> infoList = new ArrayList<>();
        // Empty data gives an empty list, which setSearchContent turns into the no-content row.
        if (TextUtils.isEmpty(data)) {
            mSearchResultType = StringDecryptor.decrypt("");
            return infoList;
        }
        try {
            StringBuilder videoIds = new StringBuilder();
            JSONObject dataObj = new JSONObject(data);
            JSONArray albumArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
            JSONArray videoArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
            JSONArray audioArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
            JSONArray cartoonArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
            JSONArray audioAlbumArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
            // Sets mSearchResultType from the raw arrays before any filtering is done.
            markSearchResultType(albumArray, videoArray, audioArray);
            boolean visibleVideo = false;
            boolean visibleAlbum = false;
            boolean visibleAudioAlbum = false;
            boolean visibleCartoon = false;
            // 依次展示视频、专辑、卡通、音频专辑、音频，不同类型之间加分隔
            if (videoArray != null && videoArray.length() > 0) {
                visibleVideo = true;
                videoIds.append(StringDecryptor.decrypt(""));
                videoIds.append(StringDecryptor.decrypt(""));
                SearchListAllInfo titleInfo = new SearchListAllInfo();
                titleInfo.setShowType(1);
                titleInfo.setTitle(StringDecryptor.decrypt(""));
                titleInfo.setTitleType(2);
                // The count is the full array length, so it can exceed the number of video rows
                // added after filtering.
                titleInfo.setTitleCount(videoArray.length());
                titleInfo.setKeyword(keyword);
                titleInfo.setRequestId(req_id);
                infoList.add(titleInfo);
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject videoItem = videoArray.optJSONObject(i);
                    if(videoItem == null){
                        continue;
                    }
                    String type = videoItem.optString(StringDecryptor.decrypt(""));
                    // Only entries whose type field matches the expected value become video rows
                    // (type 2).
                    if (TextUtils.isEmpty(type) || !type.equals(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    SearchListAllInfo info = new SearchListAllInfo();
                    info.setShowType(2);
                    VideoModel videoModel = GsonUtils.getGson().fromJson(videoItem.toString(), VideoModel.class);
                    if (videoModel != null) {
                        info.setVideoModels(videoModel);
                        infoList.add(info);
                    }
                }
            }
            if (albumArray != null && albumArray.length() > 0) {
                visibleAlbum = true;
                videoIds.append(StringDecryptor.decrypt(""));
                videoIds.append(StringDecryptor.decrypt(""));
                // The visible flags record that an array was non-empty, not that any of its rows
                // was added, so a divider can precede a section whose earlier neighbour produced
                // only a title.
                if (visibleVideo) {
                    SearchListAllInfo dividerInfo = new SearchListAllInfo();
                    dividerInfo.setShowType(6);
                    infoList.add(dividerInfo);
                }
                SearchListAllInfo titleInfo = new SearchListAllInfo();
                titleInfo.setShowType(1);
                titleInfo.setTitle(StringDecryptor.decrypt(""));
                titleInfo.setTitleType(4);
                titleInfo.setTitleCount(albumArray.length());
                titleInfo.setKeyword(keyword);
                titleInfo.setRequestId(req_id);
                infoList.add(titleInfo);

                // Only the first four array positions are examined, and skipped entries are not
                // replaced. For example, six albums with position 1 filtered out give three album
                // rows under a title count of 6.
                for (int i = 0; i < albumArray.length() && i < 4; i++) {
                    JSONObject albumItem = albumArray.optJSONObject(i);
                    if(albumItem == null){
                        continue;
                    }
                    String type = albumItem.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.isEmpty(type) || !type.equals(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    SearchListAllInfo info = new SearchListAllInfo();
                    info.setShowType(4);
                    Album albumModel = GsonUtils.getGson().fromJson(albumItem.toString(), Album.class);
                    if (albumModel != null) {
                        info.setAlbumModels(albumModel);
                        infoList.add(info);
                    }
                }
            }

            if (cartoonArray != null && cartoonArray.length() > 0) {
                visibleCartoon = true;
                videoIds.append(StringDecryptor.decrypt(""));
                videoIds.append(StringDecryptor.decrypt(""));
                // A divider is added if either earlier section had entries.
                if (visibleAlbum || visibleVideo) {
                    SearchListAllInfo dividerInfo = new SearchListAllInfo();
                    dividerInfo.setShowType(6);
                    infoList.add(dividerInfo);
                }
                SearchListAllInfo titleInfo = new SearchListAllInfo();
                titleInfo.setShowType(1);
                titleInfo.setTitle(StringDecryptor.decrypt(""));
                titleInfo.setTitleType(9);
                titleInfo.setTitleCount(cartoonArray.length());
                titleInfo.setKeyword(keyword);
                titleInfo.setRequestId(req_id);
                infoList.add(titleInfo);

                // All cartoons are collected into a single full-width type-9 row. That row is
                // added even when every entry is filtered out and its list ends up empty.
                List<SearchCartoonModel> cartoonModels = new ArrayList<>();
                SearchListAllInfo audioInfo = new SearchListAllInfo();
                audioInfo.setShowType(9);
                for (int i = 0; i < cartoonArray.length(); i++) {
                    JSONObject audioItem = cartoonArray.optJSONObject(i);
                    if (audioItem == null) {
                        continue;
                    }
                    String type = audioItem.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.isEmpty(type) || !type.equals(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    SearchCartoonModel model = GsonUtils.getGson().fromJson(audioItem.toString(), SearchCartoonModel.class);
                    if (model != null) {
                        cartoonModels.add(model);
                    }
                }
                audioInfo.setSearchCartoonModels(cartoonModels);
                infoList.add(audioInfo);
            }

            if (audioAlbumArray != null && audioAlbumArray.length() > 0) {
                visibleAudioAlbum = true;
                videoIds.append(StringDecryptor.decrypt(""));
                videoIds.append(StringDecryptor.decrypt(""));
                // A divider is added if any of the three earlier sections had entries.
                if (visibleAlbum || visibleVideo || visibleCartoon) {
                    SearchListAllInfo dividerInfo = new SearchListAllInfo();
                    dividerInfo.setShowType(6);
                    infoList.add(dividerInfo);
                }
                SearchListAllInfo titleInfo = new SearchListAllInfo();
                titleInfo.setShowType(1);
                titleInfo.setTitle(StringDecryptor.decrypt(""));
                titleInfo.setTitleType(8);
                titleInfo.setTitleCount(audioAlbumArray.length());
                titleInfo.setKeyword(keyword);
                titleInfo.setRequestId(req_id);
                infoList.add(titleInfo);

                // Each audio album becomes its own type-8 row, so the grid places three per line.
                for (int i = 0; i < audioAlbumArray.length(); i++) {
                    JSONObject audioItem = audioAlbumArray.optJSONObject(i);
                    if (audioItem == null) {
                        continue;
                    }
                    String type = audioItem.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.isEmpty(type) || !type.equals(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    SearchListAllInfo info = new SearchListAllInfo();
                    info.setShowType(8);
                    SearchAudioAlbumModel albumModel = GsonUtils.getGson().fromJson(audioItem.toString(), SearchAudioAlbumModel.class);
                    if (albumModel != null) {
                        info.setAudioPlaylistModel(albumModel);
                        infoList.add(info);
                    }
                }
            }

            // Audio is the last section, so it sets no visible flag of its own.
            if (audioArray != null && audioArray.length() > 0) {
                videoIds.append(StringDecryptor.decrypt(""));
                if (visibleAlbum || visibleVideo || visibleCartoon || visibleAudioAlbum) {
                    SearchListAllInfo dividerInfo = new SearchListAllInfo();
                    dividerInfo.setShowType(6);
                    infoList.add(dividerInfo);
                }
                SearchListAllInfo titleInfo = new SearchListAllInfo();
                // Unlike the other sections, the audio title carries no count.
                titleInfo.setTitle(StringDecryptor.decrypt(""));
                titleInfo.setShowType(1);
                titleInfo.setTitleType(3);
                titleInfo.setKeyword(keyword);
                titleInfo.setRequestId(req_id);
                infoList.add(titleInfo);
                for (int i = 0; i < audioArray.length(); i++) {
                    // The row object is created before the null and type checks and is dropped
                    // when the entry is skipped.
                    SearchListAllInfo info = new SearchListAllInfo();
                    info.setShowType(3);
                    JSONObject audioItem = audioArray.optJSONObject(i);
                    if(audioItem == null){
                        continue;
                    }
                    String type = audioItem.optString(StringDecryptor.decrypt(""));
                    if (!StringDecryptor.decrypt("").equals(type)) {
                        continue;
                    }
                    AudioModel audioModel = GsonUtils.getGson().fromJson(audioItem.toString(), AudioModel.class);
                    if (audioModel != null) {
                        info.setAudioModels(audioModel);
                        infoList.add(info);
                    }
                }
            }
            // Only audio rows decide paging. For example, 20 audio rows leave isReachEnd false so
            // scrolling can load more, while 7 set it true. If parsing threw earlier, this line is
            // skipped and the flag keeps its previous value.
            if (getAudioCount(infoList) >= pageSize) {
                isReachEnd = false;
            } else {
                isReachEnd = true;
            }
        } catch (JSONException e) {
            return infoList;
        } catch (Throwable throwable) {
            return infoList;
        }
        return infoList;
    }

    /**
     * Chooses among album, video and audio in that order of precedence. Cartoon and audio-album
     * arrays are not considered, so a result holding only those gets the final fallback value.
     */
    private void markSearchResultType(JSONArray albumArray, JSONArray videoArray, JSONArray audioArray) {
        if (albumArray != null && albumArray.length() > 0) {
            mSearchResultType = StringDecryptor.decrypt("");
        } else if (videoArray != null && videoArray.length() > 0) {
            mSearchResultType = StringDecryptor.decrypt("");
        } else if (audioArray != null && audioArray.length() > 0) {
            mSearchResultType = StringDecryptor.decrypt("");
        } else {
            mSearchResultType = StringDecryptor.decrypt("");
        }
    }

    /**
     * The callback fires from setSearchContent whenever a search ends with no rows.
     */
    public void setOnSearchOver(onSearchOver onSearchOver) {
        this.onSearchOver = onSearchOver;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Does nothing when no loading view was supplied.
     */
    private void showLoadingView (boolean show) {
        if (loadingView == null) return;
        if (show) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
    }
    /**
     * Stays null until setOnSearchOver is called, and setSearchContent checks for that before
     * calling it.
     */
    private onSearchOver onSearchOver;

    public interface onSearchOver {
        void onNoContent();
    }

    /**
     * Runs on the main thread for every search result and restarts the stay timer. A null or empty
     * list hides the player, clears the loading flag directly, notifies onSearchOver and shows a
     * single type-7 placeholder row.
     */
    public void setSearchContent(List<SearchListAllInfo> infoList) {
        showLoadingView(false);
        startReportTime();
        if (infoList == null || infoList.size() == 0) {
            AudioMediaController.getInstance().hide();
            mSearchResultType = StringDecryptor.decrypt("");
            inLoadingMore = false;
            List<SearchListAllInfo> noContent = new ArrayList<>();
            SearchListAllInfo noContentInfo = new SearchListAllInfo();
            noContentInfo.setShowType(7);
            noContent.add(noContentInfo);
            if (onSearchOver != null) {
                onSearchOver.onNoContent();
            }
            adapter.replaceAll(noContent);
            // The result type is written to the track bean on both paths, so the bean must already
            // be set by searchForKey.
            mSearchResultTrackBean.result_type = mSearchResultType;
            return;
        }

        mSearchResultTrackBean.result_type = mSearchResultType;
        adapter.replaceAll(infoList);

        // The player is shown only when audio rows exist; otherwise its current visibility is left
        // as it is.
        if (hasAudio()) {
            AudioMediaController.getInstance().show();
        }
    }

    /**
     * Counts type-3 rows in a list. convertList uses the count for the end test and
     * getAudioForPage uses it as the page offset.
     */
    private int getAudioCount(List<SearchListAllInfo> datas) {
        if (datas == null || datas.size() == 0) return 0;
        int count = 0;
        for (SearchListAllInfo data : datas) {
            if (data.getShowType() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts by asking the adapter for each position's view type rather than reading the data
     * list, so the result follows what the adapter reports.
     */
    public int getAudioCount () {
        if (adapter == null) return 0;
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i ++) {
            int type = adapter.getItemViewType(i);
            if (type == 3) {
                count ++;
            }
        }
        return count;
    }
    /**
     * Clears the rows and hides the player without sending stay data, unlike clearHistoryContent.
     */
    public void onBackAction() {
        if(adapter != null){
            adapter.clearData();
            AudioMediaController.getInstance().hide();
        }
    }

    /**
     * Disposes the request stored last and the height subscription. init is not run again, so
     * padding no longer follows the player if the view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        if (audioHeightDisposable != null) {
            audioHeightDisposable.dispose();
        }
    }

    /**
     * Starts the timer that reportStayData measures against.
     */
    public void startReportTime () {
        startTime = System.currentTimeMillis();
    }

    /**
     * Appends rows after the existing ones; a null or empty list changes nothing.
     */
    public void addSearchList(List<SearchListAllInfo> strings) {
        if (strings == null || strings.size() == 0) return;
        adapter.addDataLists(strings, false);
    }

    /**
     * Reports first, because reportStayData reads the visible rows from the adapter data that
     * clearData then removes.
     */
    public void clearHistoryContent() {
        reportStayData();
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * Builds one SearchDataBhv per item in the visible range, using each model's id, search id and
     * request fields, and sends them in one batch if any exist. Titles, dividers and the
     * placeholder are skipped by the switch. The cartoon row adds one record per cartoon.
     */
    public void reportStayData() {
        if(adapter == null){
            return;
        }
        // The cast requires the adapter to hold its data in an ArrayList; any other List type
        // would throw here.
        List<SearchListAllInfo> dataList = (ArrayList<SearchListAllInfo>) adapter.getDatas();
        // Elapsed milliseconds since startReportTime. For example, 12500 becomes "12" in the
        // branches that divide by 1000.
        long stayTime = System.currentTimeMillis() - startTime;
        List<SearchDataBhv> bhvData = new ArrayList<>();
        int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
        // Out-of-range positions are clamped. With 10 rows and nothing laid out (first -1, last
        // -1), the range becomes 0..9, so every row is reported. With an empty list, last becomes
        // -1 and the loop does not run.
        if (firstPosition < 0 || firstPosition >= dataList.size()) {
            firstPosition = 0;
        }
        int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
        if (lastPosition < 0 || lastPosition >= dataList.size()) {
            lastPosition = dataList.size() - 1;
        }
        for (int i = firstPosition; i <= lastPosition; i++) {
            SearchListAllInfo info = dataList.get(i);
            switch (info.getShowType()) {
                case 2: {
                    VideoModel videoModel = info.getVideoModels();
                    String id = videoModel.getId() + "";

                    SearchDataBhv stayBhv = new SearchDataBhv(StringDecryptor.decrypt("") + id,
                            System.currentTimeMillis() / 1000 + "",
                            StringDecryptor.decrypt(""),
                            stayTime / 1000 + "",
                            StringDecryptor.decrypt(""),
                            videoModel.getSearch_id() + "",
                            videoModel.getOps_request_misc(),
                            videoModel.getRequest_id());
                    bhvData.add(stayBhv);
                    break;
                }
                case 8: {
                    SearchAudioAlbumModel albumModel = info.getAudioPlaylistModel();
                    String id = albumModel.getId() + "";

                    SearchDataBhv stayBhv = new SearchDataBhv(StringDecryptor.decrypt("") + id,
                            System.currentTimeMillis() / 1000 + "",
                            StringDecryptor.decrypt(""),
                            stayTime / 1000 + "",
                            StringDecryptor.decrypt(""),
                            albumModel.getSearch_id() + "",
                            albumModel.getOps_request_misc(),
                            albumModel.getRequest_id());
                    bhvData.add(stayBhv);
                    break;
                }
                // One record is produced for each cartoon in the single cartoon row.
                case 9: {
                    List<SearchCartoonModel> models = info.getSearchCartoonModels();
                    for (int m = 0; m < models.size(); m++) {
                        SearchCartoonModel model = models.get(m);
                        String id = model.getId() + "";

                        SearchDataBhv stayBhv = new SearchDataBhv(StringDecryptor.decrypt("") + id,
                                System.currentTimeMillis() / 1000 + "",
                                StringDecryptor.decrypt(""),
                                stayTime + "",
                                StringDecryptor.decrypt(""),
                                model.getSearch_id() + "",
                                model.getOps_request_misc(),
                                model.getRequest_id());
                        bhvData.add(stayBhv);
                    }
                    break;
                }
                case 4: {
                    Album albumModel = info.getAlbumModels();
                    String id = albumModel.getId() + "";

                    SearchDataBhv stayBhv = new SearchDataBhv(StringDecryptor.decrypt("") + id,
                            stayTime + "",
                            System.currentTimeMillis() / 1000 + "",
                            stayTime / 1000 + "",
                            StringDecryptor.decrypt(""),
                            albumModel.getSearch_id() + "",
                            albumModel.getOps_request_misc(),
                            albumModel.getRequest_id());
                    bhvData.add(stayBhv);
                    break;
                }
                case 3: {
                    AudioModel audioModel = info.getAudioModels();
                    String id = audioModel.getId() + "";

                    SearchDataBhv stayBhv = new SearchDataBhv(StringDecryptor.decrypt("") + id,
                            System.currentTimeMillis() / 1000 + "",
                            StringDecryptor.decrypt(""),
                            stayTime / 1000 + "",
                            StringDecryptor.decrypt(""),
                            audioModel.getSearch_id() + "",
                            audioModel.getOps_request_misc(),
                            audioModel.getRequest_id());
                    bhvData.add(stayBhv);
                    break;
                }
            }
        }
        // Only a non-empty batch is sent.
        if (bhvData.size() > 0) {
            SearchReportUtil.reportData(getContext(), bhvData);
        }
        // Resetting to 0 marks that the stay time has been reported.
        startTime = 0;
    }

    /**
     * Requests a payload-based change for every row with a decrypted payload, so the adapter's
     * payload-aware binding gets the chance to update audio state without a full rebind.
     */
    public void refreshAudio() {
        if (adapter == null) return;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), StringDecryptor.decrypt(""));
    }

    public void notifyAudioInfo(){
        if (adapter == null) return;
        // Does the same change 200 ms later. new Handler() binds to the calling thread's Looper,
        // so this must be called from a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), StringDecryptor.decrypt(""));
        }, 200);

    }

    /**
     * Passes a single audio update event to the adapter to handle.
     */
    public void notifyAudioInfo(AdapterUpdateEvent event) {
        if (adapter == null) return;
        adapter.notifyAudioInfo(event);
    }

    /**
     * Passes a track's download state to the adapter to handle.
     */
    public void notifyItemDownloadInfo(TrackInfo trackInfo) {
        if (adapter == null) return;
        adapter.notifyItemDownloadInfo(trackInfo);
    }
    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    /**
     * Reports true only while the list holds at least one audio row.
     */
    @Override
    public boolean audioMediaHasAllShow() {
        return hasAudio();
    }

    @Override
    public int audioMarginBottom() {
        return 0;
    }

    @Override
    public int audioDefaultVisibility() {
        return INVISIBLE;
    }


    /**
     * Static, and it reaches the view only through a WeakReference, so it does not keep the view
     * alive. Once the view is collected, the track bean lookup returns null.
     */
    public static class SearchResultClickListener implements SearchContentAdapter.ISearchResultClickListener {
        private WeakReference<SearchListContentTabView> searchViewReference;
        public SearchResultClickListener(SearchListContentTabView searchContentView) {
            searchViewReference = new WeakReference<>(searchContentView);
        }

        private SearchResultTrackBean getSearchResultTrackBean() {
            if (searchViewReference == null) {
                return null;
            }
            SearchResultTrackBean trackBean = null;
            // Reads the track bean from the view field directly. This gives null if the view is
            // gone or the bean was never set.
            if (searchViewReference.get() != null) {
                trackBean = searchViewReference.get().mSearchResultTrackBean;
            }
            return trackBean;
        }

        /**
         * Audio clicks change no shared state here.
         */
        @Override
        public void onAudioClick(String keyword) {
        }

        /**
         * Writes the process-wide static PageSourceConstants.VIDEO_SOURCE, choosing between two
         * decrypted values by whether the bean's keyword_type matches a decrypted constant. A
         * missing bean always takes the else branch.
         */
        @Override
        public void onVideoClick(String keyword) {
            SearchResultTrackBean bean = getSearchResultTrackBean();
            if (bean != null && StringDecryptor.decrypt("").equals(bean.keyword_type)) {
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
            } else {
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
            }
        }

        /**
         * Album clicks set the same global source field using the same rule as video clicks.
         */
        @Override
        public void onVideoAlbumClick(String keyword) {
            SearchResultTrackBean bean = getSearchResultTrackBean();
            if (bean != null && StringDecryptor.decrypt("").equals(bean.keyword_type)) {
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
            } else {
                PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
            }
        }
    }
}
