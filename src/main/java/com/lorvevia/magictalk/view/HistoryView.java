/*
 * Inflates a horizontal list and fills it with one list, newest first, merged from the watched
 * albums that CacheHelper returns and the listened playlists in the local audio history table.
 * refresh runs once in the constructor and can be called again. It replaces the adapter's items
 * and hides the whole view when the merged list is empty.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.HistoryVideoAudio;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.ui.phone.adapter.MineHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页的观看/收听历史（横向）：本地库里看过的专辑和听过的专辑，最近的在前；没有历史时不显示
 */
public class HistoryView extends LinearLayout {

    private final MineHistoryAdapter adapter;

    public HistoryView(Context context) {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_history, this);
        RecyclerView list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new MineHistoryAdapter(context);
        list.setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        List<HistoryVideoAudio> items = new ArrayList<>();
        try {
            List<AlbumExtra> videos = CacheHelper.getLocalAlbumHistoryDataAndExtra();
            List<AudioPlaylistModel> audios = new ArrayList<>(LocalDatabaseHelper.getHelper().getAudioHistoryDAO().queryForAll());
            // Only the audio list is sorted here, newest update time first; the video list is used
            // in the order CacheHelper returns it, so the merge below is in time order only if
            // that list is too.
            audios.sort((o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
            int v = 0;
            int a = 0;
            while (v < videos.size() || a < audios.size()) {
                HistoryVideoAudio item = new HistoryVideoAudio();
                // Two-pointer merge that takes the newer head, with ties going to the video. Video
                // times 9, 5 and audio times 7, 5 yield V9, A7, V5, A5.
                if (a >= audios.size() || (v < videos.size()
                        && videos.get(v).getmAlbum().updateTime >= audios.get(a).getUpdateTime())) {
                    item.setAlbumExtra(videos.get(v++));
                } else {
                    item.setPlaylistModel(audios.get(a++));
                }
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.replaceAll(items);
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }
}
