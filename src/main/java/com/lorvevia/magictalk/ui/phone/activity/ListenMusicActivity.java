/*
 * Shows one audio category as a list of albums with a column of tag filters, fetching pages from
 * the audio API. onCreate builds the views and loadFirstPage shows the spinner and sends the first
 * request. Each successful response is merged into categoryBean, and bindCategory fills the tags
 * (only once), replaces or appends the filtered albums, and marks the end when a page comes back
 * short. Scrolling near the bottom loads the next page, choosing a tag restarts at page 1, and
 * tapping the error image retries. The fields page, isLoading and reachedEnd are shared by the
 * scroll listener, tag selection and the response callbacks to decide when another request may
 * start.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.AudioAPI;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.audio.AudioCategoryBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AlbumTagsAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.AudioCategoryListAdapter;
import com.lorvevia.magictalk.util.log.api.listener.LogOnScrollListener;

import app.StringDecryptor;
import app.net.request.shield.ShieldManager;

import java.util.ArrayList;
import java.util.List;

public class ListenMusicActivity extends UIBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the category id.
     */
    public final String categoryIdExtra = StringDecryptor.decrypt("");
    public String categoryId;
    /**
     * Page 0 means nothing has been paged yet; the request maps 0 to 1, so pages 0 and 1 both
     * fetch the first page.
     */
    public int page = 0;
    /**
     * Items asked for per page; a response with fewer playlist entries than this marks the end.
     */
    public final int pageSize = 20;
    /**
     * True from the start of a request until its callback runs; it blocks scroll-triggered loads
     * meanwhile.
     */
    public boolean isLoading;
    public boolean reachedEnd;
    public RecyclerView tagsList, albumList;
    /**
     * Holds the first response; later responses only replace its playlist, so title and tags keep
     * coming from the first one.
     */
    public AudioCategoryBean categoryBean;
    public ProgressBar loadingBar;
    public ImageView errorImage;
    public TextView errorTitle;
    public LinearLayoutManager albumLayoutManager;
    public AudioCategoryListAdapter albumAdapter;
    public AlbumTagsAdapter tagsAdapter;
    public boolean hasCategory;
    /**
     * Set by tag selection and cleared by the next buildTagParams call.
     */
    public boolean isFirstRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_music_layout);
        initView();
        loadFirstPage();
    }

    public final void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, categoryId stays null and String.valueOf sends the text
            // "null" as the id.
            categoryId = intent.getStringExtra(categoryIdExtra);
        }
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenMusicActivity.this.finish();
            }
        });
        setActivityTitleColor(R.color.color_363F56);
        tagsList = findViewById(R.id.rlv_tags);
        // Vertical scrolling is turned off for the tag list.
        LinearLayoutManager tagsLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsList.setLayoutManager(tagsLayoutManager);
        tagsAdapter = new AlbumTagsAdapter(this);
        tagsList.setAdapter(tagsAdapter);
        tagsAdapter.setTagClickListener(this::onTagSelected);

        albumList = findViewById(R.id.rlv_album);
        albumLayoutManager = new LinearLayoutManager(this);
        albumList.setLayoutManager(albumLayoutManager);
        albumAdapter = new AudioCategoryListAdapter(mActivity, false, mAudioPathModel);
        albumAdapter.setOptions(true, categoryId);
        albumList.setAdapter(albumAdapter);
        loadingBar = findViewById(R.id.pbar_network_error_loading);
        errorImage = findViewById(R.id.img_network_error_default);
        errorImage.setOnClickListener(this);
        errorTitle = findViewById(R.id.network_error_title);
        albumList.addOnScrollListener(new LogOnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing to page through until the first albums are shown.
                if (albumAdapter.getItemCount() == 0) return;
                int lastVisibleItem = albumLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = albumLayoutManager.getItemCount();
                // Load the next page when scrolling down near the end of the list
                if (!isLoading && !reachedEnd) {
                    // Example: with 20 items (positions 0 to 19), seeing position 18 or later
                    // while dragging downward (dy > 0) bumps page and loads it.
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                        page++;
                        loadAlbums();
                    }
                }
            }
        });
    }

    /**
     * The clicked group and tag are not read; buildTagParams picks up the choice from the
     * isSelected flags in categoryBean's tags.
     */
    private void onTagSelected(int groupPosition, AudioCategoryBean.TagsBean.TagsInnerBean tag) {
        page = 1;
        reachedEnd = false;
        // Clearing isLoading lets this request start even while a scroll-triggered one is still
        // running.
        isLoading = false;
        isFirstRequest = true;
        loadAlbums();
    }

    public final void loadFirstPage() {
        // Spinner is shown only on the first load; scroll, tag and retry loads do not show it.
        showProgress();
        loadAlbums();
    }

    public void loadAlbums() {
        // Tags are built from the current selection before the request is sent.
        String[] tags = buildTagParams();
        isLoading = true;
        AudioAPI api = RetrofitAdapter.getInstance().create(AudioAPI.class);
        api.getCategoryAlbums(String.valueOf(categoryId), page == 0 ? 1 : page, pageSize, tags).enqueue(new BaseApiListener<AudioCategoryBean>() {
            @Override
            public void onApiSuccess(AudioCategoryBean response) {
                isLoading = false;
                // The first response is kept whole; later ones only swap in their playlist.
                if (categoryBean != null) {
                    categoryBean.setPlaylist(response.getPlaylist());
                } else {
                    categoryBean = response;
                }
                bindCategory();
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                isLoading = false;
                // Any failure hides the album list, even when earlier pages were already shown.
                showNetworkError();
            }
        });
    }

    public final void bindCategory() {
        if (categoryBean != null) {
            setActivityTitle(categoryBean.getTitle());
            if (categoryBean.getTags() != null && categoryBean.getTags().size() > 0) {
                // Tags are filled only while the adapter is empty, so only the first response sets
                // them; the first inner tag of each group is preselected.
                if (tagsAdapter != null && tagsAdapter.getItemCount() <= 0) {
                    for (AudioCategoryBean.TagsBean tagsBean : categoryBean.getTags()) {
                        if (tagsBean != null && tagsBean.getTags() != null && tagsBean.getTags().size() > 0) {
                            if (tagsBean.getTags().get(0) != null) {
                                tagsBean.getTags().get(0).setSelected(true);
                            }
                        }
                    }
                    tagsAdapter.setDataList(categoryBean.getTags());
                }
            }
            if (categoryBean.getPlaylist() != null && categoryBean.getPlaylist().size() > 0) {
                // The filtered list is what the adapter shows, not the raw playlist.
                List<AudioPlaylistModel> list = ShieldManager.getSharedInstance().filterAudioAlbums(categoryBean.getPlaylist());
                // Page 1 or an empty adapter replaces the list; e.g. page 3 is appended to what is
                // shown.
                if (albumAdapter.getItemCount() == 0 || page <= 1) {
                    showAlbums(list);
                } else {
                    appendAlbums(list);
                }
            } else {
                // An empty later page leaves the shown albums alone; only the first page shows the
                // empty state.
                if (page <= 1) {
                    showEmptyState();
                }
            }
            // Uses the unfiltered playlist size: e.g. 13 albums out of 20 sets reachedEnd,
            // stopping further scroll loads until a tag resets it.
            if (categoryBean.getPlaylist() == null || categoryBean.getPlaylist().size() < pageSize) {
                reachedEnd = true;
            }
            if (!hasCategory && categoryBean != null) {
                hasCategory = true;
            }
        } else {
            // Reached only when no response has been stored yet and this one was null.
            showNetworkError();
        }
    }

    /**
     * Error image stays visible and clickable, which is how the user retries.
     */
    public final void showNetworkError() {
        albumList.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorTitle.setText(getResources().getString(R.string.net_work_error_desc));
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void showEmptyState() {
        // Clears the albums, but unlike showNetworkError it does not change the album list's
        // visibility.
        albumAdapter.setDataList(new ArrayList<>());
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorTitle.setText(StringDecryptor.decrypt(""));
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void showAlbums(List<AudioPlaylistModel> playlist) {
        albumAdapter.setDataList(playlist);
        albumList.setVisibility(View.VISIBLE);
        hideProgress();
    }

    public final void appendAlbums(List<AudioPlaylistModel> playlist) {
        albumList.setVisibility(View.VISIBLE);
        albumAdapter.addDataList(playlist);
        hideProgress();
    }

    public final void showProgress() {
        // Parent container must be visible too, or the spinner would not be seen.
        loadingBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        // Also hides the error views, so a successful load clears an earlier error.
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Builds one entry per tag group: the group id joined to the id of the first selected inner
     * tag in that group.
     */
    public final String[] buildTagParams() {
        StringBuilder tagName = new StringBuilder();
        List<String> tagList = new ArrayList<>();
        if (categoryBean != null && categoryBean.getTags() != null) {
            for (AudioCategoryBean.TagsBean tagsBean : categoryBean.getTags()) {
                if (tagsBean == null || tagsBean.getTags() == null) continue;
                for (AudioCategoryBean.TagsBean.TagsInnerBean tagInner : tagsBean.getTags()) {
                    if (tagInner != null && tagInner.isSelected()) {
                        tagList.add(tagsBean.getId() + StringDecryptor.decrypt("") + tagInner.getId());
                        if (TextUtils.isEmpty(tagName.toString())) {
                            tagName.append(tagInner.getName());
                        } else {
                            tagName.append(StringDecryptor.decrypt(""));
                            tagName.append(tagInner.getName());
                        }
                        // Only the first selected tag in a group is used.
                        break;
                    }
                }
            }
        }
        if (tagList.size() == 0) {
            // With no selected tags, a single default entry is sent so the parameter is never
            // empty.
            tagList.add(StringDecryptor.decrypt(""));
        }
        if (TextUtils.isEmpty(tagName.toString())) {
            tagName.append(StringDecryptor.decrypt(""));
        }
        if (isFirstRequest) {
            isFirstRequest = false;
        }
        return tagList.toArray(new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the current list to the filter again and redraws every row.
        if (albumAdapter != null && albumAdapter.getDataList() != null) {
            ShieldManager.getSharedInstance().filterAudioAlbums(albumAdapter.getDataList());
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_network_error_default) {
            // Retries with the current page value, and without showing the spinner.
            loadAlbums();
        }
    }

}
