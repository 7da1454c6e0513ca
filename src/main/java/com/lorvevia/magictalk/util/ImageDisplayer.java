/*
 * Loads remote images through Glide, either into ImageViews or into Glide targets. Nearly every
 * loading path wraps the URL in an ImageGlideUrl whose Headers callback adds one decoded header
 * pair. The many displayImage overloads fill in defaults and lead to the nine-argument version.
 * That version can append size parameters with formatUrl and sends URLs containing a decoded
 * marker to gifFormat. Otherwise it builds a bitmap request with a scale transform, RGB_565
 * decoding, DATA disk caching, a placeholder and an error drawable. isActivityFinished guards
 * several paths so that no load starts for a finishing or destroyed Activity. Failures are
 * swallowed; some paths fall back to an error resource or call onLoadFailed on the target.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.StringDecryptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageDisplayer {

    /**
     * Returns without loading when the context is null or is a finishing or destroyed Activity. A
     * malformed URL is ignored, so the view keeps whatever it showed before. fitCenter scales the
     * whole image to fit inside the view.
     */
    public static void display(Context context, String imgUrl, ImageView imageView) {
        if(isActivityFinished(context)) return;
        try {
            final URL url = new URL(imgUrl);
            // Glide asks this object for headers on each request. The map is rebuilt every time
            // and holds one decoded name/value pair only when the decoded check string is
            // non-empty; otherwise no extra header is sent. The same rule is repeated in every
            // other Headers block below.
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            Glide.with(context)
                    .load(imageGlideUrl)
                    .fitCenter()
                    .into(imageView);
        } catch (MalformedURLException ignored) {
        }

    }

    /**
     * asGif forces GIF decoding, so a still image at the URL fails to load. An empty URL or a null
     * view does nothing, and any exception, including MalformedURLException, is swallowed. There
     * is no isActivityFinished check on this path.
     */
    public static void displayGif(ImageView imageView, String url) {
        try {
            if (!TextUtils.isEmpty(url) && null != imageView) {
                final URL imgFile = new URL(url);
                final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(imgFile, new Headers() {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                            headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                        return headers;
                    }
                });
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(imageGlideUrl)
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView) {
        // Reaches the nine-argument overload with CENTER_CROP, placeholder on, errorHolder -1 (no
        // error drawable) and width and height 0, which skips formatUrl.
        displayImage(imageUrl, imageView, ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Loads the raw URL string without ImageGlideUrl, so no extra header is sent and there is no
     * GIF, resize or Activity check. Otherwise it builds the same bitmap request as the
     * nine-argument displayImage.
     */
    public static void displayImageCommon(ImageView imageView, String url, ImageView.ScaleType scaleType, boolean placeholder, int errorHolder) {
        try {
            if (!TextUtils.isEmpty(url) && null != imageView) {
                RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url);

                // Maps the view scale type to a Glide transform. CENTER_INSIDE becomes fitCenter,
                // FIT_XY adds no transform, and every other type, FIT_CENTER and CENTER included,
                // falls back to centerCrop. A null scaleType throws NullPointerException here, and
                // the catch swallows it, so nothing loads.
                switch (scaleType) {
                    case CENTER_CROP:
                        builder = builder.centerCrop();
                        break;
                    case CENTER_INSIDE:
                        builder = builder.fitCenter();
                        break;
                    case FIT_XY:
                        break;
                    default:
                        builder = builder.centerCrop();
                        break;
                }
                // RGB_565 asks for 2 bytes per pixel instead of 4 for ARGB_8888, which halves
                // bitmap memory at the cost of alpha. DATA caches only the downloaded source
                // bytes, so each target size is decoded again from the disk copy.
                RequestBuilder<Bitmap> bitmapCompatibleBuilder = builder.format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                // The shared default background resource from BgUtil is used as the placeholder.
                int defaultBg = BgUtil.getInstance().getDefaultBg();
                if (placeholder) {
                    bitmapCompatibleBuilder = bitmapCompatibleBuilder.placeholder(defaultBg);
                }
                // Android resource ids are positive, so callers pass -1 or 0 to mean no error
                // drawable.
                if (errorHolder > 0) {
                    bitmapCompatibleBuilder = bitmapCompatibleBuilder.error(errorHolder);
                }
                bitmapCompatibleBuilder.into(imageView);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends a decoded prefix, a mode fragment, then width, height and quality parts, each built
     * from decoded keys and separators. Example: url, 300, 200, q gives url + prefix + mode
     * fragment + key 300 separator + key 200 separator + key q. The method does not check for
     * existing parameters, so callers decide when to use it.
     */
    public static String formatUrl(String url, int width, int height, String q, String mode) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(StringDecryptor.decrypt(""));
        // equals is called on the decoded constant, so a null mode is handled without an exception
        // and takes the else branch.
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

    /**
     * Loads without asBitmap, so Glide chooses the decoder and animated images can play. The
     * result is always center-cropped, and the default background is used as both placeholder and
     * error drawable.
     */
    private static void gifFormat(GlideUrl glUrl, ImageView imageView, int errorHolder) {

        int defaultBg = BgUtil.getInstance().getDefaultBg();
        // Resets the view first so content from an earlier load does not stay behind the new
        // request. setBackgroundDrawable is the older name of setBackground.
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageView.setBackgroundDrawable(null);
        Glide.with(imageView.getContext())
                .load(glUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(defaultBg)
                .error(defaultBg)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .into(imageView);
    }

    /**
     * Treats a null context as finished so that callers skip loading. A context that is not an
     * Activity, such as an application context, is never treated as finished. Glide.with throws
     * for a destroyed Activity, which is why the loaders check this first. isDestroyed exists only
     * from API 17 (JELLY_BEAN_MR1), so on older versions only isFinishing counts.
     */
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

    /**
     * img must not be null, because its context is read before any check. A malformed URL leaves
     * the view unchanged, and the default background is used as both placeholder and error
     * drawable.
     */
    public static void loadRoundImage(String url, ImageView img, float roundDP) {
        if (isActivityFinished(img.getContext())) return;
        int defaultBg = BgUtil.getInstance().getDefaultBg();
        try {
            final URL imgFile = new URL(url);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(imgFile, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });

            RequestOptions requestOptions = new RequestOptions();
            // Rounding is applied after the center crop, so the corners fall on the visible
            // cropped edges. ScreenUtils.dp2px turns roundDP into the pixel radius that
            // RoundedCorners expects. A roundDP of zero or less gives a plain center crop.
            if (roundDP > 0) {
                requestOptions.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(roundDP)));
            } else {
                requestOptions.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
            }
            Glide.with(img.getContext())
                    .load(imageGlideUrl)
                    .placeholder(defaultBg)
                    .error(defaultBg)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(requestOptions)
                    .into(img);
        } catch (MalformedURLException ignored) {
        }
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView, int errorHolder) {
        // Same defaults as the two-argument overload, except that errorHolder is passed on so an
        // empty URL or a failed load shows that resource.
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, true, errorHolder);
    }


    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder) {
        // errorHolder -1 disables the error drawable, so only the placeholder flag differs from
        // the defaults.
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, placeholder, -1);
    }

    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder, int errorHolder) {
        displayImage(imageUrl, 0, 0, "", "", imageView, ImageView.ScaleType.CENTER_CROP, placeholder, errorHolder);
    }

    public static void displayImage(String imageUrl, ImageView imageView, boolean placeholder, int errorHolder, ImageView.ScaleType scaleType) {
        // Zero width and height and an empty q and suffix mean the URL is never resized on this
        // path.
        displayImage(imageUrl, 0, 0, "", "", imageView, scaleType, placeholder, errorHolder);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, ImageView imageView) {
        // q and the suffix come from decoded constants; the suffix source is chosen by API level,
        // JELLY_BEAN_MR2 (18) and above versus older, before decoding. formatUrl is applied only
        // if width and height are both positive.
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : "");
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String imageUrl, int width, int height, ImageView imageView, int errorHolder) {
        // Same as the four-argument sized overload, but with placeholder on and the given error
        // resource.
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : "");
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, ImageView.ScaleType.CENTER_CROP, true, errorHolder);
    }

    public static void displayImage(String imageUrl, ImageView imageView, ImageView.ScaleType scaleType) {
        // Zero width and height make the nine-argument overload skip formatUrl, whatever q and
        // suffix are.
        displayImage(imageUrl, 0, 0, "", "", imageView, scaleType);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, ImageView imageView, ImageView.ScaleType scaleType) {
        String q = StringDecryptor.decrypt("");
        String webpSuffix = StringDecryptor.decrypt(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : "");
        // Sized variant that also takes the scale type; the placeholder is on and there is no
        // error drawable.
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, scaleType);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, String q, String webpSuffix, ImageView imageView, ImageView.ScaleType scaleType) {
        // Defaults to placeholder on and errorHolder -1 (none).
        displayImage(imageUrl, width, height, q, webpSuffix, imageView, scaleType, true, -1);
    }

    /**
     * 显示网络图片/gif
     */
    public static void displayImage(String imageUrl, int width, int height, String q, String webpSuffix, ImageView imageView, ImageView.ScaleType scaleType, boolean placeholder, int errorHolder) {
        // Order of steps: a null view returns at once. An empty URL shows errorHolder if it is
        // positive. The URL may get size parameters. A finished Activity stops the load. A GIF
        // marker sends the request to gifFormat. Otherwise a bitmap request is built.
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
        // Resizing happens only for a URL without the decoded marker, and only when all four
        // inputs are set. Example: width 300, height 200 and non-empty q and suffix are formatted,
        // while width 0 or an empty q leaves the URL as given.
        if (!imageUrl.contains(StringDecryptor.decrypt(""))) {
            if (width > 0 && height > 0 && !TextUtils.isEmpty(q)
                    && !TextUtils.isEmpty(webpSuffix)) {
                url = formatUrl(url, width, height, q, webpSuffix);
            }
        }

        // This check comes after the empty-URL branch, so the error resource can still be set on a
        // view whose Activity is finishing.
        if (isActivityFinished(imageView.getContext())) return;

        try {
            final URL glideUrl = new URL(url);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(glideUrl, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            // The marker is tested on the possibly formatted url, not on imageUrl. A match ignores
            // scaleType and the placeholder flag and uses the gifFormat settings instead.
            if (url.contains(StringDecryptor.decrypt(""))) {
                gifFormat(imageGlideUrl, imageView, errorHolder);
                return;
            }

            imageView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext())

                    .asBitmap()
                    .load(imageGlideUrl);

            // Same scale mapping as displayImageCommon. Here a null scaleType throws into the
            // catch below, which then shows errorHolder.
            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.centerCrop();
                    break;
                case CENTER_INSIDE:
                    builder = builder.fitCenter();
                    break;
                case FIT_XY:
                    break;
                default:
                    builder = builder.centerCrop();
                    break;
            }

            RequestBuilder<Bitmap> bitmapCompatibleBuilder = builder
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            int defaultBg = BgUtil.getInstance().getDefaultBg();
            if (placeholder) {
                bitmapCompatibleBuilder = bitmapCompatibleBuilder.placeholder(defaultBg);
            }
            if (errorHolder > 0) {
                bitmapCompatibleBuilder = bitmapCompatibleBuilder.error(errorHolder);
            }
            bitmapCompatibleBuilder.into(imageView);
        } catch (Exception ignored) {
            // Any failure while building the request, including MalformedURLException, falls back
            // to the error resource when a positive one was given.
            if (errorHolder > 0) {
                imageView.setImageResource(errorHolder);
            }
        }
    }

    /**
     * placeholderHolder is used as the placeholder for bitmaps, but gifFormat receives it in its
     * errorHolder slot. An empty URL, a null view or a finished Activity returns silently. There
     * is no URL resizing and no error drawable, and failures are swallowed.
     */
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
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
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

            RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageGlideUrl);

            // Same mapping as the other switches; a null scaleType lands in the empty catch, so
            // the view is left unchanged.
            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.centerCrop();
                    break;
                case CENTER_INSIDE:
                    builder = builder.fitCenter();
                    break;
                case FIT_XY:
                    break;
                default:
                    builder = builder.centerCrop();
                    break;
            }


            RequestBuilder<Bitmap> bitmapCompatibleBuilder = builder
                    .format(DecodeFormat.PREFER_RGB_565);
            bitmapCompatibleBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            bitmapCompatibleBuilder.placeholder(placeholderHolder)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Delivers the decoded bitmap to target instead of setting a view. The view's context only
     * picks the Glide scope for the request, and there is no finishing check. An empty URL, a null
     * view or any exception reports failure through onLoadFailed(null), so target must not be
     * null.
     */
    public static void displayImage(String imageUrl, ImageView imageView, final com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == imageView) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    return headers;
                }
            });
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageGlideUrl)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(target);
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    /**
     * Context-based variant. centerInside adds fitCenter, and without it no transform is applied.
     * Empty input, a null context or any exception calls onLoadFailed(null).
     */
    public static void displayImage(Context context, String imageUrl, final boolean centerInside, final com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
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
                Glide.with(context)
                        .asBitmap()
                        .fitCenter()
                        .load(imageGlideUrl)
                        .into(target);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(imageGlideUrl)
                        .into(target);
            }
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    /**
     * Same as the previous overload, but the caller chooses the decode format. For example,
     * ARGB_8888 keeps the alpha that RGB_565 would drop.
     */
    public static void displayImage(Context context, String imageUrl, final DecodeFormat decodeFormat, final boolean centerInside, final com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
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
                Glide.with(context)
                        .asBitmap()
                        .fitCenter()
                        .load(imageGlideUrl)
                        .format(decodeFormat)
                        .into(target);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(imageGlideUrl)
                        .format(decodeFormat)
                        .into(target);
            }
        } catch (Exception exception) {
            target.onLoadFailed(null);
        }
    }

    /**
     * Here centerInside only chooses between a bitmap request and Glide's default type, with no
     * fit scaling; any transforms come from requestOptions. The raw SimpleTarget must accept
     * whichever type is loaded. Null arguments report failure, but later exceptions are swallowed
     * without calling onLoadFailed.
     */
    public static void displayImage(Context context, String imageUrl, final boolean centerInside, final RequestOptions requestOptions, final com.bumptech.glide.request.target.SimpleTarget target) {
        try {
            if (TextUtils.isEmpty(imageUrl) || null == context || null == requestOptions) {
                target.onLoadFailed(null);
                return;
            }
            final URL url = new URL(imageUrl);
            final ImageGlideUrl imageGlideUrl = new ImageGlideUrl(url, new Headers() {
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
                Glide.with(context)
                        .asBitmap()
                        .load(imageGlideUrl)
                        .apply(requestOptions)
                        .into(target);
            } else {
                Glide.with(context)
                        .load(imageGlideUrl)
                        .apply(requestOptions)
                        .into(target);
            }
        } catch (Exception exception) {
        }
    }
}
