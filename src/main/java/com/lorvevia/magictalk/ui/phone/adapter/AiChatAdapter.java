/*
 * Shows a chat conversation as one list of messages and picks one of five row kinds for each: a
 * pending thinking placeholder, a user message, a plain reply, a media search result, or an empty
 * row. All of these share a single list with a selection made of an index and the matching model
 * reference, plus a loading flag. Every mutator keeps that selection consistent and then tells
 * RecyclerView what changed. Layout inflation and the click callbacks are passed to the view
 * holders, which report taps back through OnMessageClickListener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatEmptyViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatLeftMediaViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatLeftViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatRightViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatThinkingViewHolder;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class AiChatAdapter extends RecyclerView.Adapter{

    public Context context;

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder. TYPE_RIGHT is also
     * the fallback there for any other value.
     */
    public final int TYPE_LEFT = 1, TYPE_RIGHT = 2, TYPE_LEFT_MEDIA = 3, TYPE_EMPTY = 4, TYPE_THINKING = 5;

    public List<ChatMsgModel> messages = new ArrayList<>();
    public String sessionId;
    /**
     * Index of the selected row, where -1 means none. It is kept alongside selectedMessage, and
     * binding compares rows with the reference, not the index.
     */
    public int selectedPosition = -1;
    public ChatMsgModel selectedMessage;
    /**
     * Set by showLoading. It is cleared by every method that adds, replaces or selects messages,
     * and it is passed to the left and right holders.
     */
    public boolean loading = false;

    public OnMessageClickListener listener;

    public AiChatAdapter(Context context, String sessionId, OnMessageClickListener listener) {
        this.context = context;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    /**
     * Adds a reply and selects it, unless the network check reports an error, in which case the
     * selection is cleared. Thinking placeholders are removed before the add, so the new message's
     * index is simply size minus 1. Even with a null message the list is refreshed, so a removed
     * placeholder disappears from the screen.
     */
    public synchronized void addMessage(ChatMsgModel msg, boolean removeThinking) {
        try {
            if (removeThinking) {
                removeThinkingMessage();
            }
            if (msg != null) {
                messages.add(msg);
                if (Utility.isNetWorkError(AppContext.getApplication())) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = messages.size() - 1;
                }
                selectedMessage = getSelectedMessage();
                loading = false;
            }
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Adds a message without selecting anything and returns its index. For example, appending to 3
     * messages returns 3. With a null message it returns the previous last index, which is -1 on
     * an empty list, and it also returns -1 if anything throws.
     */
    public synchronized int appendMessage(ChatMsgModel msg, boolean removeThinking) {
        try {
            if (removeThinking) {
                removeThinkingMessage();
            }
            if (msg != null) {
                messages.add(msg);
            }
            selectedPosition = -1;
            selectedMessage = null;
            loading = false;
            notifyDataSetChanged();
            return messages.size() - 1;
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Caps what callers see at the 100 newest messages. For example, with 130 messages it returns
     * indices 30 to 129. The result is a subList view backed by messages, and at 100 or fewer it
     * is the list itself, so changes to the adapter show through it.
     */
    public synchronized List<ChatMsgModel> getMessages() {
        try {
            if (messages.size() > 100) {
                return messages.subList(messages.size() - 100, messages.size());
            }
        } catch (Exception e) {

        }

        return messages;
    }

    /**
     * Returns null for any index outside the list, including -1, so a stale or cleared selection
     * never throws.
     */
    public final ChatMsgModel getSelectedMessage() {
        try {
            if (selectedPosition < 0 || selectedPosition >= messages.size()) {
                return null;
            }
            return messages.get(selectedPosition);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Relies on ChatMsgModel equality, not identity. It returns -1 when the message is absent.
     */
    public int indexOfMessage(ChatMsgModel msg) {
        try {
            if (messages.contains(msg)) {
                return messages.indexOf(msg);
            }
        } catch (Exception e) {

        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The thinking flag is checked first, so a placeholder always renders as TYPE_THINKING
        // whatever its role is. Role 1 means the right-side layout.
        ChatMsgModel msg = messages.get(position);
        if (msg.isThinking()) {
            return TYPE_THINKING;
        } else if (msg.getRole() == 1) {
            return TYPE_RIGHT;
        } else {
            // For other roles, child_role is compared against two fixed markers. The first marker
            // gives the media row only when the attached object is a SearchModel and an empty row
            // otherwise. The second marker always gives an empty row, and anything else gives a
            // plain left row.
            if (StringDecryptor.decrypt("").equals(msg.getChild_role())) {
                Object object = msg.getObject();
                if (object != null && object instanceof SearchModel) {
                    return TYPE_LEFT_MEDIA;
                } else {
                    return TYPE_EMPTY;
                }
            } else if (StringDecryptor.decrypt("").equals(msg.getChild_role())) {
                return TYPE_EMPTY;
            } else {
                return TYPE_LEFT;
            }
        }
    }

    /**
     * Scans from the end and removes only the newest thinking placeholder. Any older ones stay in
     * the list. It does not notify RecyclerView itself, so callers refresh afterwards.
     */
    public final synchronized void removeThinkingMessage() {
        try {
            ChatMsgModel thinkingModel = null;
            for (int i = messages.size() - 1; i >= 0 ;i--) {
                ChatMsgModel msgModel = messages.get(i);
                if (msgModel != null && msgModel.isThinking()) {
                    thinkingModel = msgModel;
                    break;
                }
            }
            if (thinkingModel != null) {
                messages.remove(thinkingModel);
            }
        } catch (Throwable e) {

        }
    }

    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    /**
     * Refreshes only the old and new rows instead of the whole list. For example, moving the
     * selection from 2 to 5 rebinds rows 2 and 5. A network error forces the selection to -1,
     * which clears the highlight.
     */
    public void selectPosition(int position) {
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            position = -1;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        selectedMessage = getSelectedMessage();
        loading = false;
        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Inserts older messages at the top and shifts a valid selection by the number added. For
     * example, with row 4 selected, prepending 10 moves the selection to 14, so the same message
     * stays selected.
     */
    public void prependMessages(List<ChatMsgModel> models) {
        if (models == null) {
            return;
        }
        try {
            if (selectedPosition >= 0 && selectedPosition < messages.size()) {
                selectedPosition += models.size();
            }
            messages.addAll(0, models);
            notifyItemRangeInserted(0, models.size());
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Left and right holders receive the selection state and the loading flag, while media and
        // thinking holders do not. Empty rows get no bind call.
        if (holder instanceof AiChatLeftViewHolder) {
            AiChatLeftViewHolder v = (AiChatLeftViewHolder) holder;
            ChatMsgModel model = messages.get(position);
            v.bind(model, sessionId, position, selectedPosition, model == selectedMessage, loading);
        } else if (holder instanceof AiChatRightViewHolder) {
            AiChatRightViewHolder v = (AiChatRightViewHolder) holder;
            ChatMsgModel model = messages.get(position);
            v.bind(model, position, selectedPosition, model == selectedMessage, loading);
        } else if (holder instanceof AiChatLeftMediaViewHolder) {
            AiChatLeftMediaViewHolder v = (AiChatLeftMediaViewHolder) holder;
            v.bind(messages.get(position), sessionId, position);
        } else if (holder instanceof AiChatThinkingViewHolder) {
            AiChatThinkingViewHolder v = (AiChatThinkingViewHolder) holder;
            v.bind(messages.get(position), sessionId, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            return new AiChatLeftViewHolder(context, R.layout.item_ai_chat_left_layout, parent, listener);
        } else if (viewType == TYPE_LEFT_MEDIA) {
            return new AiChatLeftMediaViewHolder(context, R.layout.item_ai_chat_left_media_layout, parent, listener);
        } else if (viewType == TYPE_EMPTY) {
            return new AiChatEmptyViewHolder(context, R.layout.item_ai_chat_empty_layout, parent);
        } else if (viewType == TYPE_THINKING) {
            return new AiChatThinkingViewHolder(context, R.layout.item_ai_chat_thinking_layout, parent);
        }
        return new AiChatRightViewHolder(context, R.layout.item_ai_chat_right_layout, parent, listener);
    }

    /**
     * Replaces the whole conversation and resets the selection and loading state. A null list
     * leaves the adapter empty.
     */
    public void setData(List<ChatMsgModel> data) {
        try {
            messages.clear();
            if (data != null) {
                messages.addAll(data);
            }
            selectedPosition = -1;
            selectedMessage = null;
            loading = false;
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    public interface OnMessageClickListener {
        void onLeftMsgClicked(ChatMsgModel msg, boolean isSelected);
        void onRightMsgClicked(ChatMsgModel msg, boolean isSelected);
        void onMediaVideoClicked(VideoModel video, String message);
        void onMediaAlbumClicked(Album album, String message);
        void onMediaAudioAlbumClicked(SearchAudioAlbumModel audioAlbum, String message);
        void onMediaAudioClicked(List<AudioModel> audioList, int index, AudioModel audio, String message);
        void onMediaMoreClicked(String message);
    }
}
