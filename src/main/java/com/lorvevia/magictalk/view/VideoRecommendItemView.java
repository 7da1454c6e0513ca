/*
 * Circular image view that loads a remote picture through Glide. setImageUrl wraps the URL and a
 * header provider in an ImageGlideUrl. Glide then decodes it as a bitmap, center-crops it and
 * draws it into this view, showing a grey placeholder until it arrives.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lorvevia.magictalk.util.ImageGlideUrl;

import com.bumptech.glide.load.model.Headers;

import app.StringDecryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoRecommendItemView extends CircleImageView {

    public VideoRecommendItemView(Context context) {
        this(context, null);
    }

    public VideoRecommendItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        try {
            // The anonymous Headers builds a new map on every getHeaders call, so each request
            // reads the decrypted values afresh.
            ImageGlideUrl glideUrl = new ImageGlideUrl(new URL(url), new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    // The map gets its one entry only when the decrypted header name is non-empty;
                    // otherwise the request carries no extra headers.
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });

            // Glide.with(getContext()) ties the load to that context's lifecycle. The placeholder
            // is grey 0x666666 at alpha 100 of 255, about 39% opaque.
            com.bumptech.glide.Glide.with(getContext()).asBitmap()
                    .load(glideUrl).centerCrop().placeholder(
                    new ColorDrawable(
                            Color.argb(
                                    100,
                                    0x66,
                                    0x66,
                                    0x66))).into(this);
        } catch (MalformedURLException ignore) {
            // malformed URL: the image is left unchanged
        }

    }
}
