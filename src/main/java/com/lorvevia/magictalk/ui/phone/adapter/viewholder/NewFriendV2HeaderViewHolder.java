/*
 * Binds the header of a friend page: an icon placed below the status bar whose aspect ratio
 * follows the image's own width and height, a background stretched to the header height and tiled
 * sideways, and a play button that reports the bound model to the FeedCallback. initView runs once
 * to look up the views and attach the click listener. bind then stores the model and posts both
 * image loads to run later on the UI thread. The click handler reads the model field at tap time,
 * so it reports the model from the most recent bind, or null before the first one.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.FriendImageMode;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.AppManager;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.ui.gallery.listener.FeedCallback;

public class NewFriendV2HeaderViewHolder extends BaseViewHolder {


    public ImageView imgIconView;
    public ImageView headerBgView;
    public ImageView playButtonView;

    /**
     * May be null; each use checks it before calling.
     */
    public final FeedCallback listener;
    public FriendModel model;

    public NewFriendV2HeaderViewHolder(Context context, int layoutId, ViewGroup parent, FeedCallback callback) {
        super(context, layoutId, parent);
        this.listener = callback;
    }

    @Override
    public void initView(View itemView) {
        imgIconView = (ImageView) itemView.findViewById(R.id.imgIcon);
        headerBgView = (ImageView) itemView.findViewById(R.id.headerBg);
        playButtonView = (ImageView) itemView.findViewById(R.id.playButton);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgIconView.getLayoutParams();
        // The top margin equals the current activity's status bar height, which moves the icon
        // down below the status bar.
        params.topMargin = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(AppManager.getInstance().currentActivity());

        playButtonView.setOnClickListener(v -> {
            Utility.disableFor1Second(v);
            if(listener != null) {
                listener.onFriendClick(model);
            }
        });
    }

    public void bind(FriendModel model) {
        this.model = model;
        FriendImageMode image = model.getImage();
        FriendImageMode bg_image = model.getBg_image();

        // Both loads are posted so they run after bind returns, on the UI thread; loadBackground
        // reads the header's measured height at that later moment.
        imgIconView.post(() -> loadImage(image));

        headerBgView.post(() -> loadBackground(bg_image));
    }


    private void loadImage( FriendImageMode image) {
        try{
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgIconView.getLayoutParams();
            // A zero width or height skips the division and uses the decrypted string alone as the
            // ratio.
            if(image.getWidth() == 0 || image.getHeight() == 0) {
                params.dimensionRatio = StringDecryptor.decrypt("");
            } else {
                double temp1 = image.getWidth();
                double temp2 = image.getHeight();
                // The values are doubles so the division stays fractional: a 1080 by 1920 image
                // gives 0.5625 here, where int division would give 0, before lastDigitValue(ratio,
                // 2) processes it.
                double ratio = temp1/temp2;
                double tempRation = Utility.lastDigitValue(ratio, 2);
                params.dimensionRatio = String.format(StringDecryptor.decrypt(""), tempRation);
            }


            // The params were changed after the view was laid out, so re-setting them requests a
            // new layout and applies the new ratio.
            imgIconView.setLayoutParams(params);
            // Clearing to transparent stops a recycled holder from showing the previous friend's
            // icon while the new one loads.
            imgIconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

            // ARGB_8888 keeps the icon's alpha, and the error and placeholder are transparent, so
            // a failed load leaves the icon area empty.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .error(R.color.transparent)
                    .placeholder(R.color.transparent);

            ImageDisplayer.displayImage(context, image.getUrl(), true, options,  new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if(resource == null) {
                        return;
                    }

                    imgIconView.setImageBitmap(resource);

                }
            });
        }catch(Exception e) {

        }

    }

    private void loadBackground(FriendImageMode image) {

        try {
            // The height is captured once, before the request; the callback scales to this value
            // even if the view changes size before the image arrives.
            int height = headerBgView.getMeasuredHeight();

            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565);

            ImageDisplayer.displayImage(context, image.getUrl(), true, options,  new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if(resource == null) {
                        return;
                    }

                    // Only the height changes: a 750x300 image in a 600 px high header becomes
                    // 750x600.
                    Bitmap bitmap = Bitmap.createScaledBitmap(resource,resource.getWidth(), height, true);
                    BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);

                    // REPEAT on X tiles that bitmap across a header wider than 750 px, while CLAMP
                    // on Y only stretches the edge row if the view is taller than the scaled
                    // bitmap.
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                    headerBgView.setBackgroundDrawable(bd);
                }
            });
        }catch(Exception e) {

        }

    }

}
