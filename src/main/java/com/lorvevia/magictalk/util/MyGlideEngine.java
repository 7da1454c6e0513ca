package com.lorvevia.magictalk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import d.e.a.b_2;
import d.v.a.c.a;

public class MyGlideEngine implements a {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        b_2.v(context)
                .b()
                .A0(uri)
                .X(placeholder)
                .V(resize,resize)
                .d()
                .y0(imageView);



    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        b_2.v(context)
                .b()
                .A0(uri)
                .X(placeholder)
                .V(resize,resize)
                .d()
                .y0(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        b_2.v(context)
                .i(uri)
                .V(resizeX, resizeY)
                .Y(Priority.HIGH)
                .l()
                .y0(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        b_2.v(context)
                .d()
                .A0(uri)
                .V(resizeX, resizeY)
                .Y(Priority.HIGH).y0(imageView);
    }


    public boolean supportAnimatedGif() {
        return true;
    }
}
