/*
 * Shows audio items in a media list, with a one-based sequence number, the title, the duration, a
 * VIP status area and a play animation that is reset on each bind. Holders do not act on clicks
 * themselves: a row tap posts an EventBus Message with what 315 and the position, and the close
 * button posts what 316 with the item and the position. playingIndex follows the index of the
 * global AudioPlayerState; it is updated during bind and in onPlayStateChanged, set directly by
 * updatePlayingIndex, and cleared to -1 when an ImageSlot with spacing 7 arrives. The initialized
 * flag is set by setPlayList and by setInitialized.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.view.BoldTextView;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.ImageSlot;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Audio media list adapter
 */
public class AudioMediaListAdapter extends BaseAdapter<AudioModel, AudioMediaListAdapter.AudioMediaViewHolder> {
    /**
     * -1 means no playing item is known; onPlayStateChanged resets it to this value.
     */
    public int playingIndex = -1;
    public AdapterUpdateEvent playListData;
    /**
     * Set to true by the first setPlayList call; setInitialized can clear it again.
     */
    public boolean initialized = false;

    /**
     * Media view holder
     */
    public class AudioMediaViewHolder extends BaseViewHolder {
        /**
         * Written by bind and read by the click handlers. Before the first bind audio is null, so
         * clicks post nothing.
         */
        public AudioModel audio;
        public int position;
        public BoldTextView titleText;
        public TextView seqText;
        public ImageView animView;
        public LinearLayout statusLayout;
        public ImageView durationIcon;
        public TextView durationText;
        public ImageView closeButton;

        /**
         * Constructor
         *
         * @param context     context
         * @param layout      layout resource
         * @param parentGroup parent group
         */
        public AudioMediaViewHolder(Context context, int layout, ViewGroup parentGroup) {
            super(context, layout, parentGroup);
        }

        /**
         * Check Theme and set UI
         */
        public final void checkThemeStyle() {
            // resetAnimation casts this drawable to AnimationDrawable, so the resource must be an
            // animation list.
            animView.setImageResource(R.drawable.bbx_audio_play_anim_orange);
        }

        @Override
        public void initView(final View view) {
            seqText = view.findViewById(R.id.search_audio_seq);
            animView = view.findViewById(R.id.search_audio_anim);
            titleText = view.findViewById(R.id.search_audio_title);
            durationIcon = view.findViewById(R.id.search_audio_duration);
            durationText = view.findViewById(R.id.search_audio_duration_title);
            closeButton = view.findViewById(R.id.audio_item_close);
            statusLayout = view.findViewById(R.id.audio_item_status_layout);

            checkThemeStyle();

            // The listeners are attached once per holder and read audio and position when clicked,
            // so they always act on the most recently bound item.
            view.setOnClickListener((v) -> audioClick());
            closeButton.setOnClickListener(v -> sendAddMessage());
        }

        public final void audioClick() {
            if (audio == null) {
                return;
            }

            // Message.obtain reuses a pooled message. It is posted through EventBus instead of a
            // Handler, and subscribers read what 315 and the zero-based position in arg1.
            Message message = Message.obtain();
            message.what = 315;
            message.arg1 = position;
            EventBus.getDefault().post(message);
        }

        /**
         * Posts a message carrying this item
         */
        public final void sendAddMessage() {
            // Posts only when the adapter has at least two items; with a single item the click
            // does nothing.
            if (audio != null && getDatas().size() >= 2) {
                Message message = Message.obtain();
                message.what = 316;
                message.obj = audio;
                message.arg1 = position;
                EventBus.getDefault().post(message);
            }
        }

