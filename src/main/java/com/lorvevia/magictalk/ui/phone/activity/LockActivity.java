/*
 * Shows a lock-screen window over the keyguard with the current time and date, the current audio's
 * name and cover, a blurred copy of the cover as background, and a play-mode toggle, and closes
 * when the root layout reports a finished slide. onCreate binds the views, wires the listeners,
 * reads the current audio from AudioPlayerState, fills in the time and date, and registers a
 * receiver that refreshes them when a broadcast with receiverAction arrives. The cover loads
 * asynchronously, and the blur waits for the root view's next pre-draw so mBlurBg already has its
 * laid-out size. onDestroy releases blurBitmap if it is held and unregisters the receiver.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.BitmapUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.view.lock.SlidingFinishLayout;

import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.ImageSlot;
import app.audio.model.AudioDataEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockActivity extends UIBaseActivity implements SlidingFinishLayout.OnSlidingFinishListener {


    @BindView(R.id.lock_time)
    public TextView tvLockTime;
    @BindView(R.id.lock_date)
    public TextView tvLockDate;

    @BindView(R.id.lock_root)
    public SlidingFinishLayout vLockRoot;

    @BindView(R.id.audio_player_mode)
    public ImageView mAudioPlayerModeImage;
    @BindView(R.id.audio_player_next)
    public ImageView mAudioPlayerNext;
    @BindView(R.id.audio_player_prev)
    public ImageView mAudioPlayerPrev;
    @BindView(R.id.audio_player_play)
    public ImageView mAudioPlayerStop;

    @BindView(R.id.iv_audio)
    public RoundedImageView mAudioImg;

    @BindView(R.id.tv_audio_name)
    public TextView mAudioPlayerName;

    @BindView(R.id.blur)
    public ImageView mBlurBg;
    /**
     * Set only after the cover image has loaded, from the audio at the state's index at that
     * moment.
     */
    public int audioId;

    /**
     * Stays null until registerTimeReceiver runs, which is why unregisterTimeReceiver checks it.
     */
    public DataTimeReceiver timeReceiver;
    public Bitmap blurBitmap = null;

    /**
     * Evaluated once per instance and used both for the intent filter and, through an equal
     * decrypt call, for the action check in DataTimeReceiver.
     */
    public final String receiverAction = StringDecryptor.decrypt("");

    /**
     * The shown code handles 12, 13 and 14; until a click assigns one of them, the int default 0
     * matches no case in onPlayModeChanged and the icon keeps its layout image.
     */
    public int playMode;


    /**
     * Status bar is transparent with light icons, and fitsSystemWindows(false) lets the layout
     * draw under it.
     */
    public static void initStatusBar(Activity activity) {
        ImmersionBar.with(activity).fitsSystemWindows(false).statusBarColor(R.color.transparent).statusBarDarkFont(false).flymeOSStatusBarFontColor(R.color.white).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the activity appear above the keyguard and dismiss it when it is
        // not secure; they are added before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        initStatusBar(this);

        setContentView(R.layout.activity_lock);
        // Binding must come before the calls below, since each of them touches bound view fields.
        ButterKnife.bind(this);
        initView();
        bindClickListeners();
        // This may call finish(), yet onCreate still goes on to register the receiver, so
        // onDestroy always has one to unregister.
        loadCurrentAudio();
        updateTimeAndDate();
        registerTimeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps a second recycle from running on a bitmap that is already
        // freed.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        unregisterTimeReceiver();
    }

    // 更新播放状态
    public void onEventMainThread(ImageSlot event) {
        // Values 2 and 7 show the play icon, and 1, 3, 4 and 6 show the pause icon; any other
        // value leaves the icon unchanged.
        switch (event.spacing) {
            case 2:
            case 7:
                mAudioPlayerStop.setImageResource(R.drawable.icon_play_lock);
                break;
            case 1:
            case 3:
            case 4:
            case 6:
                mAudioPlayerStop.setImageResource(R.drawable.icon_pause_lock);
                break;
        }
    }

    public void onEventMainThread(AudioDataEvent event) {
    }

    public void onEventMainThread(AdapterUpdateEvent event) {
        throw null;
    }

    @Override
    public void onSlidingFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored on the lock screen
    }

    public final void initView() {
        vLockRoot.setOnSlidingFinishListener(this);

    }

    /**
     * Blurs the cover with BitmapUtil.blur(…, 50, 50, 20), then stretches the whole blurred image
     * into an RGB_565 bitmap the size of mBlurBg less the status bar; for example, a 1080x2340
     * view with an 80 px bar gives 1080x2260. If createBitmap throws, for instance because the
     * width or the reduced height is zero or less, the unscaled blurred bitmap is shown instead.
     */
    public final void setBlurBackground(Bitmap currentIamgeBitmap) {
        int statusBarHeight = getStatusBarHeight();
        Bitmap blurredBitmap = BitmapUtil.blur(getApplicationContext(), currentIamgeBitmap, 50, 50, 20);
        try {
            Bitmap finalImage = Bitmap.createBitmap(mBlurBg.getWidth(), (mBlurBg.getHeight() - statusBarHeight), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(finalImage);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(blurredBitmap, new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight()), new Rect(0, 0, finalImage.getWidth(), finalImage.getHeight()), paint);
            mBlurBg.setImageBitmap(finalImage);
        } catch (Exception e) {
            mBlurBg.setImageBitmap(blurredBitmap);
        }
    }

    public final void bindClickListeners() {

        // Cycles 12 → 13 → 14 → 12, and any other value, including the initial 0, goes to 13; the
        // icon is updated before the new mode is saved to AppPreferences.
        mAudioPlayerModeImage.setOnClickListener(new View.OnClickListener() {  // 播放模式 列表循环，单曲循环，随机
            @Override
            public void onClick(View v) {
                switch (playMode) {
                    case 13:
                        playMode = 14;
                        StringDecryptor.decrypt("");
                        break;
                    case 14:
                        playMode = 12;
                        StringDecryptor.decrypt("");
                        break;
                    default:
                        playMode = 13;
                        StringDecryptor.decrypt("");
                        break;
                }
                onPlayModeChanged();
                AppPreferences.getInstance(mActivity).savePlayMode(playMode);
            }
        });

        mAudioPlayerNext.setOnClickListener(new View.OnClickListener() {  // 下一首
            @Override
            public void onClick(View v) {
            }
        });

        mAudioPlayerPrev.setOnClickListener(new View.OnClickListener() {   // 上一首
            @Override
            public void onClick(View v) {

            }
        });

        mAudioPlayerStop.setOnClickListener(new View.OnClickListener() {  // 播放暂停
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The sum reduces to the content view's top: with frame.top 80 and a content top of 80,
     * titleHeight is 0 and 80 is returned, and with a content top of 200 it returns 200.
     */
    public final int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleHeight = contentViewTop - statusBarHeight;
        return statusBarHeight + titleHeight;

    }

    public final void updateTimeAndDate() {
        // The formatted text must contain the split separator at least once; otherwise ds has one
        // element and reading ds[1] throws ArrayIndexOutOfBoundsException.
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
        Date date = new Date();
        String dateStr = format.format(date);
        String[] ds = dateStr.split(StringDecryptor.decrypt(""));
        tvLockTime.setText(ds[0]);
        tvLockDate.setText(ds[1]);
    }

    public final void refreshPlayMode() {
        onPlayModeChanged();
    }

    public final void onPlayModeChanged() {
        // Guards against calls made after unbinding has nulled the view field.
        if (mAudioPlayerModeImage == null) {
            return;
        }
        switch (playMode) {
            case 12:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_order);
                break;
            case 13:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_single);
                break;
            case 14:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_random);
                break;
        }
    }

    /**
     * The field is not cleared afterwards, so this runs once, from onDestroy.
     */
    public final void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
    }

    public final void registerTimeReceiver() {
        timeReceiver = new DataTimeReceiver();
        IntentFilter filter = new IntentFilter();
        //添加广播接收的内容
        filter.addAction(receiverAction);
        // With no permission and a null handler, any sender may deliver the broadcast, and
        // onReceive runs on the main thread, where it can touch the views.
        registerReceiver(timeReceiver, filter, null, null);
    }

    /**
     * This is a non-static inner class so that onReceive can call updateTimeAndDate on the
     * enclosing activity.
     */
    public class DataTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Calling equals on the decrypted constant means a null action simply fails the match.
            if (StringDecryptor.decrypt("").equals(action)) {
                updateTimeAndDate();
            }
        }
    }

    /**
     * Finishes when there is no state, no list, or the index is at or past the list's end;
     * otherwise it shows the name and the current playMode icon, then loads the cover as
     * ARGB_8888.
     */
    public void loadCurrentAudio() {
        AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
        if (audioPlayerState == null || audioPlayerState.getAudios() == null || audioPlayerState.getIndex() >= audioPlayerState.getAudios().size()) {
            finish();
            return;
        }
        mAudioPlayerName.setText(audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getName());
        refreshPlayMode();
        ImageDisplayer.displayImage(this.getApplicationContext(), audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getImage(), DecodeFormat.PREFER_ARGB_8888, false, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Returns without changes if the bitmap is null, so no fields or views are
                // updated.
                if (resource == null) {
                    return;
                }
                mAudioImg.setImageBitmap(resource);
                audioId = audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getId();
                // Runs the blur once, on the next pre-draw after layout, so mBlurBg has a real
                // size; the listener removes itself, and returning true lets drawing continue.
                vLockRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vLockRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                        LockActivity.this.setBlurBackground(resource);
                        return true;
                    }
                });
            }
        });
    }
}
