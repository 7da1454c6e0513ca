/*
 * Holds the views of one audio row in a downloadable list and styles its download widgets. The
 * view-only constructor finds the views and sets the play animation drawable. The context
 * constructor also inflates item_audio_list and colors the circular progress bar and the wait
 * spinner from resources. renderDuration formats a duration given in seconds as minutes and
 * seconds.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;

import app.AppContext;
import app.StringDecryptor;

public class AudioListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Declared as View but cast to AudioProgressBar wherever it is used.
     */
    public View progressBar;
    public TextView nameText;
    public ImageView downloadImg;
    public ImageView playImg;
    public View divider;
    public TextView fileSizeText;
    public RelativeLayout downloadContainer;
    public LinearLayout statusContainer;
    public ImageView statusImg;
    public TextView statusText;
    public TextView indexText;
    /**
     * Index given at construction; it stays fixed for the holder's life, even when RecyclerView
     * rebinds the holder to other positions.
     */
    public final int itemIndex;
    public ProgressBar waitBar;
    public ImageView chooseImg;
    public TextView durationText;

    public AudioListViewHolder(View itemView, int index) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_item_audio_name);
        downloadImg = itemView.findViewById(R.id.img_item_audio_download);
        playImg = itemView.findViewById(R.id.img_item_audio_play);
        divider = itemView.findViewById(R.id.view_item_audio_divier);
        fileSizeText = itemView.findViewById(R.id.file_size);
        downloadContainer = itemView.findViewById(R.id.rl_item_audio_download);
        statusContainer = itemView.findViewById(R.id.rl_item_audio_status);
        statusImg = itemView.findViewById(R.id.img_item_audio_status);
        statusText = itemView.findViewById(R.id.status_tv);
        indexText = itemView.findViewById(R.id.audio_item_index);
        // The cast throws ClassCastException if the view at this id is not an AudioProgressBar;
        // null passes the cast and is handled by the setters' checks.
        progressBar = (AudioProgressBar) itemView.findViewById(R.id.cpbar_item_audio_download);
        waitBar = itemView.findViewById(R.id.pbar_item_video_download);
        itemIndex = index;
        // Gives every row the orange play animation drawable; nothing here starts the animation.
        playImg.setImageResource(R.drawable.bbx_audio_play_anim_orange);
        chooseImg = itemView.findViewById(R.id.item_tablet_video_choose);
        durationText = itemView.findViewById(R.id.duration);
    }

    public AudioListViewHolder(Context context, ViewGroup parent, int index) {
        this(LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false), index);
        // The circle color comes from the status color and the circle background from the download
        // color, both read from resources each time a holder is made. waitBar is used without a
        // null check, so the layout must contain it.
        setCircleColor(getStatusColor(context));
        setCircleBg(getDownloadColor(context));
        waitBar.setIndeterminateDrawable(getWaitDrawable(context));
    }

    public final int getDownloadColor(Context context) {
        return context.getResources().getColor(R.color.color_FFD531);
    }

    public final Drawable getWaitDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rote_wait_bg_yellow);
    }

    public final int getStatusColor(Context context) {
        return context.getResources().getColor(R.color.color_FFEA98);
    }

    /**
     * Both setters do nothing when the layout has no progress bar.
     */
    public void setCircleBg(int value) {
        if (progressBar != null) {
            ((AudioProgressBar) progressBar).setCircle_bg(value);
        }
    }

    public void setCircleColor(int value) {
        if (progressBar != null) {
            ((AudioProgressBar) progressBar).setCircle_color(value);
        }
    }

    /**
     * 显示时长
     */
    public void renderDuration(long duration) {
        // Example: 3725 seconds gives minute 62 and second 5, so only the seconds get the
        // single-digit prefix. Zero or a negative value hides the text view.
        if (duration > 0) {
            durationText.setVisibility(View.VISIBLE);
            int minute = (int) (duration / 60);
            int second = (int) (duration % 60);
            String minStr = "";

            if (minute < 10) {
                minStr = StringDecryptor.decrypt("VQ==") + minute;
            } else {
                minStr = minute + "";
            }
            String secondStr = "";
            if (second < 10) {
                secondStr = StringDecryptor.decrypt("VQ==") + second;
            } else {
                secondStr = second + "";
            }
            durationText.setText(String.format(AppContext.getApplication().getResources().getString(R.string.duration), minStr, secondStr));
        } else {
            durationText.setVisibility(View.GONE);
        }
    }
}
