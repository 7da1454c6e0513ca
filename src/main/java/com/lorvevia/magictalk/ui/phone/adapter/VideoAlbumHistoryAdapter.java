/*
 * Shows album viewing history entries, each as a cover image and a title, and starts playback of
 * the saved album and video when an entry is tapped with the network up. The adapter hands its
 * sourceId to every holder it creates, and the holder writes that id as the report sync tag before
 * playback. bindData stores the entry in the holder, so the click listener set once in initView
 * always acts on the entry bound most recently. A tap while offline plays nothing and posts a
 * NameHolder event on the default EventBus instead.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.CategoryAlbumHistory;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.StringDecryptor;
import app.audio.model.NameHolder;
import app.report.ReportConfig;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

public class VideoAlbumHistoryAdapter extends BaseAdapter<CategoryAlbumHistory, VideoAlbumHistoryAdapter.VideoAlbumHistoryViewHolder> {

    /**
     * Copied into each holder at creation time, so changing it later affects only holders created
     * afterwards.
     */
    public int sourceId;

    public VideoAlbumHistoryAdapter(Context context, int sourceId) {
        super(context);
        this.sourceId = sourceId;
    }


    @Override
    public void bindHolder(CategoryAlbumHistory data, @NonNull VideoAlbumHistoryViewHolder baseHolder, int position) {
        baseHolder.bindData(data);
    }

    @Override
    public VideoAlbumHistoryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoAlbumHistoryViewHolder(mContext, R.layout.video_album_history_item_layout, parent, sourceId);
    }

    public static class VideoAlbumHistoryViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView title;
        public CategoryAlbumHistory history;
        public int sourceId;

        public VideoAlbumHistoryViewHolder(Context context, int resId, ViewGroup parent, int sourceId) {
            super(context, resId, parent);
            this.sourceId = sourceId;
        }


        /**
         * Null data leaves the previous image, title and history in place, so a tap still acts on
         * the previously bound entry.
         */
        public final void bindData(CategoryAlbumHistory data) {
            if (data == null) {
                return;
            }
            try {
                history = data;
                title.setText(TextUtils.isEmpty(data.getAlbum_name()) ? "" : data.getAlbum_name());
                String url = data.getAlbum_img();
                // A null or empty image url becomes "", so the tag comparison below always has a
                // non-null string to compare.
                url = TextUtils.isEmpty(url) ? "" : data.getAlbum_img();
                // Reload the cover only when the image url changed
                if (image.getTag() == null || !image.getTag().equals(url)) {
                    // The tag records the last requested url, so rebinding to an entry with the
                    // same url skips displayImage and keeps the loaded cover.
                    image.setTag(url);
                    // The image is requested at 157 by 90 dp, converted to pixels.
                    ImageDisplayer.displayImage(url, Utility.dp2px(157), Utility.dp2px(90), image);
                }

            } catch (Exception ex) {
            }
        }

        @Override
        public void initView(View root) {
            image = root.findViewById(R.id.item_video_album_history_img);
            title = root.findViewById(R.id.item_video_album_history_title);

            // The listener is attached once per view and reads the history field at tap time, not
            // at bind time.
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap before any entry is bound does nothing.
            if (history == null) {
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The report tag and video source are global state, set just before the album
                    // and video ids are passed as strings to PlayPermissionHelper.
                    ReportConfig.syncTag = "" + sourceId;
                    PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("");
                    PlayPermissionHelper.onStringsChecked(context, "" + history.getAlbum_id(), "" + history.getVideo_id());
                }
            };
            // The network is checked at tap time, not at bind time.
            boolean netOk = Utility.isNetWorkOk(context);
            if (netOk) {
                runnable.run();
            } else {
                // Offline, nothing plays and the event is left for whatever subscriber handles
                // NameHolder.
                EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
            }
        }
    }
}
