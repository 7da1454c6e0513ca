package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;

import d.e.a.b_2;
import d.e.a.e_2;
import d.e.a.j.k.h_2;
import d.e.a.j.l.g_2;
import d.e.a.j.m.c.r;
import d.e.a.n.f_2;
import app.StringDecryptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageDisplayer {

    public static void display(Context context, String imgUrl, ImageView imageView) {
        if(isActivityFinished(context)) return;
        try {
            final URL url = new URL(imgUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            b_2.v(context)
                    .j(imageGlideUrl)
                    .l()
                    .y0(imageView);
        } catch (MalformedURLException ignored) {
        }

    }

    public static void displayGif(ImageView imageView, String url) {
        try {
            if (!TextUtils.isEmpty(url) && null != imageView) {
                final URL imgFile = new URL(url);
                final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(imgFile, new g_2() {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                            headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                        return headers;
                    }
                });
                b_2.v(imageView.getContext())
                        .d()
                        .B0(imageGlideUrl)
                        .y0(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView) {
        displayImage(imageUrl, imageView, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImageCommon(ImageView imageView, String url, ImageView.ScaleType scaleType, boolean placeholder, int errorHolder) {
        try {
            if (!TextUtils.isEmpty(url) && null != imageView) {
                e_2<Bitmap> builder = b_2.v(imageView.getContext())
                        .b()
                        .C0(url);

                switch (scaleType) {
                    case CENTER_CROP:
                        builder = builder.d();
                        break;
                    case CENTER_INSIDE:
                        builder = builder.l();
                        break;
                    case FIT_XY:
                        break;
                    default:
                        builder = builder.d();
                        break;
                }
                e_2<Bitmap> bitmapCompatibleBuilder = builder.m(DecodeFormat.PREFER_RGB_565)
                        .g(h_2.c);
                int defaultBg = BgUtil.getInstance().getDefaultBg();
                if (placeholder) {
                    bitmapCompatibleBuilder = bitmapCompatibleBuilder.W(defaultBg);
                }
                if (errorHolder > 0) {
                    bitmapCompatibleBuilder = bitmapCompatibleBuilder.j(errorHolder);
                }
                bitmapCompatibleBuilder.y0(imageView);
            }
        } catch (Exception ignored) {
        }
    }

    public static String formatUrl(String url, int width, int height, String q, String mode) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(StringDecryptor.decrypt(""));
        if (StringDecryptor.decrypt("").equals(mode)) {
            sb.append(StringDecryptor.decrypt(""));
        } else {
            sb.append(StringDecryptor.decrypt(""));
        }

        sb.append(StringDecryptor.decrypt("")).append(String.valueOf(width)).append(StringDecryptor.decrypt(""));
        sb.append(StringDecryptor.decrypt("")).append(String.valueOf(height)).append(StringDecryptor.decrypt(""));
        sb.append(StringDecryptor.decrypt("")).append(q);
        return sb.toString();
    }

    private static void gifFormat(GlideUrl glUrl, ImageView imageView, int errorHolder) {

        int defaultBg = BgUtil.getInstance().getDefaultBg();
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageView.setBackgroundDrawable(null);
        b_2.v(imageView.getContext())
                .j(glUrl)
                .g(h_2.c)
                .W(defaultBg)
                .j(defaultBg)
                .h0(new d.e.a.j.m.c.g_2())
                .y0(imageView);
    }

    public static boolean isActivityFinished(Context mContext) {
        if (null == mContext) {
            return true;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return true;
            }

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        }

        return false;
    }

    public static void loadRoundImage(String url, ImageView img, float roundDP) {
        if (isActivityFinished(img.getContext())) return;
        int defaultBg = BgUtil.getInstance().getDefaultBg();
        try {
            final URL imgFile = new URL(url);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(imgFile, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });

            f_2 requestOptions = new f_2();
            if (roundDP > 0) {
                requestOptions.l0(new d.e.a.j.m.c.g_2(), new r(ScreenUtils.dp2px(roundDP)));
            } else {
                requestOptions.h0(new d.e.a.j.m.c.g_2());
            }
            b_2.v(img.getContext())
                    .j(imageGlideUrl)
                    .W(defaultBg)
                    .j(defaultBg)
                    .g(h_2.c)
                    .a(requestOptions)
                    .y0(img);
        } catch (MalformedURLException ignored) {
        }
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView, int errorHolder) {
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, true, errorHolder);
    }


    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder) {
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, placeholder, -1);
    }

    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder, int errorHolder) {
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, placeholder, errorHolder);
    }

    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder, int errorHolder, ImageView.ScaleType scaleType) {
        displayImage(imageUrl, 0, 0, "", "", imageView, scaleType, placeholder, errorHolder);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, ImageView imageView) {
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= 18 ? "" : "");
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String imageUrl, int width, int height, ImageView imageView, int errorHolder) {
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= 18 ? "" : "");
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, ImageView.ScaleType.CENTER_CROP, true, errorHolder);
    }

    public static void displayImage(String imageUrl, ImageView imageView, ImageView.ScaleType scaleType) {
        displayImage(imageUrl, 0, 0, "", "", imageView, scaleType);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, ImageView imageView, ImageView.ScaleType scaleType) {
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= 18 ? "" : "");
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, scaleType);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, String q, String webpSuffix, ImageView imageView, ImageView.ScaleType scaleType) {
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, scaleType, true, -1);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, String q, String webpSuffix, ImageView imageView, ImageView.ScaleType scaleType, boolean placeholder, int errorHolder) {
        if (null == imageView) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) { //url为空时，设置为错误图
            if (errorHolder > 0) {
                imageView.setImageResource(errorHolder);
            }
            return;
        }
        String url = imageUrl;
        if (!imageUrl.contains(StringDecryptor.decrypt(""))) {
            if (width > 0 && height > 0 && !TextUtils.isEmpty(q)
                    && !TextUtils.isEmpty(webpSuffix)) {
                url = formatUrl(url, width, height, webpSuffix, q);
            }
        }

        if (isActivityFinished(imageView.getContext())) return;

        try {
            final URL glideUrl = new URL(url);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(glideUrl, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            if (url.contains(StringDecryptor.decrypt(""))) {
                gifFormat(imageGlideUrl, imageView, errorHolder);
                return;
            }

            imageView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            e_2<Bitmap> builder = b_2.v(imageView.getContext())

                    .b()
                    .B0(imageGlideUrl);

            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.d();
                    break;
                case CENTER_INSIDE:
                    builder = builder.l();
                    break;
                case FIT_XY:
                    break;
                default:
                    builder = builder.d();
                    break;
            }

            e_2<Bitmap> bitmapCompatibleBuilder = builder
                    .m(DecodeFormat.PREFER_RGB_565)
                    .g(h_2.c);
            int defaultBg = BgUtil.getInstance().getDefaultBg();
            if (placeholder) {
                bitmapCompatibleBuilder = bitmapCompatibleBuilder.W(defaultBg);
            }
            if (errorHolder > 0) {
                bitmapCompatibleBuilder = bitmapCompatibleBuilder.j(errorHolder);
            }
            bitmapCompatibleBuilder.y0(imageView);
        } catch (Exception ignored) {
            if (errorHolder > 0) {
                imageView.setImageResource(errorHolder);
            }
        }
    }

    public static void displayImage(String imageUrl, ImageView imageView, final ImageView.ScaleType scaleType, int placeholderHolder) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (null == imageView) {
            return;
        }
        if (isActivityFinished(imageView.getContext())) return;
        try {
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });

            if (imageUrl.contains(StringDecryptor.decrypt(""))) {
                gifFormat(imageGlideUrl, imageView, placeholderHolder);
                return;
            }

            e_2<Bitmap> builder = b_2.v(imageView.getContext())
                    .b()
                    .B0(imageGlideUrl);

            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.d();
                    break;
                case CENTER_INSIDE:
                    builder = builder.l();
                    break;
                case FIT_XY:
                    break;
                default:
                    builder = builder.d();
                    break;
            }


            e_2<Bitmap> bitmapCompatibleBuilder = builder
                    .m(DecodeFormat.PREFER_RGB_565);
            bitmapCompatibleBuilder.g(h_2.c);
            bitmapCompatibleBuilder.W(placeholderHolder)
                    .y0(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void displayImage(String imageUrl, ImageView imageView, final d.e.a.n.i.g_2<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == imageView) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            b_2.v(imageView.getContext())
                    .b()
                    .B0(imageGlideUrl)
                    .m(DecodeFormat.PREFER_RGB_565)
                    .v0(target);
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    public static void displayImage(Context context, String imageUrl, final boolean centerInside, final d.e.a.n.i.g_2<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            if (centerInside) {
                b_2.v(context)
                        .b()
                        .l()
                        .B0(imageGlideUrl)
                        .v0(target);
            } else {
                b_2.v(context)
                        .b()
                        .B0(imageGlideUrl)
                        .v0(target);
            }
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    public static void displayImage(Context context, String imageUrl, final DecodeFormat decodeFormat, final boolean centerInside, final d.e.a.n.i.g_2<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            if (centerInside) {
                b_2.v(context)
                        .b()
                        .l()
                        .B0(imageGlideUrl)
                        .m(decodeFormat)
                        .v0(target);
            } else {
                b_2.v(context)
                        .b()
                        .B0(imageGlideUrl)
                        .m(decodeFormat)
                        .v0(target);
            }
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    public static void displayImage(Context context, String imageUrl, final boolean centerInside, final f_2 requestOptions, final d.e.a.n.i.g_2 target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context || null == requestOptions) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new g_2() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            if (centerInside) {
                b_2.v(context)
                        .b()
                        .B0(imageGlideUrl)
                        .a(requestOptions)
                        .v0(target);
            } else {
                b_2.v(context)
                        .j(imageGlideUrl)
                        .a(requestOptions)
                        .v0(target);
            }
        } catch (Exception exception) {
        }
    }
}
