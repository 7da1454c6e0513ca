/*
 * Paints each tab of a SmartTabLayout with its album's picture. The tab at selectedPosition gets
 * the selected cover and is marked selected, and the rest get the unselected cover. Pictures load
 * asynchronously, so each tab is updated when its bitmap arrives.
 */
package com.lorvevia.magictalk.view.search;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.magictalk.data.video.SongAlbumBean;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

/**
 * Picture tabs: each tab of a SmartTabLayout shows its album's picture, the "selected" picture
 * for the selected tab and the "unselected" one for the others.
 */
public class SmartTabLayoutUtil {

    public static void setTabDrawable(SmartTabLayout tabLayout, int selectedPosition, List<SongAlbumBean> albums) {
        if (tabLayout == null || albums == null) {
            return;
        }
        // Tabs past the album count are not touched; a selectedPosition outside the list, like -1,
        // leaves every tab unselected.
        for (int i = 0; i < albums.size(); i++) {
            View tab = tabLayout.getTabAt(i);
            SongAlbumBean album = albums.get(i);
            if (tab == null || album == null) {
                // A null tab or album skips that index only.
                continue;
            }
            String url = i == selectedPosition ? album.getCover_selected() : album.getCover_unselect();
            tab.setSelected(i == selectedPosition);
            ImageDisplayer.displayImage(tab.getContext(), url, true, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(tab.getResources(), resource);
                    // An ImageView tab shows the picture as content; any other tab shows it as
                    // background, with a TextView's label cleared first so only the picture shows.
                    if (tab instanceof ImageView) {
                        ((ImageView) tab).setImageDrawable(drawable);
                    } else {
                        if (tab instanceof TextView) {
                            ((TextView) tab).setText("");
                        }
                        tab.setBackground(drawable);
                    }
                }
            });
        }
    }
}
