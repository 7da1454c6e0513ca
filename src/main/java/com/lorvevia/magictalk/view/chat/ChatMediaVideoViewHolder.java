/*
 * Recycled list row that shows up to four videos, with slots in mediaAlbumViews and two row
 * containers, oneLay and twoLay. render hides both containers and every slot, then fills one slot
 * per list element starting at index 0. Any shown item makes oneLay visible, and an item at index
 * 2 or above also shows twoLay. A click reports the model and the search key to the listener
 * stored on the holder.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

import java.util.List;

public class ChatMediaVideoViewHolder extends BaseViewHolder {

    /**
     * Read when a click happens, so the listener from the most recent render is the one called.
     */
    private AiChatAdapter.OnMessageClickListener mItemClickListener;

    @BindView(R.id.viewchatmediaalbum_one_lay)
    public LinearLayout oneLay;

    @BindView(R.id.viewchatmediaalbum_two_lay)
    public LinearLayout twoLay;

    @BindViews({R.id.viewchatmediaalbum_1_view, R.id.viewchatmediaalbum_2_view, R.id.viewchatmediaalbum_3_view, R.id.viewchatmediaalbum_4_view})
    public ChatMediaVideoView[] mediaAlbumViews;

    public ChatMediaVideoViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * The containers are set to GONE, which takes them out of the layout until an item needs them.
     * The slots are only INVISIBLE, so they keep their space inside a visible container.
     */
    private void inVisibleView() {
        oneLay.setVisibility(View.GONE);
        twoLay.setVisibility(View.GONE);
        for (ChatMediaVideoView mediaVideoView : mediaAlbumViews) {
            mediaVideoView.setVisibility(View.INVISIBLE);
        }
    }

    public void render(List<VideoModel> videoModels, String searchKey, AiChatAdapter.OnMessageClickListener listener) {
        this.mItemClickListener = listener;
        inVisibleView();
        if (videoModels == null || videoModels.size() == 0) {
            return;
        }
        // Lists longer than four are cut off by the index guard in renderItem.
        for (int i = 0; i < videoModels.size(); i++) {
            renderItem(i, videoModels.get(i), searchKey);
        }
    }

    private void renderItem(final int index, final VideoModel videoModel, final String searchKey) {
        if (index < 0 || index >= mediaAlbumViews.length) {
            return;
        }
        // A null element keeps its slot hidden and does not switch on either container by itself.
        if (videoModel == null) {
            return;
        }

        oneLay.setVisibility(View.VISIBLE);
        // For example, with three videos, indexes 0 and 1 show only oneLay, index 2 also shows
        // twoLay, and slot 3 stays invisible.
        if (index >= 2) {
            twoLay.setVisibility(View.VISIBLE);
        }

        mediaAlbumViews[index].setVisibility(View.VISIBLE);

        mediaAlbumViews[index].renderItem(videoModel);
        // The callback gets only this model and the search key, not the list or the index.
        mediaAlbumViews[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMediaVideoClicked(videoModel, searchKey);
                }
            }
        });
    }
}
