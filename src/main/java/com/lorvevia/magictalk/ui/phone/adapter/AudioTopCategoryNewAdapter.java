/*
 * Lists category playlists as tiles, each with a cover and a title. A tap builds an AudioPathModel
 * from the tile's position and the playlist's scheme fields. The model is turned into a URI with
 * Utility.getUriForAudioPath, which is then passed to Utility.parseTargetUrl. setData swaps the
 * list and refreshes every row.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import java.util.List;

public class AudioTopCategoryNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from setData, not copied. It stays null until setData is called, and
     * getItemCount treats that as zero rows.
     */
    public List<AudioPlaylistModel> playlists;

    public CategoryTabBean categoryTab;

    public AudioTopCategoryNewAdapter() {
    }

    public void setCategoryTab(CategoryTabBean categoryTab) {
        this.categoryTab = categoryTab;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audiotop_category_new_layout, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * The URL is kept as the view's tag, so rebinding a recycled view with the same cover skips
     * the reload. A different URL replaces the tag and loads a 64dp square image.
     */
    public final void loadCover(String url, ImageView imageView) {
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);
        ImageDisplayer.displayImage(url, Utility.dp2px(64), Utility.dp2px(64), imageView);

    }

    @Override
    public int getItemCount() {
        if (playlists!=null && playlists.size()>0) {
            return playlists.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            // Positions past the end of the list and null entries bind nothing.
            if (playlists!=null && playlists.size()>i) {
                AudioPlaylistModel playlist = playlists.get(i);
                if (playlist != null) {
                    // Covers load only for non-empty URLs. Otherwise the view keeps whatever image
                    // and tag it already had.
                    if (!TextUtils.isEmpty(playlist.getCover())) {
                        loadCover(playlist.getCover(), ((ItemViewHolder) viewHolder).coverView);
                    }
                    ((ItemViewHolder) viewHolder).titleView.setText(playlist.getTitle());

                    viewHolder.itemView.setOnClickListener(v -> {
                        String tname = "";
                        // tname is the first scheme_data entry. It is an empty string when that
                        // list is null or empty.
                        if (playlist.getScheme_data()!=null && playlist.getScheme_data().size()>0) {
                            tname = playlist.getScheme_data().get(0);
                        }
                        AudioPathModel pathModel = new AudioPathModel();

                        // p1 is the 1-based tile position; for example, the first tile (i = 0)
                        // gives "1".
                        pathModel.p1 = String.valueOf(i + 1);
                        pathModel.t = playlist.getScheme_id();
                        pathModel.tn = tname;
                        // Navigation needs an Activity, so a tap on a view whose context is not an
                        // Activity does nothing.
                        if (v.getContext() instanceof Activity) {
                            String uri = Utility.getUriForAudioPath(playlist.getScheme(), pathModel);
                            Utility.parseTargetUrl((Activity) v.getContext(),uri);
                        }
                    });


                }
            }
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public RelativeLayout rootLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_category_root);
            coverView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<AudioPlaylistModel> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }
}
