/*
 * A RelativeLayout that inflates a vertical list and fills it with up to three recommended
 * playlists for a given audio. requestRecommend is the entry point. If the audio already carries
 * its playlist, it asks for recommendations directly; otherwise it first reloads the audio to
 * learn its playlist id. Replies pass through spliteData, which trims them and shows the list.
 * hasData, the view's visibility, an optional OnVisibleListener and an EventBus
 * AudioRecommendVisibleEvent report whether anything is shown.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.AudioAPI;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.adapter.AudioRecommendAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.shared.core.event.AudioRecommendVisibleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioRecommendView extends RelativeLayout {
    @BindView(R.id.recommend_album)
    public RecyclerView mRecommendRv;
    /**
     * Upper bound on the number of playlists shown.
     */
    private  final int RECOMMEND_ITEM_COUNT = 3;

    /**
     * Notified from setVisibility on every visibility change, including changes made from outside
     * this class.
     */
    private OnVisibleListener onVisibleListener;

    private AudioRecommendAdapter mAdapter;

    /**
     * True only after showRecommendList has run; hideDownloadList and setNoData reset it, and
     * isHasData() reads it.
     */
    private boolean hasData;

    public AudioRecommendView(Context context) {
        super(context);
        init();
    }

    public AudioRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Requests recommendations for the audio id and its playlist id, passing the current
     * sensitive-content flag. A failure hides the view and posts a not-visible event; a success
     * hands the list to spliteData.
     */
    private void getRecommendAlbum(int id, int albumId) {
        RetrofitAdapter.getInstance().create(AudioAPI.class).getRecommendAudioAlbum(id, albumId, Utility.getSensitiveStatus()).enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                hideDownloadList();
            }

            @Override
            public void onApiSuccess(List<AudioPlaylistModel> audioPlaylistModels) {
                spliteData(audioPlaylistModels);
            }
        });
    }

    /**
     * Unlike setNoData, this also broadcasts that the recommendation area is gone.
     */
    private void hideDownloadList() {
        setVisibility(GONE);
        hasData = false;
        EventBus.getDefault().post(new AudioRecommendVisibleEvent(false));
    }

    /**
     * Every constructor calls this. The layout must be inflated into this view before
     * ButterKnife.bind can find mRecommendRv. The adapter is attached once here, and later only
     * its data is replaced.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_recommend, this);

        ButterKnife.bind(this);

        mAdapter = new AudioRecommendAdapter();
        mRecommendRv.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecommendRv.setAdapter(mAdapter);
    }

    /**
     * Second step for an audio whose playlist is unknown: it reloads the audio by id and continues
     * with getRecommendAlbum if the reply has a playlist. A missing playlist or a failed request
     * hides the view without posting an event.
     */
    private void requestAudioModel(AudioModel model) {
        RetrofitAdapter.getInstance().create(AudioAPI.class).audio(model.getId()).enqueue(new BaseApiListener<AudioModel>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                setNoData();
            }

            @Override
            public void onApiSuccess(AudioModel audioModel) {
                if (audioModel.getPlaylists() != null) {
                    getRecommendAlbum(audioModel.getId(), audioModel.getPlaylists().getId());
                } else {
                    setNoData();
                }
            }
        });
    }

    private void setNoData() {
        setVisibility(GONE);
        hasData = false;
    }

    /**
     * Visibility is set first so the listener fires; then the adapter contents are replaced and a
     * visible event is posted.
     */
    private void showRecommendList(List<AudioPlaylistModel> data) {
        setVisibility(VISIBLE);
        hasData = true;
        mAdapter.replaceData(data);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new AudioRecommendVisibleEvent(true));
    }

    private void spliteData(List<AudioPlaylistModel> audioPlaylistModels) {
        // A null or empty reply only hides the view; hasData and the last posted event keep their
        // previous state.
        if (null == audioPlaylistModels || audioPlaylistModels.size() == 0) {
            setVisibility(GONE);
            return;
        }

        showRecommendEvent(audioPlaylistModels);

        int index;
        List<AudioPlaylistModel> target = new ArrayList<>(RECOMMEND_ITEM_COUNT);
        // With more than three playlists, the loop keeps the first three that are distinct by
        // equals(): A, A, B, C, D gives A, B, C. If fewer than three are distinct, all the
        // distinct ones are kept. Lists of three or fewer are shown as they are, duplicates
        // included.
        if(audioPlaylistModels.size() > RECOMMEND_ITEM_COUNT) {
            for(int i = 0; i < audioPlaylistModels.size(); i++) {
                index = i;
                AudioPlaylistModel model = audioPlaylistModels.get(index);
                if(!target.contains(model)) {
                    target.add(model);
                    if(target.size() == RECOMMEND_ITEM_COUNT) {
                        break;
                    }
                }
            }
        }else {
            target.addAll(audioPlaylistModels);
        }

        showRecommendList(target);
    }

    public boolean isHasData() {
        return hasData;
    }

    /**
     * A null audio hides the view without making any request.
     */
    public void requestRecommend(AudioModel audioModel) {
        if (null == audioModel) {
            setNoData();
            return;
        }

        AudioPlaylistModel playlist = audioModel.getPlaylists();
        if (null == playlist) {
            requestAudioModel(audioModel);
        } else {
            getRecommendAlbum(audioModel.getId(), playlist.getId());
        }
    }

    public void setOnVisibleListener(OnVisibleListener listener){
        this.onVisibleListener = listener;
    }

    /**
     * Every call reaches the listener, even when the visibility does not change: VISIBLE calls
     * onVisible, while INVISIBLE and GONE both call onInVisible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(onVisibleListener != null) {
            if(visibility == VISIBLE) {
                onVisibleListener.onVisible();
            }else {
                onVisibleListener.onInVisible();
            }
        }
    }

    public void showRecommendEvent(List<AudioPlaylistModel> audioPlaylistModels) {
        if(null == audioPlaylistModels || audioPlaylistModels.size() == 0) {
            return;
        }
        StringBuilder playlistIds = new StringBuilder();
        playlistIds.append(StringDecryptor.decrypt("BBIADTA="));
        for(int i = 0; i < audioPlaylistModels.size(); i++) {
            if(i == RECOMMEND_ITEM_COUNT) break;
            AudioPlaylistModel model = audioPlaylistModels.get(i);
            playlistIds.append(StringDecryptor.decrypt("Og=="));
            if(model != null) {
                playlistIds.append(model.getId());
            }
        }
    }

    /**
     * Receives the visibility changes reported by setVisibility.
     */
    public interface OnVisibleListener {
        void onVisible();
        void onInVisible();
    }
}
