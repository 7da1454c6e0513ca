/*
 * Prepares images for WeChat sharing and routes a Share object either to a picture-only share or
 * to a full link share. share(Share, ...) resolves the bitmap first: it uses one already set,
 * decodes a local file path, or loads the image URL through ImageDisplayer and continues in the
 * load callback. The bitmap is stored back on the Share before title, content and URL choose the
 * route. getInstance builds a new initialized client on every call, so callers share no client
 * state. Two helpers scale a bitmap to a width and re-encode one under a size limit.
 */
package com.lorvevia.magictalk.util.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.StringDecryptor;

import java.io.ByteArrayOutputStream;

public class WeChatClient {

    public static final String WX_APP_ID = StringDecryptor.decrypt("");

    public static final int THUMB_SIZE = 200;
    public static final int THUMB_MINI_SIZE = 450;
    private final Activity activity;

    public static WeChatClient getInstance(Activity activity) {
        WeChatClient client = new WeChatClient(activity);
        client.init();
        return client;
    }

    public static void jumpWeChat(Context context, String id, String type) {
    }

    public WeChatClient(Activity activity) {
        this.activity = activity;
    }

    public static void openMiniProgram(Activity activity, String path, String appId) {
        WeChatClient client = WeChatClient.getInstance(activity);
        boolean isWXAppInstalled = client.isWXAppInstalled();
        if (!isWXAppInstalled) {
            ToastUtils.show(activity, R.string.weixin_login_not_installed, Toast.LENGTH_SHORT);
        }
    }

    public void init() {
    }

    /**
     * Keeps the aspect ratio by deriving the height from dstWidth, multiplying before dividing to
     * limit integer truncation: a 400 by 300 thumb at width 200 gets 200 * 300 / 400 = 150. A null
     * thumb returns null, and the thumb's width must be non-zero.
     */
    public Bitmap createBitmapToShare(Bitmap thumb, int dstWidth) {
        if (thumb == null) {
            return null;
        }
        // 缩放图片
        int destHeight = dstWidth * thumb.getHeight() / thumb.getWidth();
        return Bitmap.createScaledBitmap(thumb, dstWidth, destHeight, true);
    }

    /**
     * 压缩图片
     *
     * @param maxKb 压缩后的大小限制
     */
    public static Bitmap createBitmapThumbnail(Bitmap bmp, int maxKb) {
        // The first encode is PNG, whose quality argument is ignored because PNG is lossless; only
        // if that is too big does the loop switch to JPEG.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int w = 100;
        byte[] bytes = output.toByteArray();
        // Sizes are compared in whole kilobytes, so 33,700 bytes counts as 32 and passes a maxKb
        // of 32. JPEG quality runs 100, 90 and down to 20, at most nine passes, and stops at 10
        // without encoding, so the last output can still exceed maxKb.
        while (bytes.length / 1024 > maxKb && w != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, w, output);
            w -= 10;
            bytes = output.toByteArray();
        }
        // Decoding restores the full pixel dimensions, so maxKb limits the encoded bytes and the
        // JPEG loss, not the returned bitmap's memory.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void share(Share share, boolean isCircle, boolean isToMiniProgram) {
        if (share == null || activity == null) {
            return;
        }
        if (share.getBitmap() == null) {
            // 本地分享图片路径
            if (share.getImagePath() != null) {
                // The decoded file is stored on the Share so the routing below reads it through
                // getBitmap like the other branches.
                share.setBitmap(BitmapFactory.decodeFile(share.getImagePath()));
                // With no title, content or URL the image is shared alone; this local branch does
                // not look at isToMiniProgram, whereas the URL branch below sends a mini program
                // share down the full route even without text.
                if (TextUtils.isEmpty(share.getTitle())
                        && TextUtils.isEmpty(share.getContent())
                        && TextUtils.isEmpty(share.getUrl())) {
                    shareImage(share.getBitmap(), isCircle);
                } else {
                    share(share.getTitle(), share.getContent(), share.getUrl(),
                            share.getBitmap(), share.getsId(), share.getId(),
                            isCircle, isToMiniProgram, share.getMiniProgramPath());

                }
            } else {
                // Returns before any image load starts when ImageDisplayer reports the activity
                // finished.
                if (ImageDisplayer.isActivityFinished(activity)) {
                    return;
                }
                try {
                    // The share completes inside onResourceReady once the image arrives; if no
                    // resource is delivered nothing is shared, and an exception while starting the
                    // load is caught and dropped.
                    ImageDisplayer.displayImage(activity, share.getImageUrl(), false,
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (activity != null && resource != null) {
                                        share.setBitmap(resource);
                                        if (TextUtils.isEmpty(share.getTitle())
                                                && TextUtils.isEmpty(share.getContent())
                                                && TextUtils.isEmpty(share.getUrl())
                                                && !isToMiniProgram) {
                                            shareImage(share.getBitmap(), isCircle);
                                        } else {
                                            share(share.getTitle(), share.getContent(),
                                                    share.getUrl(), share.getBitmap(),
                                                    share.getsId(), share.getId(), isCircle,
                                                    isToMiniProgram, share.getMiniProgramPath());
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                }
            }
        } else {
            // A bitmap already on the Share goes straight to the full share, even when title,
            // content and URL are all empty.
            share(share.getTitle(), share.getContent(), share.getUrl(),
                    share.getBitmap(), share.getsId(), share.getId(),
                    isCircle, isToMiniProgram, share.getMiniProgramPath());
        }
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public void share(String title, String description, String link, Bitmap bitmap,
                      long sId, long id, boolean isCircle,
                      boolean isMiniProgram, String miniProgramPath) {
    }

    public void shareImage(Bitmap bitmap, boolean isCircle) {
    }

    public void pay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, String packageStr, String type) {
    }

    public void pay(String miniProgramPath) {
    }

    public void login() {
    }
}
