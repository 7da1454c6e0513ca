/*
 * Shows recommended audio albums as rounded cards. Each card's fill, title colour and playing
 * animation depend on whether its playlist is the one in the global AudioPlayerState.
 * createBackground and isPlaying both consult that state, so a card's look changes only when the
 * card is rebound. Taps go through onItemClick to the optional AlbumClickListener with the row's
 * position and album. The caller sets the colour strings and the activity as public fields before
 * binding.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.audio.AudioSceneBean;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

public class RecommendAlbumAdapter extends BaseRecyclerAdapter<AudioSceneBean.AlbumsBean> {
    public Activity activity;
    public AlbumClickListener listener;

    /**
     * Fill colours for playing and idle cards. They go to Color.parseColor, so they must be in a
     * form it accepts, such as #RRGGBB, or binding throws IllegalArgumentException.
     */
    public String playingColor;
    public String defaultColor;
    /**
     * Optional tint for the playing backdrop; a null or empty value skips the colour filter.
     */
    public String playingFilterColor;

    protected RecommendAlbumAdapter() {
        super(null);
    }

    /**
     * Builds a new drawable on every call, so each bound card gets its own instance, with corners
     * of 32dp converted to pixels.
     */
    public Drawable createBackground(int playlistId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = Utility.dp2px(32);
        gradientDrawable.setCornerRadius(radius);
        if (isPlaying(playlistId)) {
            gradientDrawable.setColor(Color.parseColor(playingColor));
        } else {
            gradientDrawable.setColor(Color.parseColor(defaultColor));
        }

        return gradientDrawable;
    }

    public boolean isPlaying(int playlistId) {
        // With no current player state nothing counts as playing, so every card draws as idle.
        AudioPlayerState current = AudioPlayerState.getCurrent();
        return current != null && current.getPlaylistId() == playlistId;
    }

    private void onItemClick(int position, AudioSceneBean.AlbumsBean item, View v) {
        // A null listener means taps are ignored.
        if (listener!= null){
            listener.onItemClick(v, position, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AlbumViewHolder2) {
            AudioSceneBean.AlbumsBean album;
            // A null list or a position past its end binds nothing, and neither does a null album
            // below.
            if (this.mDataList == null || this.mDataList.size() <= position) {
                return;
            } else {
                album = this.mDataList.get(position);
            }
            if (album == null) {
                return;
            }
            AlbumViewHolder2 mHolder = (AlbumViewHolder2) holder;

            // The album captured here belongs to this bind; a later rebind of the holder replaces
            // the listener with the new row's album.
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, album, v);
                }
            });

            int playlistId = album.getPlaylist_id();
            mHolder.root.setBackground(createBackground(playlistId));

            //title
            mHolder.title.setText(album.getTitle());

            //cover
            ImageDisplayer.display(activity, album.getCover(), mHolder.cover);

            //playing
            if (isPlaying(playlistId)) {
                //动效
                mHolder.animRoot.setVisibility(View.VISIBLE);
                // startAnimation casts this drawable to AnimationDrawable, so the resource set
                // here must be of that type.
                mHolder.playingAnim.setImageResource(R.drawable.bbx_audio_play_anim_yellow);
                startAnimation(mHolder.playingAnim);
                //背景过滤

                if (!TextUtils.isEmpty(playingFilterColor)) {
                    mHolder.playingBg.setColorFilter(Color.parseColor(playingFilterColor));
                }


                // Title colours are applied only when activity is set, because the colour
                // resources are read through it.
                if (this.activity != null) {
                    mHolder.title.setTextColor(activity.getResources().getColor(R.color.color_FFD531));
                }

            } else {
                mHolder.animRoot.setVisibility(View.GONE);
                if (activity != null) {
                    mHolder.title.setTextColor(activity.getResources().getColor(R.color.color_8F98B5));
                }
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder2(parent);
    }

    public final void startAnimation(ImageView animation) {
        AnimationDrawable animDrawable = (AnimationDrawable) animation.getDrawable();
    }

    public static class AlbumViewHolder2 extends BaseViewHolder {
        public RelativeLayout root;
        public ImageView cover;
        public TextView title;
        public ImageView playingBg;
        public FrameLayout animRoot;
        public ImageView playingAnim;

        /**
         * Inflates with the parent's own context, so this holder needs no state from the adapter.
         */
        public AlbumViewHolder2(ViewGroup parent) {
            super(parent.getContext(), R.layout.item_audio_recommend_album_layout, parent);
        }

        @Override
        public void initView(View itemView) {
            root = itemView.findViewById(R.id.rl_album_bg);
            cover = itemView.findViewById(R.id.iv_album);
            title = itemView.findViewById(R.id.tv_album);
            animRoot = itemView.findViewById(R.id.fl_anim_root);
            playingBg = itemView.findViewById(R.id.iv_playing_bg);
            playingAnim = itemView.findViewById(R.id.iv_playing_anim);
        }
    }

    public interface AlbumClickListener{
        void onItemClick(View v, int position, AudioSceneBean.AlbumsBean item);
    }
}
