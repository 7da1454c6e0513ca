/*
 * Shows recommended audio playlists in up to two rows, with the second row rendered from the
 * fourth item onward.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.view.AudioAlbumItemRow;

import java.util.List;

public class AudioRecommendHolder extends RecyclerView.ViewHolder {

    public AudioAlbumItemRow firstRow;
    public AudioAlbumItemRow secondRow;

    public AudioRecommendHolder(@NonNull View itemView) {
        super(itemView);
        firstRow = itemView.findViewById(R.id.row0);
        secondRow = itemView.findViewById(R.id.row1);
        firstRow.setClickListener((playIndex, albumItem) -> {
        });
        secondRow.setClickListener((playIndex, albumItem) -> {
        });
    }

    /**
     * A null or empty list returns before touching visibility, so the rows keep whatever they
     * showed before. With 3 or fewer items only the first row shows. With 5 items, the second row
     * becomes visible and renders from index 3.
     */
    public void bindRecommendations(List<AudioPlaylistModel> albumItemModels) {
        if (albumItemModels == null || albumItemModels.size() == 0) {
            return;
        }
        if (albumItemModels.size() <= 3) {
            secondRow.setVisibility(View.GONE);
        } else {
            secondRow.setVisibility(View.VISIBLE);
        }
        firstRow.renderRecommend(albumItemModels, 0);
        if (albumItemModels.size() > 3) {
            secondRow.renderRecommend(albumItemModels, 3);
        }

    }
}
