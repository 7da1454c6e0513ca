/*
 * Recycled list row that shows up to four audio entries, each in a ChatMediaAudioView slot chosen
 * by position. render first hides all four slots, then fills one slot per list element starting at
 * index 0. A shorter list leaves the remaining slots invisible, and elements past the fourth are
 * dropped. A click passes the whole list, the slot index, the model and the search key to the
 * stored listener.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

import java.util.List;

public class ChatMediaAudioViewHolder extends BaseViewHolder {

    /**
     * Kept so that each click callback reports the list from the latest render call.
     */
    private List<AudioModel> mAudioModelList;

    /**
     * Read at click time rather than captured, so the listener from the most recent render is the
     * one called.
     */
    private AiChatAdapter.OnMessageClickListener mItemClickListener;

    /**
     * This id order is the index order that render fills.
     */
    @BindViews({R.id.viewchatmediaaudio_1_view, R.id.viewchatmediaaudio_2_view, R.id.viewchatmediaaudio_3_view, R.id.viewchatmediaaudio_4_view})
    public ChatMediaAudioView[] mediaAudioViews;

    public ChatMediaAudioViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    private void inVisibleView() {
        for (ChatMediaAudioView itemView : mediaAudioViews) {
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    public void render(List<AudioModel> audioModels, String searchKey, AiChatAdapter.OnMessageClickListener listener) {
        this.mItemClickListener = listener;
        this.mAudioModelList = audioModels;
        // Hiding every slot before filling clears items left over from a previous, longer list
        // when the row is reused.
        inVisibleView();
        if (this.mAudioModelList == null || this.mAudioModelList.size() == 0) {
            return;
        }
        for (int i = 0; i < mAudioModelList.size(); i++) {
            renderItem(i, mAudioModelList.get(i), searchKey);
        }
    }

    private void renderItem(final int index, final AudioModel audioModel, final String searchKey) {
        // Guards against lists longer than the four slots.
        if (index < 0 || index >= mediaAudioViews.length) {
            return;
        }
        // A null element keeps its slot hidden, but later elements still go to their own index,
        // which leaves a gap.
        if (audioModel == null) {
            return;
        }
        mediaAudioViews[index].setVisibility(View.VISIBLE);
        mediaAudioViews[index].renderItem(audioModel);
        // Each render replaces any earlier click listener on this slot.
        mediaAudioViews[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMediaAudioClicked(mAudioModelList, index, audioModel, searchKey);
                }
            }
        });
    }
}
