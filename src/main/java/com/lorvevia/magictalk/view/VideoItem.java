/*
 * Renders one album as a tile: the inflated view_brand_video_item layout shows the album's title
 * or name, its image, and text and border colors from its first BrandStyle. A click goes through
 * checkAlbum(), which stops with a toast when offline. Otherwise, depending on
 * ReportConfig.extraInfo, it either plays at once or first loads videos for the album and plays
 * only if some come back. playAlbumClick() records the source path and hands the album to
 * PlayPermissionHelper, or posts a NameHolder event on EventBus when the network is unavailable.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.BrandStyle;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.PlayerListHelper;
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

public class VideoItem extends RelativeLayout {
    public VideoItem(Context context) {
        super(context);
        init();
    }

    public VideoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @BindView(R.id.vide_recommend)
    public TextView mRecommend;
    @BindView(R.id.item_iv_play_list_image)
    public RoundedImageView mVideoImg;

    @BindView(R.id.item_tv_play_list_title)
    public TextView mVideoName;

    @BindView(R.id.bg)
    public View bg;
    /**
     * Every constructor comes here, so the layout is inflated and its fields are bound however the
     * view is created.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_video_item, this);
        ButterKnife.bind(this);
    }


    public void render(Album album, String source, int position){
        // INVISIBLE keeps the tile's space in its parent, so a missing album does not shift the
        // surrounding layout.
        if (album == null || album.getFitstBrandStyle() == null){
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);

        if (TextUtils.isEmpty(album.getTitle())) {
            mVideoName.setText(album.getName());
        }else {
            mVideoName.setText(album.getTitle());
        }
        mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(album.getNewImageUrl(), mVideoImg);

        final BrandStyle brandStyle = album.getFitstBrandStyle();

        mVideoName.setTextColor(Utility.parseColor(brandStyle.getAlbum_title_color()));

        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_round);

        // Tinting a mutated fresh copy made from the constant state keeps the color from spreading
        // to other uses of bg_blue_round that share that state.
        Drawable.ConstantState constntState  = vectorDrawable.getConstantState();

        Drawable wrap = DrawableCompat.wrap(constntState  == null ? vectorDrawable : constntState.newDrawable()).mutate();
        wrap.setBounds(0,0,vectorDrawable.getIntrinsicWidth(),vectorDrawable.getIntrinsicHeight());
        DrawableCompat.setTint(wrap, Utility.parseColor(brandStyle.getAlbum_border_color()));
        bg.setBackgroundDrawable(wrap);

        // The listener captures this album, source and position, and a later render() with a valid
        // album replaces it.
        setOnClickListener(v -> {
            Utility.disableFor1Second(v);
            checkAlbum(album, source, position);
        });
    }



    private void checkAlbum(Album album, String fragment , int pos) {
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            ToastUtils.showShort(AppContext.getApplication().getString(R.string.check_network));
            return;
        }

        if (album != null) {
            if (ReportConfig.extraInfo.equals(StringDecryptor.decrypt(""))) {
                // The call passes the arguments 0 and 20. Only a non-empty result leads to
                // playback; a null or empty result does nothing.
                PlayerListHelper.getInstance().loadVideoDatas(0,20, album.getId(), new PlayerListHelper.VideoCallbackWithMessage() {
                    @Override
                    public void callback(List<VideoModel> t) {
                        //检查版权成功，播放
                        if (t != null && t.size() > 0) {
                            playAlbumClick(album);
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        try {
                            // A null message throws here and is dropped by the empty catch, and so
                            // is any failure while showing the dialog.
                            if (msg.equals(StringDecryptor.decrypt(""))) {
                                //版权提示框
                                if (getContext() != null) {
                                    new AudioCopyRightDialog(getContext()).show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }else {
                playAlbumClick(album);
            }

        }
    }

    private void playAlbumClick(Album album) {
        if (Utility.isNetWorkOk(AppContext.getApplication())) {
            // Only the source path reset depends on a non-null album; onAlbumChecked() below is
            // called either way.
            if (album != null) {
            SourceController.getInstance().clearSourcePath()
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .setSourceSize(2);
            }
            PlayPermissionHelper.onAlbumChecked(getContext(), album);
        } else {
            // When offline, the failure is reported as a NameHolder event on the default EventBus
            // for whichever subscriber handles it.
            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
        }

    }

}
