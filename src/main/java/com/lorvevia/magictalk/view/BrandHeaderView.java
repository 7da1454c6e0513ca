/*
 * A brand zone header that inflates its layout, binds its children through ButterKnife and, in
 * render, sizes a banner to the screen width from a BrandStyle, loads the banner, badge and
 * background images, fills the intro text and colors, and wires the play button. A play tap goes
 * through checkAlbum, which checks the network and, depending on a report flag, may first load the
 * album's videos before handing off to playAlbumClick. playAlbumClick resets a two-entry source
 * path and passes the album to PlayPermissionHelper, or posts a NameHolder event when offline.
 */
package com.lorvevia.magictalk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.BrandStyle;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.PlayerListHelper;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.NameHolder;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandHeaderView extends RelativeLayout {

    @BindView(R.id.zone_header)
    public RelativeLayout headerContainer;

    @BindView(R.id.header_image)
    public ImageView headerImage;

    @BindView(R.id.zone_desc)
    public TextView desc;

    @BindView(R.id.zone_icon)
    public ImageView badge;

    @BindView(R.id.btn_play)
    public View btnPlay;

    private String mAnimatedStarId;

    public BrandHeaderView(Context context) {
        super(context);
        init();
    }

    public BrandHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Shows a network toast and stops when offline, and ignores a null album. When
     * ReportConfig.extraInfo equals the decrypted key it loads the first page (offset 0, 20 items)
     * of the album's videos and plays only if at least one comes back; otherwise it plays straight
     * away.
     */
    private void checkAlbum(Album album) {

        if (Utility.isNetWorkError(AppContext.getApplication())) {
            ToastUtils.showShort(AppContext.getApplication().getString(R.string.check_network));
            return;
        }

        if(album != null){
            if (ReportConfig.extraInfo.equals(StringDecryptor.decrypt(""))) {
                PlayerListHelper.getInstance().loadVideoDatas(0, 20, album.getId(), new PlayerListHelper.VideoCallbackWithMessage() {
                    @Override
                    public void callback(List<VideoModel> videoModels) {
                        if(videoModels != null && videoModels.size() > 0){
                            playAlbumClick(album);
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        try {
                            if (message.equals(StringDecryptor.decrypt(""))) {
                                if (getContext() != null) {
                                    new AudioCopyRightDialog(getContext()).show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                playAlbumClick(album);
            }
        }

    }

    /**
     * Every constructor comes through here, so the layout is inflated into this view and the
     * annotated fields are bound before render can be called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Checks the network again because it can run from the video-load callback. The source path is
     * reset to two entries only for a non-null album, while onAlbumChecked is called either way;
     * offline, a NameHolder event goes to the default EventBus instead.
     */
    private void playAlbumClick(Album album) {
        if (Utility.isNetWorkOk(AppContext.getApplication())) {
            if (album != null) {
                SourceController.getInstance()
                        .clearSourcePath()
                        .addSourcePath(StringDecryptor.decrypt(""))
                        .addSourcePath(StringDecryptor.decrypt(""))
                        .setSourceSize(2);

            }
            PlayPermissionHelper.onAlbumChecked(getContext(), album);
        } else {
            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));

        }
    }

    /**
     * Skips all work when the host Activity is finishing or, from API 17, destroyed, so no image
     * loads start for a closed screen.
     */
    public void render(Album album, BrandStyle style, int headerPaddingTop) {


        Context activity = headerImage.getContext();
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) activity).isDestroyed()) {
                    return;
                }
            }
        }
        // The banner height scales with the screen width: a 1080 px screen and a 750x400 banner
        // give a ratio of 1.44 and an image height of 576, and with headerPaddingTop 60 the
        // container becomes 636 px tall.
        float ratio = 1.0f * ScreenUtils.getWidth(activity) / style.getBanner_image_width();
        int headerImageHeight = (int) (ratio * style.getBanner_image_height());
        int viewHeight = headerImageHeight + headerPaddingTop;
        // When params already exist only their height changes, so other layout settings stay;
        // otherwise new RelativeLayout params are created.
        if (headerContainer.getLayoutParams() != null) {
            headerContainer.getLayoutParams().height = viewHeight;
        } else {
            headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight));
        }
        // The top padding is the part of viewHeight above the banner image.
        headerContainer.setPadding(0, headerPaddingTop, 0, 0);

        ImageDisplayer.displayImage(style.getBanner_image_url(), headerImage);

        ImageDisplayer.displayImage(style.getBrand_image_url(), badge);

        // The background request is skipped when ImageDisplayer reports the context's activity as
        // finished.
        if (ImageDisplayer.isActivityFinished(getContext())) {
            return;
        }

        // RGB_565 uses two bytes per pixel instead of four for the background bitmap.
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        ImageDisplayer.displayImage(getContext(), style.getBanner_bg_image_url(),
                true,
                options, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // The bitmap keeps its width but is stretched to viewHeight, then
                            // repeats horizontally and clamps vertically so it fills the full
                            // header width.
                            Bitmap bbb = Bitmap.createScaledBitmap(resource, resource.getWidth(), viewHeight, true);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bbb);
                            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                            headerContainer.setBackground(bitmapDrawable);
                        }
                    }
                });
        // Joins the intro lines with newlines and no trailing one, so two lines "a" and "b" become
        // "a", newline, "b"; a null array leaves the text unchanged.
        if (style.getIntro_text() != null) {
            String introText = "";
            for (int i = 0; i < style.getIntro_text().length; i++) {
                introText +=  style.getIntro_text()[i] + (i == style.getIntro_text().length - 1 ? "" : "\n");
            }
            desc.setText(introText);
        }
        desc.setTextColor(Utility.parseColor(style.getIntro_color()));
        setBackgroundColor(Utility.parseColor(style.getBg_color()));

        // Each render replaces the listener, so a tap uses the album from the latest render; the
        // button is disabled for a second per tap to block repeated starts.
        btnPlay.setOnClickListener((view) -> {
            Utility.disableFor1Second(view);
            checkAlbum(album);
        });

    }

    public void setAnimatedStarId(String animatedStarId) {
        this.mAnimatedStarId = animatedStarId;
    }
}
