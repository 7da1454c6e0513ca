package com.lorvevia.magictalk.ui.phone.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioCopyRightDialog;
import com.lorvevia.magictalk.view.lrc.LrcRow;
import com.lorvevia.magictalk.view.new_lrc.LrcViewNew;
import com.lorvevia.magictalk.view.style.LrcStyle;

import app.StringDecryptor;
import app.audio.model.ProgressHolder;

import com.blankj.utilcode.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioDiscFragment extends UIBaseFragment {

    public LinearLayout discContainer;
    public LrcViewNew lrcView;
    public AppCompatImageView discImage;
    public TextView albumNameText;
    public ImageView albumImage;
    public FrameLayout picBgLayout;
    public View discLayout;
    public TextView copyrightText;
    public ImageView arrowImage;
    public LinearLayout picBgSpaceLayout;

    /**
     * Side of the square disc area in pixels, computed in setupDiscSize and 0 before that.
     */
    public int discSize = 0;

    /**
     * Last audio passed to setAudio; it is applied in onCreateView if it arrived before the view
     * existed.
     */
    public AudioModel audioModel;
    /**
     * Copy of the last lyrics, kept so that onActivityCreated can apply rows delivered before
     * lrcView was bound.
     */
    public List<LrcRow> lrcRows = new ArrayList<>();
    public ConstraintLayout albumLayout;
    public LinearLayout albumTitleLayout;
    /**
     * Kept so that a style set before the views exist is applied by updateAudioInfo later.
     */
    public LrcStyle lrcStyle;

    public static AudioDiscFragment newInstance() {
        return new AudioDiscFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies lyrics that setLrc buffered while lrcView was still null.
        if (!lrcRows.isEmpty()) {
            lrcView.setLrc(lrcRows);
        }
        discContainer.setOnClickListener(v -> EventBus.getDefault().post(new ProgressHolder(2)));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_disc, container, false);

        discContainer = view.findViewById(R.id.disc_container);
        lrcView = view.findViewById(R.id.lrcview);
        lrcView.setTextSizeAndPadding(15, 10, true);

        discImage = view.findViewById(R.id.iv_audio_disc);
        albumNameText = view.findViewById(R.id.album_name_tv);
        albumTitleLayout = view.findViewById(R.id.album_title_ly);
        albumImage = view.findViewById(R.id.ivAlbum);
        picBgLayout = view.findViewById(R.id.lyPicBg);
        discLayout = view.findViewById(R.id.audiodisc_lay);
        copyrightText = view.findViewById(R.id.audiodisc_copyright_introduction);
        picBgSpaceLayout = view.findViewById(R.id.lyPicBgSpace);
        albumLayout = view.findViewById(R.id.clAlbum);
        arrowImage = view.findViewById(R.id.ivArrow);

        // Does nothing while audioModel is still null; setAudio fills it in later.
        updateAudioInfo(audioModel);
        setupDiscSize();
        return view;
    }

    public final void setupDiscSize() {
        discSize = ScreenUtils.getScreenWidth();
        if (discSize > ScreenUtils.getScreenHeight()) {
            discSize = ScreenUtils.getScreenHeight();
        }
        // The compound assignment truncates to int: a 1080 by 2340 screen gives min 1080, and 1080
        // times 0.62 is 669.6, stored as 669.
        discSize *= 0.62;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(discSize, discSize);
        picBgLayout.setLayoutParams(params);
        // The listener is not removed, so fitDiscToHeight runs after every global layout pass.
        picBgSpaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::fitDiscToHeight);
    }

    private void fitDiscToHeight() {
        // Example: a 900 px space with a 400 px lyric view leaves 500, below 669, so the disc area
        // becomes 500 by 500; the code only shrinks it and never grows it back to discSize.
        int height = picBgSpaceLayout.getHeight() - lrcView.getHeight();
        if (height < discSize) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picBgLayout.getLayoutParams();
            params.width = height;
            params.height = height;
            picBgLayout.setLayoutParams(params);
        }
    }

    /**
     * Stores a copy for onActivityCreated and pushes the rows straight to lrcView when it is
     * already bound; rows must not be null, because addAll throws on null.
     */
    public void setLrc(List<LrcRow> rows) {
        lrcRows.clear();
        lrcRows.addAll(rows);
        if (lrcView != null) {
            lrcView.setLrc(rows);
        }
    }

    public void resetLrc() {
        if (lrcView != null) {
            lrcView.reset();
        }
        // Clearing the buffer as well keeps onActivityCreated from restoring the old lyrics.
        lrcRows.clear();
    }

    public void setAudio(AudioModel audio) {
        audioModel = audio;
        updateAudioInfo(audio);
    }

    public void setLrcStyle(LrcStyle lrcStyle) {
        this.lrcStyle = lrcStyle;
        // Without bound views or without a style nothing is drawn; the style stays stored and
        // updateAudioInfo applies it again.
        if (albumLayout == null) {
            return;
        }
        if (lrcStyle == null) {
            return;
        }
        albumLayout.setBackgroundResource(lrcStyle.getResViewBg16());
        arrowImage.setImageResource(lrcStyle.getResViewBgArrow());
    }

    public final void updateAudioInfo(final AudioModel audio) {
        // Does nothing until the views are bound and an audio is given.
        if (discImage != null && audio != null && albumNameText != null) {
            String audioUrl = audio.getImage();
            if (TextUtils.isEmpty(audio.getImage())) {
                discImage.setImageResource(R.drawable.icon_lrc_default);
            } else {
                if (discImage == null) {
                    return;
                }
                ImageDisplayer.loadRoundImage(audioUrl, discImage, 24.0F);
            }

            if (audio.getPlaylists() == null) {
                return;
            }
            albumTitleLayout.setVisibility(View.VISIBLE);
            if (audio.getPlaylists().getCopyright_remind() == 1) {
                discLayout.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_copyright);
                drawable.setBounds(0, 0, Utility.dp2px(14), Utility.dp2px(14));
                copyrightText.setCompoundDrawables(drawable, null, null, null);
                copyrightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioCopyRightDialog audioCopyRightDialog = new AudioCopyRightDialog(getContext());
                        audioCopyRightDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }
                        });
                        audioCopyRightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        audioCopyRightDialog.show();
                    }
                });
            } else {
                discLayout.setVisibility(View.INVISIBLE);
            }

            // Prefers the playlist's new image URL and falls back to its plain image when that URL
            // is empty.
            ImageDisplayer.displayImage(!TextUtils.isEmpty(audio.getPlaylists().getNewImageUrl()) ? audio.getPlaylists().getNewImageUrl() : audio.getPlaylists().getImage(), albumImage, R.drawable.default_audeo_image_square);
            albumNameText.setText(audio.getPlaylists().getName());
            albumNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            albumNameText.setSingleLine(true);
            // The marquee scrolls only while the single-line TextView is selected, so these flags
            // are needed together.
            albumNameText.setSelected(true);
            albumNameText.setFocusable(true);
            albumNameText.setFocusableInTouchMode(true);
            albumTitleLayout.setOnClickListener((v) -> openPlayListOrFinish(audio, v));
            setLrcStyle(lrcStyle);
        }
    }

    private void openPlayListOrFinish(AudioModel audio, View v) {
        try {
            // If a playlist page is already on the back stack, this activity is finished to return
            // to it instead of stacking a second one; if that check throws, a new one is opened.
            if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(AudioPlayListActivity.class)) {
                getActivity().finish();
            } else {
                startPlayListActivity(audio);
            }
        } catch (Exception e) {
            startPlayListActivity(audio);
        }
    }

    public final void startPlayListActivity(AudioModel audioModel) {
        Intent intent = new Intent(getContext(), AudioPlayListActivity.class);
        // Passes the playlist id as a string extra.
        intent.putExtra(StringDecryptor.decrypt(""), String.valueOf(audioModel.getPlaylists().getId()));
        startActivity(intent);
    }
}
