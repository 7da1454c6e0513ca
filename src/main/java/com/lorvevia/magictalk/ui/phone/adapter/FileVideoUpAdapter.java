/*
 * Lists UpVideoInfo items with a cover, a name and a checkbox that appears only while deleteMode
 * is on. Outside that mode, a long press posts a message on EventBus and a plain click does
 * nothing. Inside it, each click toggles the item in checkedItems, redraws and posts a different
 * message. Callers switch the mode with setDeleteMode, can check or clear every row, and read the
 * selection back as a count or as a comma-joined string of paths.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.UpVideoInfo;
import com.lorvevia.magictalk.util.ImageDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我上传的视频；长按进入删除模式（消息 309），勾选变化时发消息 308
 */
public class FileVideoUpAdapter extends BaseAdapter<UpVideoInfo, FileVideoUpAdapter.FileVideoUpHolder> {

    /**
     * setDeleteMode is the path that also empties the selection when leaving the mode and redraws
     * the rows.
     */
    public boolean deleteMode;
    /**
     * Stores the checked items themselves, which contains and remove match using UpVideoInfo
     * equality.
     */
    public final List<UpVideoInfo> checkedItems = new ArrayList<>();

    public FileVideoUpAdapter(Context context) {
        super(context);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        if (!deleteMode) {
            checkedItems.clear();
        }
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        // Returns -1 when delete mode is off, so a caller can tell that apart from zero checked
        // items.
        return deleteMode ? checkedItems.size() : -1;
    }

    public void clearChecked() {
        checkedItems.clear();
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean check) {
        checkedItems.clear();
        if (check) {
            // Checking all adds every item currently in the adapter's data; items added later stay
            // unchecked.
            checkedItems.addAll(getDatas());
        }
        notifyDataSetChanged();
    }

    /**
     * Items with an empty path are skipped without leaving a stray separator. For example, paths
     * a, empty and b give "a,b", and no usable paths give an empty string.
     */
    public String getCheckedFilePaths() {
        StringBuilder paths = new StringBuilder();
        for (UpVideoInfo info : checkedItems) {
            if (TextUtils.isEmpty(info.getPath())) {
                continue;
            }
            if (paths.length() > 0) {
                paths.append(',');
            }
            paths.append(info.getPath());
        }
        return paths.toString();
    }

    /**
     * Wraps the code in an android.os.Message taken from the shared pool and posts it on the
     * default EventBus, where subscribers for Message receive it.
     */
    public static void postMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    @Override
    public FileVideoUpHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileVideoUpHolder(mContext, R.layout.item_file_video_up, parent);
    }

    @Override
    public void bindHolder(final UpVideoInfo info, @NonNull FileVideoUpHolder holder, int position) {
        if (info == null) {
            return;
        }
        holder.nameView.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        ImageDisplayer.displayImage(info.getCover(), holder.coverView, R.drawable.default_video_image);
        holder.checkView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.checkView.setImageResource(checkedItems.contains(info) ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unseleted);
        // In delete mode the handler returns false, so the long press is not consumed. This
        // handler never changes deleteMode itself.
        holder.itemView.setOnLongClickListener(v -> {
            if (deleteMode) {
                return false;
            }
            postMessage(309);
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (!deleteMode) {
                return;
            }
            // Toggles the item's membership, then redraws all rows so the checkbox icons match,
            // then posts 308 so listeners can read the count again.
            if (checkedItems.contains(info)) {
                checkedItems.remove(info);
            } else {
                checkedItems.add(info);
            }
            notifyDataSetChanged();
            postMessage(308);
        });
    }

    public static class FileVideoUpHolder extends BaseViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public ImageView checkView;

        public FileVideoUpHolder(Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public void initView(View itemView) {
            coverView = itemView.findViewById(R.id.file_video_cover);
            nameView = itemView.findViewById(R.id.file_video_name);
            checkView = itemView.findViewById(R.id.file_video_check);
        }
    }
}