        /**
         * Reset animation
         */
        public final void resetAnimation() {
            // Visibility is changed only when it differs. INVISIBLE keeps the animation view's
            // space, so the sequence number and the animation share a slot without the layout
            // shifting.
            AnimationDrawable animDrawable = (AnimationDrawable) animView.getDrawable();
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
            }
            if (seqText.getVisibility() != View.VISIBLE) {
                seqText.setVisibility(View.VISIBLE);
            }
            if (animView.getVisibility() != View.INVISIBLE) {
                animView.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(AudioModel audio, int position, int count) {
            // A null item returns before audio and position change, so the holder's clicks keep
            // acting on the item bound before.
            if (audio == null) {
                return;
            }

            // Stores the item on the row view under R.id.tag_info so code holding the view can get
            // the item back.
            itemView.setTag(R.id.tag_info, audio);
            this.audio = audio;
            this.position = position;

            // Sequence numbers are one-based: position 0 shows 1.
            seqText.setText(String.format(StringDecryptor.decrypt(""), this.position + 1));
            titleText.setText(audio.getName());
            titleText.setTextColor(context.getResources().getColor(getTitleColor(false, true)));

            durationIcon.setImageResource(getTimeClockResource(false));
            renderDuration(audio.getDuration());
            durationText.setTextColor(context.getResources().getColor(getTitleColor(false, false)));

            // The status area is shown only for VIP items that are not VIP-free. The close button
            // is hidden in both branches.
            if (audio.getPageType() == PayType.VIP && !audio.isVipFree()) {
                statusLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }

            AudioPlayerState playerState = AudioPlayerState.getCurrent();
            if (playListData == null) {
                if (playerState == null || playerState.getAudios() == null || playerState.getAudios().size() == 0) {
                    playListData = null;
                }
            }
            // playingIndex changes only when the player's index is below its audio count.
            if (playerState != null && playerState.getAudios() != null) {
                if (playerState.getIndex() < playerState.getAudios().size()) {
                    playingIndex = playerState.getIndex();
                }
            }
            if (playListData != null) {
                throw null;
            }
            // Reapplies the idle style to every row: unselected colours, a non-bold title, the
            // grey clock and a stopped, hidden animation.
            titleText.setTextColor(context.getResources().getColor(getTitleColor(false, true)));
            titleText.setIsBold(false);
            durationIcon.setImageResource(getTimeClockResource(false));
            durationText.setTextColor(context.getResources().getColor(getTitleColor(false, false)));
            resetAnimation();
        }

        /**
         * When selected is true, color_FF6F2B is used for both the title and the duration;
         * otherwise titleText chooses between color_363F56 and color_B8C3E1.
         */
        public final int getTitleColor(boolean selected, boolean titleText) {
            int res;
            if (selected) {
                res = R.color.color_FF6F2B;
            } else {
                if (titleText) {
                    res = R.color.color_363F56;
                } else {
                    res = R.color.color_B8C3E1;
                }
            }
            return res;
        }

        /**
         * Splits time with /60 and %60. For example, 125 gives 2 and 5, and 3725 gives 62 and 5,
         * since minutes are not capped. A part under 10 gets a prefix string put in front of it. A
         * value of 0 or less makes the text INVISIBLE, keeping its space.
         */
        public final void renderDuration(long time) {
            if (time > 0) {
                durationText.setVisibility(View.VISIBLE);

                int minutes = (int) (time / 60);
                int seconds = (int) (time % 60);
                String minutesString;
                String secondsString;
                if (minutes < 10) {
                    minutesString = StringDecryptor.decrypt("") + minutes;
                } else {
                    minutesString = String.valueOf(minutes);
                }
                if (seconds < 10) {
                    secondsString = StringDecryptor.decrypt("") + seconds;
                } else {
                    secondsString = String.valueOf(seconds);
                }
                // Both parts are passed as strings into the R.string.duration format, minutes
                // first and then seconds.
                durationText.setText(String.format(AppContext.getApplication().getResources().getString(R.string.duration), minutesString, secondsString));
            } else {
                durationText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Orange clock when b is true, grey otherwise.
         */
        public final int getTimeClockResource(boolean b) {
            int drawable;
            if (b) {
                drawable = R.drawable.time_orange_s12;
            } else {
                drawable = R.drawable.time_gray_s12;
            }
            return drawable;
        }
    }

    /**
     * Constructor
     *
     * @param context current context
     */
    public AudioMediaListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(AudioModel item, final @NonNull AudioMediaViewHolder holder, int position) {
        // Passes the adapter's current item count along with the item and position.
        holder.bind(item, position, getItemCount());
    }

    @Override
    public AudioMediaViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every holder is inflated from audio_media_list_layout, whatever the viewType.
        return new AudioMediaViewHolder(mContext, R.layout.audio_media_list_layout, parent);
    }

    /**
     * Return playing index
     *
     * @return playing index
     */
    public int getPlayingIndex() {
        return playingIndex;
    }

    /**
     * Updates the playing index from the player status
     *
     * @param imageSlot image slot
     */
    public void onPlayStateChanged(@NonNull ImageSlot imageSlot) {
        // Spacing 7 clears the playing index and redraws every row. Any other value only copies a
        // valid player index without notifying, so rows show it only on their next bind.
        if (7 == imageSlot.spacing) {
            playingIndex = -1;
            notifyDataSetChanged();
        } else {
            AudioPlayerState playerState = AudioPlayerState.getCurrent();
            if (playerState != null && playerState.getAudios() != null) {
                if (playerState.getIndex() < playerState.getAudios().size()) {
                    playingIndex = playerState.getIndex();
                }
            }
        }
    }

    /**
     * Handles a play list update
     *
     * @param data play list event
     */
    public void setPlayList(AdapterUpdateEvent data) {
        if (initialized && data != null) {
            throw null;
        }
        // The flag is set before the list is examined, so a later call that passes data finds
        // initialized already true.
        initialized = true;
        AdapterUpdateEvent lastData = this.playListData;
        List<AudioModel> list = getDatas();
        if (list.size() > 0) {
            list.get(0).getId();
            throw null;
        }
        if (lastData != null && list.size() > 0) {
            list.get(0).getId();
            throw null;
        }
        // With no playing item known, it returns without redrawing.
        if (playingIndex == -1) {
            return;
        }

        if (list.size() > 0) {
            AudioModel record = list.get(0);
            throw null;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the index without notifying, so the caller must refresh the rows itself.
     */
    public void updatePlayingIndex(int index) {
        playingIndex = index;
    }

    public void setInitialized(boolean b) {
        initialized = b;
    }
}
