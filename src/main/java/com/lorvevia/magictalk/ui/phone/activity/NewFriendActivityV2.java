/*
 * Shows one brand's page as a six-column grid: a header row, an introduction row, the brand's
 * albums two per row and, after them, past topics three per row. initData starts two independent
 * requests, one for the brand by brandId and one for the topics list, and both results pass
 * through renderFriendModel. The two can arrive in either order, so the topic rows are kept in
 * topicsModels and appended to models by whichever step runs second. Picking a topic replaces
 * brandId and reloads only the brand, while album and friend taps go through playAlbum, which
 * checks the network and may pre-fetch videos before opening the album.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.friend.FriendColorMode;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendV2Adapter;
import com.lorvevia.magictalk.util.PlayerListHelper;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.PageSourceConstants;
import com.lorvevia.magictalk.view.AudioCopyRightDialog;
import com.lorvevia.magictalk.view.NewFriendV2ItemDecoration;
import com.lorvevia.magictalk.view.placeholder.PlaceholderView;
import com.lorvevia.magictalk.view.pop.FloatView;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.NameHolder;
import app.audio.model.RefreshEvent;
import app.ui.gallery.listener.FeedCallback;
import app.ui.video.PlayPermissionHelper;
import app.net.request.shield.ShieldManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivityV2 extends UIBaseActivity {

    public ConstraintLayout containerLayout;
    public RecyclerView recyclerView;
    public NewFriendV2Adapter adapter;
    public PlaceholderView loadingView;
    /**
     * Rows handed to the adapter, reused across reloads; each row's type picks its view: 1 header,
     * 2 introduction, 3 album, 4 topics title, 5 topic.
     */
    public List<FriendModel> models;
    public View backView;
    /**
     * Id of the brand being shown, read from the intent and replaced by a topic's id when one is
     * picked; loadHomeBrands reads it.
     */
    public String brandId;
    public FloatView floatView;
    /**
     * The topics title row plus one row per past topic, kept apart so a brand reload can re-append
     * them and a topics reload can first remove the old ones from models.
     */
    public List<FriendModel> topicsModels;


    /**
     * Returns false; this class styles the bars itself through immersionBar, once in onCreate with
     * a white navigation bar and again with the brand's background color after each load.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_activity_v2);
        // The id may arrive under either of two extra keys
        brandId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // With no id under either key there is nothing to load, so the activity closes before
        // views are bound or requests start.
        if (TextUtils.isEmpty(brandId)) {
            brandId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
            if (TextUtils.isEmpty(brandId)) {
                finish();
                return;
            }
        }
        // initView must run first, because immersionBar passes backView to titleBar and initData
        // uses loadingView and floatView.
        initView();
        immersionBar(null);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initView() {
        containerLayout = findViewById(R.id.newfriendv2_container);
        backView = findViewById(R.id.newfriendv2_back);
        loadingView = findViewById(R.id.newfriendv2_loadingView);
        recyclerView = findViewById(R.id.newfriendv2_recyclerView);
        recyclerView.addItemDecoration(new NewFriendV2ItemDecoration());
        floatView = findViewById(R.id.ivActivity);
        // Six spans per row let full, half and third width items share one grid; the span lookup
        // below assigns them.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        
        // Adapter clicks route back here: a topic tap reloads the brand, and album and friend taps
        // go through playAlbum.
        adapter = new NewFriendV2Adapter(this, new FeedCallback() {
            @Override
            public void onPastTopicsClick(FriendModel.PastTopicsModule module) {
                selectTopic(module);
            }

            @Override
            public void onFriendClick(FriendModel friendModel) {
                // Only the album id is copied into a fresh Album, so that id is all playAlbum
                // receives for this row.
                if (friendModel != null) {
                    Album album = new Album();
                    album.setId(friendModel.getAlbum_id());
                    playAlbum(album);
                }
            }

            @Override
            public void onAlbumClick(Album album, int pos) {
                playAlbum(album);
            }
        });
        

        recyclerView.setAdapter(adapter);

        // Tapping the placeholder retries the whole load.
        loadingView.setOnClickListener(view -> onLoadingClick(view));
        
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Example: an album row (type 3) takes 3 of 6 spans, so two albums share a row; a
                // topic row (type 5) takes 2, so three share a row.
                int itemType = adapter.getItemViewType(i);
                
                // Span count out of 6 per item view type
                switch (itemType) {
                    case 1:
                    case 2:
                    case 4:
                        return 6;
                    case 3:
                        return 3;
                    case 5:
                        return 2;
                    default:
                        return 0;
                }
            }
        });
        backView.setOnClickListener((e) -> onBackClick(e));
    }
    
    private void onLoadingClick(View view) {
        initData();
    }
    
    public final void initData() {
        // The placeholder enters state 1 before the network check; a failed check moves it to
        // state 2, the same state used when the brand request fails.
        loadingView.show(1);
        if (Utility.isNetWorkError(this)) {
            loadingView.show(2);
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        // Taps on the placeholder are turned off while the requests are in flight, so a retry tap
        // cannot start a second pair of requests.
        loadingView.setClickable(false);
        loadingView.setEnabled(false);

        // The brand and topics requests run in parallel and may finish in either order; only the
        // brand response changes the placeholder or shows an error, and a topics failure is
        // ignored.
        loadHomeBrands();
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getPastTopics().enqueue(new BaseApiListener<List<FriendModel.PastTopicsModule>>() {
            @Override
            public void onApiSuccess(List<FriendModel.PastTopicsModule> response) {
                // The topics are wrapped in a new FriendModel only to carry topicsList into
                // renderFriendModel, which hands them to updateTopicsModels.
                FriendModel friendModel = new FriendModel();
                friendModel.topicsList = response;
                renderFriendModel(friendModel, true);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });

        floatView.requestConfig(StringDecryptor.decrypt(""));
    }

    public final void loadHomeBrands() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getHomeBrands(brandId)
                .enqueue(new BaseApiListener<FriendModel>() {

                    @Override
                    public void onApiSuccess(FriendModel response) {
                        // State 4 is set before rendering, and renderFriendModel may still switch
                        // to state 3 if required fields are missing.
                        loadingView.show(4);
                        renderFriendModel(response, false);
                    }
                    
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        loadingView.show(2);
                        ToastUtils.showShort(R.string.not_found_content);
                    }
                });
    }
    
    /**
     * synchronized lets only one thread at a time change models and topicsModels through this
     * method.
     */
    public final synchronized void renderFriendModel(FriendModel response, boolean isTopics) {
        if (isTopics) {
            updateTopicsModels(response);
            return;
        }
        // The header rows need image, bg image, color and logo; if the response or any of these is
        // null, nothing is rendered and the placeholder shows state 3.
        if (response == null || response.getImage() == null || response.getBg_image() == null || response.getColor() == null || response.getLogo() == null) {
            loadingView.show(3);
            return;
        }
        FriendColorMode color = response.getColor();
        containerLayout.setBackgroundColor(Color.parseColor(color.getGlobal_bg_color()));

        immersionBar(color.getGlobal_bg_color());

        // The list is cleared and reused rather than replaced, so updateTopicsModels edits the
        // same object that is passed to setItems.
        if (models == null) {
            models = new ArrayList<>();
        } else {
            models.clear();
        }
        // With no album list, models stays empty, and a later topics response will not fill it
        // because updateTopicsModels skips an empty models.
        if (response.getAlbums() != null) {
            FriendModel header = new FriendModel();
            header.setBg_image(response.getBg_image());
            header.setImage(response.getImage());
            header.setAlbum_id(response.getAlbum_id());
            header.setColor(response.getColor());
            header.setLogo(response.getLogo());
            header.type = 1;
            models.add(header);
            FriendModel introduction = new FriendModel();
            introduction.setColor(response.getColor());
            introduction.setLogo(response.getLogo());
            introduction.setDescription(response.getDescription());
            introduction.type = 2;
            models.add(introduction);
            // Shielded albums are dropped before counting, so the offset and the indexes below
            // refer to the filtered list.
            List albumList = ShieldManager.getSharedInstance().filterShielded(response.getAlbums());
            adapter.setOffset(albumList.size());
            
            for (int i = 0; i < albumList.size(); i++) {
                Album album = (Album) albumList.get(i);
                FriendModel albumFriendModel = new FriendModel();
                albumFriendModel.type = 3;
                albumFriendModel.album = album;
                albumFriendModel.setImage(response.getImage());
                albumFriendModel.setBg_image(response.getBg_image());
                albumFriendModel.setColor(response.getColor());
                // The index is 1-based: the first album kept after filtering gets 1, the third
                // gets 3.
                albumFriendModel.setIndex(i+1);
                models.add(albumFriendModel);
            }
            
            // If the topics response came first, its rows have been waiting in topicsModels and
            // are appended here after the albums.
            if (topicsModels != null && topicsModels.size() > 0) {
                models.addAll(topicsModels);
            }
        }
        adapter.setItems(models);
        // Scrolling back to the top makes a topic switch start at the new brand's header.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Rebuilds topicsModels from a topics response; if brand rows already fill models, it adds the
     * new rows at the end and redraws, otherwise they wait for renderFriendModel.
     */
    public final void updateTopicsModels(FriendModel response) {
        if (topicsModels == null) {
            topicsModels = new ArrayList<>();
        } else {
            // the rows of the earlier topics go before the new ones are added
            if (models != null) {
                // removeAll matches with equals, and the same objects are in both lists because
                // they were added with addAll.
                models.removeAll(topicsModels);
            }
            topicsModels.clear();
        }
        // An empty or null topicsList adds nothing, not even the title row, so the topics section
        // is dropped.
        fillTopicItems(response, topicsModels);

        if (models != null && !models.isEmpty()) {
            models.addAll(topicsModels);
            // The whole list is redrawn because rows were both removed and added.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a type 4 title row followed by one type 5 row per topic, in response order; two
     * topics give three rows.
     */
    public final void fillTopicItems(FriendModel response, List<FriendModel> list) {

        if (response.topicsList != null && response.topicsList.size() > 0) {
            FriendModel titleModel = new FriendModel();
            titleModel.type = 4;
            list.add(titleModel);
            for (FriendModel.PastTopicsModule module : response.topicsList) {
                FriendModel topicModel = new FriendModel();
                topicModel.type = 5;
                topicModel.topics = module;
                list.add(topicModel);
            }
        }
    }

    public final void selectTopic(FriendModel.PastTopicsModule module) {
        // Ignores null topics and topics without an id, since the id becomes brandId.
        if (module == null || TextUtils.isEmpty(module.id)) {
            return;
        }
        switchTopic(module);

    }

    /**
     * Only the brand is reloaded, and renderFriendModel re-appends the kept topic rows; no loading
     * state is shown before this request.
     */
    public final void switchTopic(FriendModel.PastTopicsModule module) {
        brandId = module.id;
        loadHomeBrands();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared search source keeps a later openAlbumDetail from copying it into
        // VIDEO_SOURCE.
        PageSourceConstants.VIDEO_SEARCH_SOURCE = "";
    }

    /**
     * EventBus calls a method with this name on the main thread for a registered subscriber; each
     * RefreshEvent re-runs the full load, and any exception from it is swallowed.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshEvent event) {
        try {
            initData();
        } catch (Exception e) {
        }
    }
    
    public final void playAlbum(Album album) {
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        if(album != null) {
            // For one ReportConfig.extraInfo value the album's videos are fetched first and the
            // detail opens only if at least one comes back; for any other value it opens at once.
            if(ReportConfig.extraInfo.equals(StringDecryptor.decrypt(""))) {
                PlayerListHelper.getInstance().loadVideoDatas(0, 20, album.getId(), new PlayerListHelper.VideoCallbackWithMessage() {
                    @Override
                    public void callback(List<VideoModel> modelList) {
                        if (modelList != null && modelList.size() > 0) {
                            openAlbumDetail(album);
                        }
                    }
    
                    @Override
                    public void onMessage(String message) {
                        try {
                            // A message matching one specific value shows an AudioCopyRightDialog;
                            // the catch also absorbs the exception from a null message.
                            if (message.equals(StringDecryptor.decrypt(""))) {
                                AudioCopyRightDialog copyRightDialog = new AudioCopyRightDialog(mActivity);
                                copyRightDialog.show();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                openAlbumDetail(album);
            }
        }
    }

    public final void openAlbumDetail(Album album) {
        if (album == null) return;
        // A non-empty search source overrides VIDEO_SOURCE before the album is opened.
        if (!TextUtils.isEmpty(PageSourceConstants.VIDEO_SEARCH_SOURCE)) {
            PageSourceConstants.VIDEO_SOURCE = PageSourceConstants.VIDEO_SEARCH_SOURCE;
        }
        // This second check reads the network state through the application context; when it
        // fails, a NameHolder event is posted instead of opening the album.
        if (Utility.isNetWorkOk(AppContext.getApplication())) {
            PlayPermissionHelper.onAlbumChecked(this, album);
        } else {
            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
        }
    }

    /**
     * A null or empty color gives a white navigation bar; otherwise the string, such as the
     * brand's global background color, goes to navigationBarColor. Both paths set dark status bar
     * text and pass backView to titleBar.
     */
    public final void immersionBar(String s) {
        if (TextUtils.isEmpty(s)) {
            ImmersionBar.with(this).autoDarkModeEnable(true).statusBarDarkFont(true, 0.2f)
                    .navigationBarColor(R.color.white).titleBar(backView).init();
        } else {
            ImmersionBar.with(this).autoDarkModeEnable(true).statusBarDarkFont(true, 0.2f)
                    .navigationBarColor(s).titleBar(backView).init();
        }
    }
}
