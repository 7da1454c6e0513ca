/*
 * Fills a chat row with up to four audio album cells, two per row, using the same hide-then-show
 * pass as the video album holder. Everything is hidden first; any album up to the fourth shows the
 * first row, and index 2 or 3 also shows the second row. Each cell gets its square cover, name and
 * corner tag, plus a tap handler that reports the album and the search key.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;

import java.util.List;

/**
 * 聊天里搜到的音频专辑，最多四个，两行
 */
public class ChatMediaAudioAlbumViewHolder extends BaseViewHolder {

    private AiChatAdapter.OnMessageClickListener mItemClickListener;

    public LinearLayout oneLay;
    public LinearLayout twoLay;
    public View[] mediaAlbumViews;

    public ChatMediaAudioAlbumViewHolder(Context context, int viewType, ViewGroup parent) {
        super(context, viewType, parent);
    }

    @Override
    public void initView(View view) {
        oneLay = view.findViewById(R.id.viewchatmediaplaylist_one_lay);
        twoLay = view.findViewById(R.id.viewchatmediaplaylist_two_lay);
        mediaAlbumViews = new View[]{
                view.findViewById(R.id.viewchatmediaplaylist_1_view),
                view.findViewById(R.id.viewchatmediaplaylist_2_view),
                view.findViewById(R.id.viewchatmediaplaylist_3_view),
                view.findViewById(R.id.viewchatmediaplaylist_4_view)};
    }

    /**
     * The reset matters because the holder is reused: without it, cells from an earlier, longer
     * list would stay visible. Cells are INVISIBLE rather than gone so they keep their place in a
     * half-filled row.
     */
    private void inVisibleView() {
        oneLay.setVisibility(View.GONE);
        twoLay.setVisibility(View.GONE);
        for (View albumView : mediaAlbumViews) {
            albumView.setVisibility(View.INVISIBLE);
        }
    }

    public void render(List<SearchAudioAlbumModel> albums, String searchKey, AiChatAdapter.OnMessageClickListener listener) {
        this.mItemClickListener = listener;
        inVisibleView();
        // There is nothing to show, so both rows stay gone.
        if (albums == null || albums.size() == 0) {
            return;
        }
        for (int i = 0; i < albums.size(); i++) {
            renderItem(i, albums.get(i), searchKey);
        }
    }

    private void renderItem(final int index, final SearchAudioAlbumModel album, final String searchKey) {
        // Only indexes 0 to 3 have a cell, so a fifth album and any later ones are dropped. A null
        // album leaves its own cell hidden but does not shift the others.
        if (index < 0 || index >= mediaAlbumViews.length) {
            return;
        }
        if (album == null) {
            return;
        }

        oneLay.setVisibility(View.VISIBLE);
        // Example: with two albums only the first row shows; a third album at index 2 opens the
        // second row.
        if (index >= 2) {
            twoLay.setVisibility(View.VISIBLE);
        }

        View albumView = mediaAlbumViews[index];
        albumView.setVisibility(View.VISIBLE);

        // All four cells share these child ids, so the lookups search inside this cell.
        ImageView imageView = albumView.findViewById(R.id.viewchatmediaalbum_1_img);
        TextView textView = albumView.findViewById(R.id.viewchatmediaalbum_1_txt);
        ImageView rightIvRight = albumView.findViewById(R.id.right_top_iv_right);
        String imageUrl = album.getSquare_image_url();
        // Skips the reload when the tag already holds this URL; the square cover is requested at
        // 65×65 dp.
        if (imageView.getTag() == null || !imageView.getTag().equals(imageUrl)) {
            imageView.setTag(imageUrl);
            ImageDisplayer.displayImage(imageUrl, Utility.dp2px(65), Utility.dp2px(65), imageView);
        }
        textView.setText(TextUtils.isEmpty(album.getName()) ? "" : album.getName());
        TagUtil.setTag(null, rightIvRight, null, null, null, album.getSquare_image_url_corner());

        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMediaAudioAlbumClicked(album, searchKey);
                }
            }
        });
    }
}
