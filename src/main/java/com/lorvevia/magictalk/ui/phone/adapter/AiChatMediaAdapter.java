/*
 * Renders one media search result as a vertical stack of sections, one row per entry in types, in
 * that order. Each type string is mapped to a view type 1 to 4, and the matching holder then
 * renders the whole list of that kind from searchModel (albums, videos, playlists or audios)
 * together with its search_key. Taps are passed through to the chat's OnMessageClickListener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.view.chat.ChatMediaAlbumViewHolder;
import com.lorvevia.magictalk.view.chat.ChatMediaAudioAlbumViewHolder;
import com.lorvevia.magictalk.view.chat.ChatMediaAudioViewHolder;
import com.lorvevia.magictalk.view.chat.ChatMediaVideoViewHolder;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class AiChatMediaAdapter extends RecyclerView.Adapter {

    public Context context;
    public SearchModel searchModel;
    /**
     * This initial empty list is replaced by the constructor argument, so the row count comes from
     * the caller's list, and that list must not be null.
     */
    public List<String> types = new ArrayList<>();
    public AiChatAdapter.OnMessageClickListener listener;

    public AiChatMediaAdapter(Context context, List<String> types, SearchModel searchModel, AiChatAdapter.OnMessageClickListener listener) {
        this.context = context;
        this.searchModel = searchModel;
        this.types = types;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = types.get(position);
        // Three fixed type markers map to view types 1 to 3. Any other string, including null,
        // falls through to 4, which is the single-audio section.
        if (StringDecryptor.decrypt("VA==").equals(type)) {
            return 1;
        } else if (StringDecryptor.decrypt("Vw==").equals(type)) {
            return 2;
        } else if (StringDecryptor.decrypt("Vg==").equals(type)) {
            return 3;
        }
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatMediaAlbumViewHolder) {
            ChatMediaAlbumViewHolder vh = (ChatMediaAlbumViewHolder) holder;
            // Each section always renders the complete list of its kind, not an item picked by
            // position, so a repeated type string shows the same section twice.
            vh.render(searchModel.albums, searchModel.search_key, listener);
        } else if (holder instanceof ChatMediaVideoViewHolder) {
            ChatMediaVideoViewHolder vh = (ChatMediaVideoViewHolder) holder;
            vh.render(searchModel.videos, searchModel.search_key, listener);
        } else if (holder instanceof ChatMediaAudioAlbumViewHolder) {
            ChatMediaAudioAlbumViewHolder vh = (ChatMediaAudioAlbumViewHolder) holder;
            vh.render(searchModel.playlists, searchModel.search_key, listener);
        } else if (holder instanceof ChatMediaAudioViewHolder) {
            ChatMediaAudioViewHolder vh = (ChatMediaAudioViewHolder) holder;
            vh.render(searchModel.audios, searchModel.search_key, listener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ChatMediaAlbumViewHolder(context, R.layout.view_chat_media_album_layout, parent);
        } else if (viewType == 2) {
            return new ChatMediaVideoViewHolder(context, R.layout.view_chat_media_video_layout, parent);
        } else if (viewType == 3) {
            return new ChatMediaAudioAlbumViewHolder(context, R.layout.view_chat_media_playlist_layout, parent);
        }
        return new ChatMediaAudioViewHolder(context, R.layout.view_chat_media_audio_layout, parent);
    }
}
