/*
 * Row view for one share option. ButterKnife fills the three view fields in the constructor. Each
 * bind sets the name and icon and wires the row's click to the listener.
 */
package com.lorvevia.magictalk.view.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;

public class VideoShareViewHolder extends RecyclerView.ViewHolder
{
    private VideoShareListener mVideoShareListener;
    @BindView(R.id.shareitem_lay)
    public View mainLay;
    @BindView(R.id.shareitem_name)
    public TextView nameView;
    @BindView(R.id.shareitem_img)
    public ImageView imageView;

    public VideoShareViewHolder(View itemView, VideoShareListener sharelistener)
    {
        super(itemView);
        // Must run before onBindViewHolder, which uses the bound fields.
        ButterKnife.bind(this, itemView);

        mVideoShareListener = sharelistener;
    }

    public void onBindViewHolder(VideoShareModel videoShareModel)
    {
        nameView.setText(videoShareModel.name);
        imageView.setImageResource(videoShareModel.img);
        // Re-set on every bind, so a recycled holder reports the model it now shows, not an
        // earlier one.
        mainLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (null != mVideoShareListener)
                {
                    mVideoShareListener.onItemClicked(view, videoShareModel);
                }
            }
        });
    }
}
