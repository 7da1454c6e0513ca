/*
 * Compact playback bar with a round track icon, a title, a play/pause progress control and a
 * playlist button; it is inflated from a layout and starts INVISIBLE until its controller shows
 * it. Taps on the icon or title open the lyrics screen, the list button opens the playlist dialog
 * on the current FragmentActivity, and every tap, background included, is passed on to the
 * AudioMediaViewListener. Setters post their updates to the target views, and a tag on the icon
 * records the loaded URL so the same image is not fetched again. The content height is published
 * through a static BehaviorSubject.
 */
package com.lorvevia.magictalk.view.audio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioModelImgInfo;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.util.AppManager;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.view.AudioPlayListControlView;
import com.lorvevia.magictalk.view.audio.play.AudioPlayerControllerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.StringDecryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 控制器媒体信息view
 */

public class AudioMediaView extends ConstraintLayout implements AudioPlayerControllerView.ControllerListener ,
        View.OnClickListener {

    private CircleImageView audioMediaIcon;
    private TextView audioMediaTitle;
    private AudioPlayerControllerView audioMediaController;
    private ImageView audioMediaList;
    private ObjectAnimator rotationAnim;
    private ConstraintLayout contentGroup;
    private AudioMediaViewListener mListener;
    /**
     * This subject is static and shared by all instances. It holds the latest positive content
     * height and emits only on change, so a late subscriber gets the current value at once.
     */
    public static BehaviorSubject<Integer> heightSubject = BehaviorSubject.create();
    public AudioMediaView(Context context) {
        this(context, null);
    }

    public AudioMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_audio_media, this, true);
        initView();
    }

    private void initView() {
        audioMediaIcon = findViewById(R.id.audio_media_icon);
        audioMediaTitle = findViewById(R.id.audio_media_title);
        audioMediaController = findViewById(R.id.audio_media_controller);
        audioMediaList = findViewById(R.id.audio_media_list);
        contentGroup = findViewById(R.id.clContent);
        audioMediaController.setControllerListener(this);
        audioMediaList.setOnClickListener(this);
        audioMediaIcon.setOnClickListener(this);
        audioMediaTitle.setOnClickListener(this);
        contentGroup.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.viewClickAction();
            }
        });
        initTheme();


        // Global layout callbacks fire often; the checks skip zero heights and heights equal to
        // the last one published.
        contentGroup.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (contentGroup.getHeight()>0)
                if (heightSubject.getValue() == null ||contentGroup.getHeight()!=heightSubject.getValue()) {
                    heightSubject.onNext(contentGroup.getHeight());
                }
        });

        // The bar stays hidden until the controller sets it VISIBLE.
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化主题
     */
    public void initTheme() {
        audioMediaList.setImageResource(R.drawable.icon_audio_media_list_bbk);
        audioMediaController.setMediaResource(R.drawable.icon_media_audio_bbk_play, R.drawable.icon_media_audio_bbk_pause);
        audioMediaController.setProgressTheme(Color.parseColor(StringDecryptor.decrypt("")), Color.parseColor(StringDecryptor.decrypt("")));
    }

    @Override
    public boolean audioPlayOrPause(boolean play, boolean userFrom) {
        // Play or pause is allowed unless the shown title equals the same decrypted text that
        // initAudioTitle sets when the title is empty.
        return !StringDecryptor.decrypt("").equals(audioMediaTitle.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_media_icon || id == R.id.audio_media_title) {
            String title = audioMediaTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            LrcActivity.startWithLrc(getContext(), false, title);
        } else if (id == R.id.audio_media_list) {
            showListDialog();
        }
        // The listener is told of every click, so the controller restarts its auto-hide timer
        // after any interaction.
        if (mListener != null) {
            mListener.viewClickAction();
        }
    }

    /**
     * 初始化音频图标
     */
    public void initAudioIcon() {
        // The check is posted to the icon's queue; if no URL has been recorded in the tag by then,
        // the default launcher image is set.
        audioMediaIcon.post(() -> {
            if (TextUtils.isEmpty((String) audioMediaIcon.getTag(R.id.audio_media_icon_tag))) {
                setAudioIcon("");
            }
        });
    }

    /**
     * 初始化音频标题
     */
    public void initAudioTitle() {
        // Posted like the icon check; an empty title is replaced with the default text.
        audioMediaTitle.post(() -> {
            if (TextUtils.isEmpty(audioMediaTitle.getText().toString())) {
                audioMediaTitle.setText(StringDecryptor.decrypt(""));
            }
        });
    }

    /**
     * Does nothing when there is no current activity or it is not a FragmentActivity, because the
     * dialog needs a support fragment manager.
     */
    private void showListDialog() {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            AudioPlayListControlView dialog = new AudioPlayListControlView();
            dialog.show(fragmentActivity.getSupportFragmentManager(), StringDecryptor.decrypt(""));
        }
    }

    /**
     * 开始旋转
     */
    private void startPlayAnim(){
        // Created once: one full turn every 8 s, at linear speed, repeating without end. Start is
        // skipped while it is already running.
        if (rotationAnim == null) {
            rotationAnim = ObjectAnimator.ofFloat(audioMediaIcon,
                    StringDecryptor.decrypt(""), 0, 360);
            rotationAnim.setDuration(8 * 1000);
            rotationAnim.setInterpolator(new LinearInterpolator());
            rotationAnim.setRepeatCount(-1);
            rotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        if (!rotationAnim.isRunning()) {
            rotationAnim.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopPlayAnim() {
        if (rotationAnim != null && rotationAnim.isRunning()) {
            rotationAnim.cancel();
        }
        // Cancel leaves the icon at its current angle, so it is turned back to 0 over 200 ms.
        audioMediaIcon.animate().rotation(0f).setDuration(200).start();
    }

    /**
     * An empty URL shows the launcher image and clears the tag. A URL equal to the tag returns
     * early, but the tag is set only when a load succeeds, so a failed or still running load lets
     * the same URL be requested again.
     */
    public void setAudioIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            audioMediaIcon.setImageResource(R.drawable.app_launcher_round);
            audioMediaIcon.setTag(R.id.audio_media_icon_tag, "");
            return;
        }
        String iconTag = (String) audioMediaIcon.getTag(R.id.audio_media_icon_tag);
        if (!TextUtils.isEmpty(iconTag) && iconTag.equals(url)) {
            return;
        }
        // The target size is 48 dp converted to pixels and is used for both width and height.
        int dp2px = ScreenUtils.dp2px(48);
        RequestOptions options = new RequestOptions();
        audioMediaIcon.post(() -> ImageDisplayer.displayImage(getContext(), url, false, options, new SimpleTarget<Drawable>(dp2px, dp2px) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                audioMediaIcon.setImageDrawable(resource);
                audioMediaIcon.setTag(R.id.audio_media_icon_tag, url);
            }
        }));
    }

    /**
     * Falls back to the horizontal image from the ext info when the main image is empty. A null
     * audio, or no image at all, gives the default icon.
     */
    public void setAudioIcon(AudioModel audio) {
        if (audio == null) {
            setAudioIcon("");
            return;
        }
        String image = audio.getImage();
        if (TextUtils.isEmpty(image)) {
            AudioModelImgInfo ext = audio.getExt();
            if (ext != null) {
                image = ext.getHor_image();
            }
        }
        setAudioIcon(image);
    }

    public void setAudioProgress(int progress) {
        // Updates are posted, so they run later on the UI thread in the order they were called.
        audioMediaController.post(() -> audioMediaController.setProgress(progress));
    }

    public void setAudioPlayOrPause(boolean playing) {
        audioMediaController.post(() -> audioMediaController.playOrPause(playing));
    }

    public void setAudioTitle(String title) {
        audioMediaTitle.post(() -> audioMediaTitle.setText(title));
    }

    public void setMarginBottom(int px) {
        // Negative values are ignored, so a negative value keeps the current margin. The cast
        // requires contentGroup's layout params to be ConstraintLayout params.
        if (px < 0) {
            return;
        }
        LayoutParams param = (LayoutParams) contentGroup.getLayoutParams();
        param.bottomMargin = px;
        contentGroup.setLayoutParams(param);
    }

    public void updateControllerView() {
        audioMediaController.post(() -> audioMediaController.requestLayout());
    }


    public interface AudioMediaViewListener {

        void viewClickAction();

    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null stops click
     * forwarding.
     */
    public void setAudioMediaViewListener(AudioMediaViewListener listener) {
        mListener = listener;
    }
}
