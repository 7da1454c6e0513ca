/*
 * Holds the child views of one video list row so an adapter can fill them without repeated
 * lookups. The View constructor finds every child by id; the Context constructor inflates the row
 * layout, delegates to it, and then styles the circular download progress and the indeterminate
 * wait spinner in yellow shades. setCircleBg and setCircleColor pass colors on to the
 * AudioProgressBar only when the layout contains one.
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
import com.lorvevia.magictalk.view.RoundCornerNetworkImageView;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;

public class VideoListVideoHolder extends RecyclerView.ViewHolder{

    public RoundCornerNetworkImageView image;
    public TextView name;
    public TextView album;
    public TextView playCount;
    public ImageView downloadImage;
    public AudioProgressBar circleProgressBar;
    public View divider;
    public ImageView chooseImage;
    public ProgressBar progressBar;
    public RelativeLayout downloadFrame;
    public RelativeLayout videoLayout;
    public TextView fileSize;
    public LinearLayout itemLayout;
    public LinearLayout.LayoutParams itemLayoutParams;
    public LinearLayout historyLayout;
    public ImageView historyImage;
    public TextView historyText;

    public LinearLayout cacheTagLayout;
    public ImageView leftTopImage;
    public ImageView rightTopRightImage;
    public ImageView rightTopLeftImage;
    public ImageView leftBottomImage;
    public TextView cachedText;


    /**
     * The three getters read from the given Context's resources on every call instead of caching,
     * so each call reflects that context's current resources.
     */
    public final int getLightYellowColor(Context context){
        return  context.getResources().getColor(R.color.color_FFEA98);
    }
    public final int getDeepYellowColor(Context context){
        return  context.getResources().getColor(R.color.color_FFD531);
    }
    public final Drawable getWaitDrawable(Context context){
        return context.getResources().getDrawable(R.drawable.rote_wait_bg_yellow);

    }
    public VideoListVideoHolder(Context context, ViewGroup parent){
        // Inflating with attachToRoot false gives the view the parent's layout params while
        // leaving attachment to the RecyclerView; the styling calls must come after this() because
        // the fields are only assigned inside the View constructor.
        this(LayoutInflater.from(context).inflate(R.layout.item_video_list_video, parent, false));
        setCircleColor(getDeepYellowColor(context));
        setCircleBg(getLightYellowColor(context));
        // The spinner is styled without a null check, so the row layout must contain
        // pbar_item_video_download.
        progressBar.setIndeterminateDrawable(getWaitDrawable(context));
    }

    public VideoListVideoHolder(View viewItem){
        super(viewItem);
        image = (RoundCornerNetworkImageView)viewItem.findViewById(R.id.img_item_video_image);
        name = (TextView)viewItem.findViewById(R.id.tv_item_video_name);
        album = (TextView)viewItem.findViewById(R.id.tv_item_video_album);
        playCount = (TextView)viewItem.findViewById(R.id.tv_item_video_play_count);
        downloadImage = (ImageView)viewItem.findViewById(R.id.img_item_video_download);
        circleProgressBar = viewItem.findViewById(R.id.cpbar_item_video_download);
        divider = viewItem.findViewById(R.id.view_item_video_divier);
        chooseImage = viewItem.findViewById(R.id.item_tablet_video_choose);
        progressBar = viewItem.findViewById(R.id.pbar_item_video_download);
        downloadFrame = viewItem.findViewById(R.id.rlayout_item_video_download_frame);
        videoLayout = viewItem.findViewById(R.id.item_video_layout);
        fileSize = viewItem.findViewById(R.id.file_size);
        itemLayout = viewItem.findViewById(R.id.item_layout);
        // The cast requires item_layout's parent to be a LinearLayout, since the params object's
        // type comes from that parent; any other parent throws ClassCastException. getLayoutParams
        // returns the instance the view itself uses, so this field refers to the row's live
        // params.
        itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();

        historyLayout = viewItem.findViewById(R.id.item_history_ly);
        historyImage = viewItem.findViewById(R.id.history_iv);
        historyText = viewItem.findViewById(R.id.history_tv);

        cacheTagLayout = viewItem.findViewById(R.id.cache_tag_ly);
        leftTopImage = viewItem.findViewById(R.id.left_top_iv);
        rightTopRightImage = viewItem.findViewById(R.id.right_top_iv_right);
        rightTopLeftImage =  viewItem.findViewById(R.id.right_top_iv_left);
        leftBottomImage =  viewItem.findViewById(R.id.left_bottom_iv);
        cachedText = viewItem.findViewById(R.id.tvCached);
    }

    /**
     * circleProgressBar is null when the inflated layout has no cpbar_item_video_download view, so
     * both setters then do nothing instead of throwing.
     */
    public void setCircleBg(int circle_bg) {
        if(circleProgressBar!=null) {
            circleProgressBar.setCircle_bg(circle_bg);
        }
    }
    public void setCircleColor(int circle_color){

        if(circleProgressBar!=null) {

            circleProgressBar.setCircle_color(circle_color);
        }
    }

}
