/*
 * Lays out one row of up to three album tiles from a playlist list, starting at a given offset,
 * and passes a tap on any tile to one row-level listener. A parent calls setCategoy, setPure and
 * setClickListener, then calls render or renderRecommend for each row. render passes the stored
 * category and pure flag down to every tile, while renderRecommend gives each tile a white title
 * colour instead. Each tile is told its absolute list position, so its click reports that position
 * onward.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

import java.util.List;

public class AudioAlbumItemRow extends RelativeLayout implements AudioAlbumItemView.IOnclickListener {
    /**
     * The three tile views in layout order; the array's length sets how many items one row shows.
     */
    @BindViews({R.id.audio_album_item_0, R.id.audio_album_item_1, R.id.audio_album_item_2})
    public AudioAlbumItemView[] audioAlbumItemViews;
    public ItemClickListener mClickListener;
    private boolean recommend;
    private boolean isPure;
    private CategoryTabBean defaultCategory;

    public AudioAlbumItemRow(Context context) {
        super(context);
        init();
    }

    public AudioAlbumItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAlbumItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view must come before binding, so the three tile ids exist when the
        // array is filled.
        LayoutInflater.from(getContext()).inflate(R.layout.audio_album_item_row, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(AudioPlaylistModel data, int index) {
        if (mClickListener != null) {
            mClickListener.itemClick(index, data);
        }
    }

    /**
     * i is the list index of this row's first tile, and tile j shows dataList[i + j]. For example,
     * with 7 items and i = 6, tile 0 shows item 6, and tiles 1 and 2 become INVISIBLE, so they
     * still take their space and tile 0 stays in place. A null or empty list hides the whole row
     * with GONE instead.
     */
    public void render(List<AudioPlaylistModel> dataList, int i, AudioPathModel audioPathModel) {

        if (dataList == null || dataList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        recommend = false;
        final int length = audioAlbumItemViews.length;
        for (int j = 0; j < length; j++) {
            final int index = i + j;
            if (index < dataList.size()) {
                audioAlbumItemViews[j].setVisibility(VISIBLE);
                final AudioPlaylistModel audioPlaylistModel = dataList.get(index);
                audioAlbumItemViews[j].render(audioPlaylistModel, defaultCategory, this, audioPathModel, isPure);
                // Stores the absolute position; the tile's click handler reads it when tapped and
                // adds one.
                audioAlbumItemViews[j].set(index);
            } else {
                audioAlbumItemViews[j].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Slices the list the same way as render, but uses the recommendation render: white titles,
     * and no category, path model or pure flag.
     */
    public void renderRecommend(List<AudioPlaylistModel> dataList, int i) {

        if (dataList == null || dataList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        recommend = true; //音频推荐 数据
        final int length = audioAlbumItemViews.length;
        for (int j = 0; j < length; j++) {
            final int index = i + j;
            if (index < dataList.size()) {
                audioAlbumItemViews[j].setVisibility(VISIBLE);
                final AudioPlaylistModel audioPlaylistModel = dataList.get(index);
                audioAlbumItemViews[j].render(audioPlaylistModel, getResources().getColor(R.color.white), this);
                audioAlbumItemViews[j].set(index);
            } else {
                audioAlbumItemViews[j].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Takes effect only on later render calls; tiles already drawn keep the category they were
     * given.
     */
    public void setCategoy(CategoryTabBean categoryTabBean) {
        defaultCategory = categoryTabBean;
    }

    public void setClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * When true, tiles pass the caller's AudioPathModel through unchanged on click instead of
     * building one from the tile position.
     */
    public void setPure(boolean p) {
        this.isPure = p;
    }

    /**
     * realIndex is one-based, the tile's list position plus one.
     */
    public interface ItemClickListener {
        void itemClick(int realIndex, AudioPlaylistModel data);
    }
}
