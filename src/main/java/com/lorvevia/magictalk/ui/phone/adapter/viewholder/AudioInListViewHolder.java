/*
 * Holds the views of one track row in an audio album list and formats the track's duration.
 * ButterKnife fills the annotated fields: an index, a playing image, a name, a duration, a
 * download area with a circular progress bar and wait spinner, and a status area with an image and
 * text.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.BoldTextView;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;

import app.AppContext;
import app.StringDecryptor;

public class AudioInListViewHolder  extends RecyclerView.ViewHolder{
    @BindView(R.id.audioinlist_index)
    public TextView mAudioIndex;
    @BindView(R.id.audioinlist_playing)
    public ImageView mAudioPlayerImg;
    @BindView(R.id.audioinlist_name)
    public BoldTextView mAudioNameText;
    @BindView(R.id.audioinlist_duration)
    public TextView mAudioDuration;

    //for download
    @BindView(R.id.audioinlist_download_lay)
    public RelativeLayout mDownloadContainer;
    @BindView(R.id.audioinlist_download_img)
    public ImageView mAudioDownloadImag;
    @BindView(R.id.audioinlist_download_progressbar)
    public AudioProgressBar mAudioDownloadProgress;
    @BindView(R.id.audioinlist_download_wait)
    public ProgressBar mWaitBar;

    //for download status
    @BindView(R.id.audioinlist_status_lay)
    public LinearLayout mStatusContainer;
    @BindView(R.id.audioinlist_status_img)
    public ImageView mStatusImg;
    @BindView(R.id.audioinlist_status_tv)
    public TextView mStatusTv;

    /**
     * Inflates item_audio_album without attaching it to parent, leaving attachment to the
     * RecyclerView.
     */
    public AudioInListViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.item_audio_album,parent,false));
    }
    public AudioInListViewHolder(View item){
        super(item);
        // ButterKnife.bind finds the matching AudioInListViewHolder_ViewBinding and fills every
        // @BindView field; a missing view throws at this point.
        ButterKnife.bind(this,item);
    }
    /**
     * Treats duration as whole seconds: minutes are duration/60 and seconds are the remainder, and
     * any single-digit value gets the same decrypted prefix. Example: 125 gives minute 2 and
     * second 5, both prefixed, which fill the two slots of R.string.duration. From 600 up, minutes
     * print without the prefix. Zero or a negative value hides the view.
     */
    public void  renderDuration(long duration){
        if(duration > 0){
            mAudioDuration.setVisibility(View.VISIBLE);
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
            mAudioDuration.setText(String.format(AppContext.getApplication().getResources().getString(R.string.duration), minStr, secondStr));
        }else {
            mAudioDuration.setVisibility(View.GONE);
        }
    }
}
