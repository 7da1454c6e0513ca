/*
 * Adapter that lets the Matisse picker load images through Glide. Thumbnails, GIF ones included,
 * are decoded as still bitmaps and center-cropped to a resize-by-resize square. Full-size images
 * are fit-centered at high priority, and GIF previews are decoded as animations.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override with the same value twice plus centerCrop fills a square cell and cuts off
        // whatever sticks out.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize,resize)
                .centerCrop()
                .into(imageView);



    }

    /**
     * asBitmap makes a GIF thumbnail show a single still frame instead of playing.
     */
    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize,resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible inside resizeX by resizeY. HIGH priority puts
        // this request ahead of normal-priority loads.
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif makes Glide decode the file as an animated GIF, which matches supportAnimatedGif
        // returning true.
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH).into(imageView);
    }


    public boolean supportAnimatedGif() {
        return true;
    }
}
