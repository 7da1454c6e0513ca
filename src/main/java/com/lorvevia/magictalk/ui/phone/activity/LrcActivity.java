/*
 * Shows the currently playing audio in two swappable fragments, a disc view and a lyrics view,
 * together with the progress bar, play-mode button, sleep timer panel, favorite, download, share
 * and playlist-block controls. onCreate binds the views, then initData reads AudioPlayerState,
 * picks the first fragment, fills the progress labels and hands the track to loadLrc. loadLrc
 * looks for lyrics in a Hawk entry, then the local lyrics table, then the network, and may reload
 * the track through Retrofit first. Updates from elsewhere arrive through the greenrobot EventBus
 * onEventMainThread callbacks (play state, download progress, fragment switches, seek previews).
 * The listeners and callbacks share the audioModel, favorited, playMode, timerActive and
 * downloadEvent fields.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.AudioAPI;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioLrcModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.fragment.AudioDiscFragment;
import com.lorvevia.magictalk.ui.phone.fragment.AudioLrcFragment;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.util.LocalTrackUtil;
import com.lorvevia.magictalk.util.ThreadPoolUtil;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AudioPlayListControlView;
import com.lorvevia.magictalk.view.AudioRecommendView;
import com.lorvevia.magictalk.view.ShareBottomPop;
import com.lorvevia.magictalk.view.ShieldAlbumDialog;
import com.lorvevia.magictalk.view.TimerSettingTipsDialog;
import com.lorvevia.magictalk.view.audio.IndicatorSeekBar;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;
import com.lorvevia.magictalk.view.lrc.DefaultLrcBuilder;
import com.lorvevia.magictalk.view.lrc.LrcRow;
import com.lorvevia.magictalk.view.style.LrcStyle;
import com.lorvevia.magictalk.view.style.StyleUtil;
import com.lorvevia.track.TrackSdk;
import com.orhanobut.hawk.Hawk;

import com.gyf.immersionbar.ImmersionBar;
import de.greenrobot.event.EventBus;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioDataEvent;
import app.audio.model.AudioModeChangedEvent;
import lib.app.core.event.ClosePlayerEvent;
import app.audio.model.CountHolder;
import lib.app.core.event.FavoriteRemovedEvent;
import app.audio.model.ImageSlot;
import lib.app.core.event.LrcPageOpenEvent;
import lib.app.core.event.PlayerPageEvent;
import app.audio.model.ProgressHolder;
import app.audio.model.TimedFlag;
import app.audio.model.TrackInfo;
import app.net.request.shield.ShieldManager;
import app.crash.BaseReporter;
import app.crash.Reporter;
import app.crash.ReporterImpl;
import app.text.TextLimiter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the share-click callback because shareCurrentAudio passes this activity to
 * ShareBottomPop as its listener.
 */
public class LrcActivity extends UIBaseActivity implements ShareBottomPop.IShareClickListener {

    /**
     * On its first run, while autoProgress is still true, it marks the timer active and clears the
     * flag. Later runs therefore leave timerActive to the seek and play-state handlers.
     */
    public final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoProgress) {
                setTimerActive(true);
                autoProgress = false;
            }
            if (!timerActive) {
            }
        }
    };

    /**
     * setupImmersionBar passes this bar to titleBarMarginTop so it is pushed below the transparent
     * status bar.
     */
    @BindView(R.id.topbar)
    public RelativeLayout mTopView;

    @BindView(R.id.share)
    public ImageView share;
    @BindView(R.id.loading_view)
    public View loading;

    @BindView(R.id.ivDownload)
    public ImageView ivDownload;

    /**
     * Sleep timer choice bar: onStopTrackingTouch snaps it to 0, 25, 50, 75 or 100, and the
     * confirm button maps each of those stops to a timer mode and duration.
     */
    @BindView(R.id.alarm_seek_bar)
    public IndicatorSeekBar alarmSeekBar;

    /**
     * Holds playback position as a percent from 0 to 100: initData writes a percent into it, and
     * the TimedFlag handler turns a percent back into seconds.
     */
    @BindView(R.id.audio_player_progress)
    public SeekBar seekBar;
    @BindView(R.id.progress_current)
    public TextView currentTextView;
    @BindView(R.id.progress_total)
    public TextView totalTextView;

    @BindView(R.id.audio_player_next)
    public ImageView mAudioPlayerNext;

    @BindView(R.id.audio_player_prev)
    public ImageView mAudioPlayerPrev;

    /**
     * Despite its name this is the play/pause button; the ImageSlot handler swaps its icon between
     * play and pause.
     */
    @BindView(R.id.audio_player_play)
    public ImageView mAudioPlayerStop;

    @BindView(R.id.audio_player_mode)
    public ImageView mAudioPlayerModeImage;

    @BindView(R.id.audio_player_limit)
    public ImageView mAudioPlayerTimeControlImage;

    @BindView(R.id.add_favorite_iv)
    public ImageView mFavoriteIv;

    @BindView(R.id.audio_btn_confirm)
    public TextView audioConfirmBtn;

    @BindView(R.id.title)
    public TextView title;

    /**
     * Sleep timer panel: showTimeControl makes it visible, and the fadeAnimator listener sets it
     * GONE when the fade ends or is cancelled.
     */
    @BindView(R.id.rlayout_audio_time_controll)
    public RelativeLayout mTimeControlLayout;
    @BindView(R.id.recommend_container)
    public AudioRecommendView mRecommenView;
    @BindView(R.id.audio_play_list)
    public ImageView mPlayList;
    @BindView(R.id.lrc_bg)
    public ImageView bg;
    @BindView(R.id.lrc_activity_view)
    public View lrcAcView;

    /**
     * Shows percent progress while a download for this audio is running; pbDownload is the spinner
     * shown right after a task is queued.
     */
    @BindView(R.id.progressDownload)
    public AudioProgressBar progressDownload;

    @BindView(R.id.pbDownload)
    public ProgressBar pbDownload;

    public AudioLrcFragment lrcFragment;
    public AudioDiscFragment discFragment;
    /**
     * Intent extra keys written by startWithLrc and read back in initData; both sides must use the
     * same constants.
     */
    public final static String EXTRA_SHOW_LRC = StringDecryptor.decrypt("");
    public final static String EXTRA_TITLE = StringDecryptor.decrypt("");
    public final static String SHARE_DESC = StringDecryptor.decrypt("");
    /**
     * initData adds the disc fragment first and the lyrics fragment second.
     */
    public final List<UIBaseFragment> fragments = new ArrayList<>(2);
    /**
     * Play mode code: the mode button cycles it through 12, 13 and 14 (see the comment in that
     * listener), updatePlayModeIcon maps it to an icon, and each change is saved to
     * AppPreferences.
     */
    public int playMode;
    /**
     * Decides whether a tap on the favorite button adds or removes; refreshFavoriteState and the
     * add/remove success callbacks keep it in step with the icon.
     */
    public boolean favorited;
    /**
     * True only while a finger is on the progress bar; it is sent inside each TimedFlag and gates
     * the AdapterUpdateEvent handler.
     */
    public boolean trackingTouch = false;
    public TimerSettingTipsDialog timerTipsDialog = null;
    public AudioPlayListControlView playListFragment;
    public AudioModel audioModel;
    /**
     * Last TrackInfo received for the current audio; updateDownloadState compares its endTime with
     * its startTime to draw the download icon and percent.
     */
    public TrackInfo downloadEvent;
    /**
     * Kept so showShieldDialog can tell whether a dialog is already added and avoid adding a
     * second one.
     */
    public ShieldAlbumDialog shieldDialog = null;
    /**
     * The fragment now shown in the lyrics container; showFragment hides it before showing the
     * next one.
     */
    public Fragment currentFragment;
    public boolean autoProgress = true;
    /**
     * Pending scheduled task, if any; cancelTimer cancels it and sets it to null, and startTimer
     * cancels it before starting again.
     */
    public ScheduledFuture timerFuture;
    public boolean timerActive;
    /**
     * Built in initData to animate a float property of the timer panel from 1 to 0 over 500 ms;
     * addListeners attaches the listener that hides the panel afterwards.
     */
    public Animator fadeAnimator;

    /**
     * Posts LrcPageOpenEvent before launching, so an already open instance that receives it
     * finishes itself and the new one takes its place. A null context makes this a no-op.
     */
    public static void start(final Context context) {
        if (null != context) {
            EventBus.getDefault().post(new LrcPageOpenEvent());
            final Intent intent = new Intent(context, LrcActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Adds the two extras read by initData and sets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when the context is not an Activity.
     */
    public static void startWithLrc(Context context, boolean showLrc, String title) {
        if (null != context) {
            EventBus.getDefault().post(new LrcPageOpenEvent());
            final Intent intent = new Intent(context, LrcActivity.class);
            intent.putExtra(EXTRA_SHOW_LRC, showLrc);
            intent.putExtra(EXTRA_TITLE, title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        finish();
    }

    /**
     * Does nothing without a current audio. On success it sets favorited and the orange icon; on
     * failure it only shows the network error toast, so favorited keeps its old value.
     */
    public final void addFavorite() {
        if (audioModel == null) {
            return;
        }
        FavoriteActionUtil.addFavoriteAudio(audioModel, new FavoriteActionUtil.OnActionDone() {
            @Override
            public void onActionSuc() {
                favorited = true;
                mFavoriteIv.setImageResource(R.drawable.collection_orange_h_s28);
                ToastUtils.showCenter(LrcActivity.this,
                        getString(R.string.add_favorite_audio_tip),Toast.LENGTH_SHORT);
            }

            @Override
            public void onActionFail() {
                ToastUtil.showMessage(LrcActivity.this, getString(R.string.net_fail_tip));
            }
        });
    }

    /**
     * Must run after ButterKnife.bind and initData, because it dereferences the bound views and
     * the fadeAnimator created in initData.
     */
    public final void addListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags post a TimedFlag, so setProgress calls made in code (initData,
                // the ImageSlot reset) do not send the position back out. The flag carries the
                // percent and whether the finger is still down.
                if (fromUser) {
                    EventBus.getDefault().post(new TimedFlag(progress, trackingTouch));
                    setTimerActive(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final percent is posted once more, now with trackingTouch false,
                // so subscribers can tell a finished seek from a preview.
                trackingTouch = false;
                EventBus.getDefault().post(new TimedFlag(seekBar.getProgress(), trackingTouch));
            }
        });

        mAudioPlayerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utility.isFastClick drops a tap that follows the previous one too closely, so a
                // rapid double tap counts once.
                if (Utility.isFastClick()) {
                    return;
                }
            }
        });

        mAudioPlayerPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isFastClick()) {
                    return;
                }
            }
        });

        mAudioPlayerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mAudioPlayerModeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 12 to 13, 13 to 14 and 14 back to 12; any unknown value is treated like
                // 12 and becomes 13. For example, a tap in mode 13 sets 14 and shows the
                // random-play toast.
                String des = "";
                // 12 = order, 13 = single circle, 14 = random
                switch (playMode) {
                    case 14:
                        playMode = 12;
                        des = LrcActivity.this.getString(R.string.mode_order_play);
                        StringDecryptor.decrypt("");
                        break;
                    case 13:
                        playMode = 14;
                        des = LrcActivity.this.getString(R.string.mode_random_play);
                        StringDecryptor.decrypt("");
                        break;
                    case 12:
                    default:
                        playMode = 13;
                        des = LrcActivity.this.getString(R.string.mode_single_circle);
                        StringDecryptor.decrypt("");
                        break;
                }

                if (!TextUtils.isEmpty(des)) {
                    ToastUtils.show(mActivity, des, R.layout.disagree_login_treaty_toast_layout, Toast.LENGTH_SHORT);
                }

                // The icon is refreshed before the new mode is saved, so the button shows the new
                // mode even if saving is slow.
                updatePlayModeIcon();
                AppPreferences.getInstance(mActivity).setPlayMode(playMode);
            }
        });

        mAudioPlayerTimeControlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeControl();
            }
        });

        // Hiding the panel on both end and cancel keeps it from staying in the layout at zero
        // opacity, where it could still catch taps; onDestroy's cancel also ends up here.
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTimeControlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mTimeControlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Opens the playlist sheet, unless one is already showing.
        mPlayList.setOnClickListener(view -> {
            showPlayListFragment(view);

        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCurrentAudio();
            }
        });
        // A tap on the panel background closes the timer panel without saving a choice and without
        // the tips dialog.
        mTimeControlLayout.setOnClickListener(view -> onTimeControlClicked(view));

        //设置拖动监听事件，
        alarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // Snaps to the nearest quarter using a step of 100 / 8 = 12.5: up to 12.5 gives 0,
                // up to 37.5 gives 25, up to 62.5 gives 50, up to 87.5 gives 75, and above that
                // gives 100. For example, a release at 40 gives 50.
                int progress = seekbar.getProgress();
                if (progress >= 0 && progress <= (0 + (100 - 0) / 8f)) {
                    setSeekBarProgress(seekbar, 0);
                } else if (progress > (0 + (100 - 0) / 8f) && progress <= (0 + (100 - 0) / 8f * 3)) {
                    setSeekBarProgress(seekbar, 25);
                } else if (progress > (0 + (100 - 0) / 8f * 3) && progress <= (0 + (100 - 0) / 8f * 5)) {
                    setSeekBarProgress(seekbar, 50);
                } else if (progress > (0 + (100 - 0) / 8f * 5) && progress <= (0 + (100 - 0) / 8f * 7)) {
                    setSeekBarProgress(seekbar, 75);
                } else {
                    setSeekBarProgress(seekbar, 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

            }
        });


        // Reads the snapped value: 0 stores mode 21 with 60 minutes and fades the panel without
        // tips. 25, 50, 75 and 100 store mode 23 with 15, 30, 45 or 60 minutes and also show the
        // tips dialog; for example, 50 saves 30 * 60 * 1000 = 1,800,000 ms. Any other value
        // matches no case, so nothing is saved.
        audioConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // 21 = stop at end, 23 = stop after a time span
                switch (alarmSeekBar.getProgress()) {
                    case 0:
                        applyTimer(21, 60 * 60 * 1000L);
                        fadeTimeControl(false);
                        break;
                    case 25:
                        applyTimer(23, 15 * 60 * 1000L);
                        fadeTimeControl(true);
                        break;
                    case 50:
                        applyTimer(23, 30 * 60 * 1000L);

                        fadeTimeControl(true);
                        break;
                    case 75:
                        applyTimer(23, 45 * 60 * 1000L);
                        fadeTimeControl(true);
                        break;
                    case 100:
                        applyTimer(23, 60 * 60 * 1000L);
                        fadeTimeControl(true);
                        break;
                }
            }
        });
        mFavoriteIv.setOnClickListener(view -> toggleFavorite(view));
        ivDownload.setOnClickListener(view -> onDownloadClicked(view));
    }

    /**
     * A new sheet is built unless the previous one is still visible. commitAllowingStateLoss lets
     * the add go through even after the activity state has been saved.
     */
    private void showPlayListFragment(View view) {
        if (playListFragment == null || !playListFragment.isVisible()) {
            playListFragment = new AudioPlayListControlView();
            getSupportFragmentManager().beginTransaction().add(playListFragment, AudioPlayListControlView.class.getSimpleName())
                    .commitAllowingStateLoss();

        }
    }

    private void onTimeControlClicked(View view) {
        fadeTimeControl(false);

    }

    private void toggleFavorite(View view) {
        if (favorited) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    /**
     * Does nothing without an audio. A download_type of 2 only shows the disabled hint.
     */
    private void onDownloadClicked(View view) {

        if (audioModel == null) {
            return;
        }

        if (audioModel.getDownload_type() == 2) {
            ToastUtils.showShort(R.string.download_disable_hint);
            return;
        }

        // Tries three cases in order: existing cached download info is handed to
        // changeAudioDownloadInfo; an audio with no download record gets a record and a new task;
        // an audio that already has a record has its task started by resource.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final int audioId = audioModel.getId();
                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                LocalDatabaseHelper.getHelper();
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put(StringDecryptor.decrypt(""), audioId);
                objectHashMap.put(StringDecryptor.decrypt(""), true);

                final AudioDownloadInfo downloadInfo = CacheHelper.getDownloadInfo(audioModel);
                if (null != downloadInfo) {
                    DownloadHelper.changeAudioDownloadInfo(downloadInfo, DownloadHelper.AUDIO_PAGE_TYPE_player);
                    return;
                }
                if (!DownloadHelper.containsAudioRecord(audioId)) {
                    DownloadHelper.addAudioRecord(audioId);
                    final DownloadTask downloadTask = DownloadHelper.downloadAudio(audioModel, DownloadHelper.AUDIO_PAGE_TYPE_player);
                    if (null != downloadTask) {
                        // The spinner replaces the download icon and percent bar only when the
                        // queue accepts the task; a rejected task leaves the icons as they were.
                        if (DownloadQueue.getInstance().enqueue(downloadTask)) {
                            progressDownload.setVisibility(View.GONE);
                            ivDownload.setVisibility(View.GONE);
                            pbDownload.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    DownloadQueue.getInstance().startTask(audioModel.getResource());
                }

            }
        };
        // run() is called directly, so the whole download step finishes on the calling thread
        // before the database lookup below.
        runnable.run();
        final AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioModel.getId());
        if (null != audioDownloadInfo && audioDownloadInfo.is_finished()) {
            audioDownloadInfo.isExist();
        }
    }

    /**
     * After a login from the block button, checks the playlist again with showAdd false, so the
     * block dialog opens whether or not the playlist is already blocked.
     */
    private void onLoginSuccess(final int type, final User user) {
        checkPlaylistShield(false);
    }

    private void onLoginFailed(int error, String message) {
        ToastUtil.showMessage(getApplicationContext(), StringDecryptor.decrypt(""));
    }

    private void onTimerDialogDismiss(DialogInterface dialogInterface) {
        setupImmersionBar();
    }

    /**
     * Clears timerActive first, so the flag ends up false even when no task is pending.
     * cancel(true) may interrupt a task that is running, and the null lets startTimer see that
     * nothing is pending.
     */
    public void cancelTimer() {
        setTimerActive(false);
        if (null == timerFuture) {
            return;
        }
        timerFuture.cancel(true);
        timerFuture = null;
    }

    /**
     * Runs only for an audio that has a playlist, and only when Utility.getUserStatus is true. In
     * onChecked, showAdd true with an unblocked playlist does nothing. showAdd true with a blocked
     * playlist posts CountHolder(1) and then opens the dialog as blocked. showAdd false always
     * opens the dialog, in the state that was found.
     */
    public final void checkPlaylistShield(boolean showAdd) {
        if (audioModel != null && audioModel.getPlaylists() != null && Utility.getUserStatus()) {
            ShieldManager.getSharedInstance().checkShielded(this.mActivity, audioModel.getPlaylists().getId(),
                    StringDecryptor.decrypt(""), new ShieldManager.ShieldCheckListener() {
                        @Override
                        public void onChecked(boolean shielded) {
                            if (showAdd && !shielded) {
                                return;
                            }
                            if (showAdd) {
                                EventBus.getDefault().post(new CountHolder(1));
                            }
                            showShieldDialog(shielded);
                        }
                    });
        }
    }

    @Override
    public void onShareClick() {
    }

    /**
     * Chooses among three report page names from the page that SourceManager reports: one for BBK,
     * one for BBX and a default for any other page.
     */
    @Override
    public String pageName() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            return StringDecryptor.decrypt("");
        } else if (page == AVSourceReport.PAGE.BBX) {
            return StringDecryptor.decrypt("");
        }

        return StringDecryptor.decrypt("");
    }

    /**
     * The order matters: initData needs the bound views, applyLrcStyle needs the discFragment that
     * initData creates, and addListeners needs fadeAnimator. FLAG_KEEP_SCREEN_ON keeps the display
     * awake while this window is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrc);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        initData();
        applyLrcStyle();
        addListeners();
        setupImmersionBar();
    }

    /**
     * Applies the theme from StyleUtil to the background, bottom area and recommendation view. The
     * disc fragment is styled only once initData has created it.
     */
    public final void applyLrcStyle() {
        StyleUtil styleUtil = StyleUtil.INSTANCE;
        LrcStyle lrcStyle = styleUtil.createLrcStyle();
        bg.setImageResource(lrcStyle.getResBg());
        lrcAcView.setBackgroundResource(lrcStyle.getResBottomColor());
        mRecommenView.setBackgroundResource(lrcStyle.getResViewBg32());
        if (discFragment != null) {
            discFragment.setLrcStyle(lrcStyle);
        }

    }

    /**
     * Always builds both fragments and shows the lyrics or disc fragment according to the intent
     * extra, before checking that a track is playing.
     */
    public final void initData() {
        boolean showLrc = getIntent().getBooleanExtra(EXTRA_SHOW_LRC, false);
        String intentTitle = getIntent().getStringExtra(EXTRA_TITLE);

        discFragment = AudioDiscFragment.newInstance();
        lrcFragment = AudioLrcFragment.newInstance();
        fragments.add(discFragment);
        fragments.add(lrcFragment);

        if (showLrc) {
            showFragment(lrcFragment);
        } else {
            showFragment(discFragment);
        }

        fadeAnimator =
                ObjectAnimator.ofFloat(mTimeControlLayout, StringDecryptor.decrypt(""), 1f, 0f);
        fadeAnimator.setDuration(500);

        // Three guards: no player state, no audio list, or an index at or past the end of the
        // list. Each hides the spinner and returns, leaving audioModel null, so later handlers
        // that check audioModel do nothing.
        final AudioPlayerState current = AudioPlayerState.getCurrent();
        if (null == current) {
            loading.setVisibility(View.GONE);
            return;
        }

        if (current.getAudios() == null) {
            loading.setVisibility(View.GONE);
            return;
        }

        if (current.getIndex() >= current.getAudios().size()) {
            loading.setVisibility(View.GONE);
            return;
        }

        audioModel = current.getAudios().get(current.getIndex());
        // Converts milliseconds to whole seconds and clamps the position to the duration. For
        // example, 90 s of 240 s gives 1.0 * 90 / 240 * 100 = 37.5, which is stored as 37. A zero
        // duration keeps the percent at 0 and so never divides by zero.
        int duration = (int) (current.getSongDuration() / 1000);
        int position = (int) (current.getCurrentPlayPosition() / 1000);
        if (position > duration) {
            position = duration;
        }

        int percentage = 0;
        if (0 != duration) {
            percentage = (int) (1.0 * position / duration * 100);
        }

        seekBar.setProgress(percentage);
        // Both labels are formatted from whole minutes and leftover seconds; for example, 245 s
        // gives 4 and 5.
        final String totalText = String.format(StringDecryptor.decrypt(""),
                duration / 60, duration % 60);
        final String currentText = String.format(StringDecryptor.decrypt(""),
                position / 60, position % 60);
        currentTextView.setText(currentText);
        totalTextView.setText(totalText);
        // A non-empty title from the intent takes the place of the track name.
        if (TextUtils.isEmpty(intentTitle)) {
            title.setText(current.getAudios().get(current.getIndex()).getName());
        } else {
            title.setText(intentTitle);
        }
        loadLrc(audioModel);
        mRecommenView.requestRecommend(audioModel);
        trackPlayEvent(current);

    }

    /**
     * The extra text is built only when a player state is given, from its playlist id and a
     * playlist name shortened by TextLimiter; with no state it stays null.
     */
    public void trackPlayEvent(AudioPlayerState current) {
        String extra = null;
        if (current != null) {
            extra = StringDecryptor.decrypt("") + current.getPlaylistId() + StringDecryptor.decrypt("") +
                    TextLimiter.limit(current.getPlayListName());
        }
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), extra);
    }

    /**
     * Picks which of the three download views is visible. A download_type of 2 hides all three. A
     * cached download with source 0 shows the complete icon. Otherwise an existing download record
     * shows the percent bar, and with no record the icon shows either the paused or the plain
     * download state.
     */
    public final void updateDownloadState(final AudioModel audioPlayModel) {

        if (audioPlayModel.getDownload_type() == 2) {
            ivDownload.setVisibility(View.GONE);
            progressDownload.setVisibility(View.GONE);
            pbDownload.setVisibility(View.GONE);
            return;
        }
        final AudioDownloadInfo downloadInfo = CacheHelper.getDownloadInfo(audioPlayModel);
        final boolean downloaded = null != downloadInfo;
        if (downloaded && downloadInfo.getSource() == 0) {
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageResource(R.drawable.icon_lrc_download_complete);
            progressDownload.setVisibility(View.GONE);
            pbDownload.setVisibility(View.GONE);

        } else {
            if (DownloadHelper.containsAudioRecord(audioPlayModel.getId())) {
                progressDownload.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
                pbDownload.setVisibility(View.GONE);
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                ivDownload.setImageResource(DownloadHelper.isPauseAudio(audioPlayModel.getId()) ? R.drawable.icon_lrc_download_pause : R.drawable.icon_lrc_download);
                progressDownload.setVisibility(View.GONE);
                pbDownload.setVisibility(View.GONE);
            }
            // A TrackInfo for the same resource overrides this. With endTime 30 and startTime 120
            // the bar shows (int)(100d * 30 / 120) = 25 and stays visible. When endTime reaches
            // startTime the complete icon shows. A negative endTime shows the plain icon with 0
            // progress.
            if (null != downloadEvent && TextUtils.equals(audioModel.getResource(), downloadEvent.title)) {
                ivDownload.setImageResource(downloadEvent.endTime < downloadEvent.startTime ? (downloadEvent.endTime >= 0 ? R.drawable.icon_lrc_download_progress : R.drawable.icon_lrc_download) : R.drawable.icon_lrc_download_complete);
                progressDownload.setMaxProgress(100);
                // 100d makes the division floating point, so a large byte count cannot overflow
                // int and integer division cannot cut a partial result down to 0.
                progressDownload.setProgress((downloadEvent.endTime < downloadEvent.startTime && downloadEvent.endTime >= 0) ? (int) (100d * downloadEvent.endTime / downloadEvent.startTime) : 0);
                if (downloadEvent.endTime >= 0 && downloadEvent.endTime < downloadEvent.startTime) {
                    progressDownload.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.GONE);
                } else {
                    ivDownload.setVisibility(View.VISIBLE);
                    progressDownload.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks for the favorite state asynchronously and then sets both favorited and the icon; a null
     * audio is ignored.
     */
    public final void refreshFavoriteState(AudioModel audioPlayModel) {
        if (audioPlayModel == null) {
            return;
        }
        FavoriteActionUtil.queryFavoriteAudioState(audioPlayModel.getId(), new FavoriteActionUtil.OnQueryDone() {
            @Override
            public void onQuerySuc(boolean isFav) {
                favorited = isFav;
                if (isFav) {
                    mFavoriteIv.setImageResource(R.drawable.collection_orange_h_s28);
                } else {
                    mFavoriteIv.setImageResource(R.drawable.collection_white_n_s28);
                }
            }
        });
    }

    public final void refreshPlayModeIcon() {
        updatePlayModeIcon();
    }


    /**
     * On success it also posts FavoriteRemovedEvent so other subscribers can update their lists;
     * on failure favorited stays true.
     */
    public final void removeFavorite() {
        if (audioModel == null) {
            return;
        }
        FavoriteActionUtil.removeFavoriteAudio(audioModel, new FavoriteActionUtil.OnActionDone() {
            @Override
            public void onActionSuc() {
                favorited = false;
                mFavoriteIv.setImageResource(R.drawable.icon_favorite_audio);

                EventBus.getDefault().post(new FavoriteRemovedEvent());
                ToastUtils.show(LrcActivity.this,
                        getString(R.string.remove_favorite_audio_tip),Toast.LENGTH_SHORT);
            }

            @Override
            public void onActionFail() {
                ToastUtil.showMessage(LrcActivity.this, getString(R.string.net_fail_tip));
            }
        });
    }

    /**
     * First refreshes everything tied to this audio (favorite state, disc cover, download views,
     * block check), then looks for lyrics in order: a pending Hawk entry, then the local lyrics
     * table, then the lyric URL, then a refetch of the audio.
     */
    public final void loadLrc(AudioModel audioModel) {
        if (null == audioModel) {
            loading.setVisibility(View.GONE);
            return;
        }
        refreshFavoriteState(audioModel);
        discFragment.setAudio(audioModel);
        updateDownloadState(audioModel);
        checkPlaylistShield(true);
        try {
            // A Hawk entry under the key prefix plus the audio id is moved into the lyrics table
            // and deleted, and the method returns right after the move.
            String lrc = Hawk.get(StringDecryptor.decrypt("") + audioModel.getId());

            if (!TextUtils.isEmpty(lrc)) {
                AudioLrcModel lrcModel = new AudioLrcModel();
                lrcModel.setId(audioModel.getId());
                lrcModel.setLrc(lrc);
                LocalDatabaseHelper.getHelper().getAudioLrcDao().createOrUpdate(lrcModel);
                Hawk.delete(StringDecryptor.decrypt("") + audioModel.getId());
                return;
            } else {
                AudioLrcModel audioLrcModel = LocalDatabaseHelper.getHelper().getAudioLrcDao().queryForId(audioModel.getId());
                // Saved lyrics are shown only when the audio also has a playlist. Otherwise this
                // falls through, and so does any exception from Hawk or the database.
                if (audioLrcModel == null || TextUtils.isEmpty(audioLrcModel.getLrc()) || audioModel.getPlaylists() == null) {
                    //do nothing
                } else {
                    showLrc(audioLrcModel.getLrc());
                    return;
                }
            }
        } catch (Exception e) {
        }

        // Both fragments are cleared before a fetch, so lyrics from the previous track do not stay
        // on screen while the new ones load.
        if (lrcFragment != null) {
            lrcFragment.clearLrc();
        }
        if (discFragment != null) {
            discFragment.resetLrc();
        }

        if (!TextUtils.isEmpty(audioModel.getLrc_file_url()) && audioModel.getPlaylists() != null) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder().url(audioModel.getLrc_file_url());
            if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                builder.header(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
            Call call = client.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                // OkHttp calls this on a background thread: the database write happens here, and
                // anything that touches views is posted with runOnUiThread. Only 2xx responses are
                // used.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Ignore the response if another audio is showing by now
                    if (audioModel != null && LrcActivity.this.audioModel != null
                            && !LrcActivity.this.audioModel.equals(audioModel)) {
                        return;
                    }
                    if (response.code() >= 200 && response.code() < 300) {
                        // The body can be read only once, so the text is kept in resource for both
                        // the cache write and the display.
                        final String resource = response.body().string();
                        if (!TextUtils.isEmpty(resource)) {
                            try {
                                AudioLrcModel lrcModel = new AudioLrcModel();
                                lrcModel.setId(audioModel.getId());
                                lrcModel.setLrc(resource);
                                // Saving the text means the next loadLrc for this audio finds it
                                // in the lyrics table and skips the network.
                                LocalDatabaseHelper.getHelper().getAudioLrcDao().createOrUpdate(lrcModel);
                            } catch (Exception e) {
                            }

                            runOnUiThread(() -> {
                                showLrcText(resource);
                            });
                        } else {
                            runOnUiThread(() -> {
                                finishLoading();
                            });
                        }
                    }
                }

                private void showLrcText(final String resource) {
                    showLrc(resource);
                }

                // Runs when the body is empty: hides the spinner and tells the lyrics fragment
                // true, where showLrc passes false.
                private void finishLoading() {
                    loading.setVisibility(View.GONE);
                    if (lrcFragment != null) {
                        lrcFragment.onVisibilityChanged(true);
                    }
                }
            });
        } else {
            if (audioModel.isFromDownload() || audioModel.getPlaylists() == null) {
                // Reloads the audio when it came from a download or has no playlist. The field is
                // replaced only when the result equals the current audio, so a late reply for an
                // earlier track does not change it. The result is loaded again and its playlist is
                // written back to the local tables by syncAudioRecords.
                RetrofitAdapter.getInstance().create(AudioAPI.class).audio(audioModel.getId()).enqueue(new BaseApiListener<AudioModel>() {

                    @Override
                    public void onApiSuccess(AudioModel data) {
                        if (data.getPlaylists() != null) {
                            if (data.equals(LrcActivity.this.audioModel)) {
                                LrcActivity.this.audioModel = data;
                            }
                            loadLrc(data);
                            syncAudioRecords(data);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        loading.setVisibility(View.GONE);
                    }

                });
            } else {
                // No lyric URL and nothing to reload: the spinner is hidden and the lyrics
                // fragment is told there is no text to show.
                loading.setVisibility(View.GONE);
                if (lrcFragment != null) {
                    lrcFragment.onVisibilityChanged(true);
                }
            }
        }
    }

    /**
     * Text that DefaultLrcBuilder cannot parse into timed rows is shown as plain lines, each at
     * time 0. Both fragments get the same list instance.
     */
    public final void showLrc(String resource) {
        DefaultLrcBuilder builder = new DefaultLrcBuilder();
        List<LrcRow> rows = builder.getLrcRows(resource);
        if (rows == null || rows.size() == 0) {
            final List<LrcRow> rowList = new ArrayList<>();
            final String[] lines = resource.split("\n");
            for (String line : lines) {
                rowList.add(new LrcRow(StringDecryptor.decrypt(""), 0, line));
            }
            if (lrcFragment != null) {
                lrcFragment.setLrc(rowList);
            }
            if (discFragment != null) {
                discFragment.setLrc(rowList);
            }
        } else {
            // Pad with empty rows so the first and last lines can reach the middle
            int top = (Utility.getHeight() - Utility.dp2px(204)) / 2;
            int count = top / Utility.dp2px(30);
            for (int i = 0; i < count; i++) {
                rows.add(0, new LrcRow(StringDecryptor.decrypt(""), 0, ""));
            }

            for (int i = 0; i < count; i++) {
                // Integer.MAX_VALUE puts the trailing blank rows after every real timestamp. Rows
                // are added to the list returned by the builder, so that list must accept changes.
                rows.add(new LrcRow(StringDecryptor.decrypt(""), Integer.MAX_VALUE, ""));
            }
            if (lrcFragment != null) {
                lrcFragment.setLrc(rows);
            }
            if (discFragment != null) {
                discFragment.setLrc(rows);
            }
            // Any exception from startTimer is caught, so the spinner below is still hidden.
            try {
                startTimer();
            } catch (Exception e) {

            }
        }
        loading.setVisibility(View.GONE);
        if (lrcFragment != null) {
            lrcFragment.onVisibilityChanged(false);
        }
    }

    /**
     * The two-argument setProgress with animation exists only from API 24 (N), so older versions
     * jump straight to the value.
     */
    public final void setSeekBarProgress(SeekBar seekbar, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekbar.setProgress(progress, true);
        } else {
            seekbar.setProgress(progress);
        }
    }

    /**
     * The null check covers calls made before ButterKnife has bound the view. A code other than
     * 12, 13 or 14 leaves the current icon in place.
     */
    public final void updatePlayModeIcon() {
        if (null == mAudioPlayerModeImage) {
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
            default:
                break;
        }
    }

    /**
     * Offers two share targets. Each overridden share method calls super first and then appends to
     * builder. An outside tap reapplies the bar settings, as closing the timer tips dialog does.
     */
    public final void shareCurrentAudio() {
        if (null == audioModel) {
            return;
        }
        List<ShareBottomPop.Target> targetList = new ArrayList<>();
        targetList.add(ShareBottomPop.Target.WECHAT);
        targetList.add(ShareBottomPop.Target.MOMNET);

        final StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(""));
        final Share share = buildShare();
        final ShareBottomPop pop = new ShareBottomPop(false, mActivity, share, targetList, SHARE_DESC, this) {
            @Override
            public void shareToMoment(View view) {
                super.shareToMoment(view);
                builder.append(StringDecryptor.decrypt("")).
                        append(StringDecryptor.decrypt("")).
                        append(StringDecryptor.decrypt(""));
            }

            @Override
            public void shareToWechat(View view) {
                super.shareToWechat(view);
                builder.append(StringDecryptor.decrypt("")).
                        append(StringDecryptor.decrypt("")).
                        append(StringDecryptor.decrypt(""));
            }
        };

        pop.setOnCancelListener(new ShareBottomPop.OnCancelListener() {
            @Override
            public void onDialogCancel() {

            }
        });

        pop.setOnOutSideListener(new ShareBottomPop.OnOutSideListener() {
            @Override
            public void onDialogOutSide() {
                setupImmersionBar();
            }
        });

        pop.show();
    }


    /**
     * Builds the title from the track name and the image from the track cover. A link is added
     * only when the audio has a playlist, made from the ReportConfig values, the audio id and the
     * playlist id.
     */
    public Share buildShare() {
        Share share = new Share();
        share.setTitle(StringDecryptor.decrypt("") +
                audioModel.getName() + StringDecryptor.decrypt(""));
        share.setContent(StringDecryptor.decrypt(""));
        share.setImageUrl(audioModel.getImage());
        if (audioModel != null && audioModel.getPlaylists() != null) {
            share.setUrl(ReportConfig.chipName + StringDecryptor.decrypt("") + ReportConfig.pageSize + StringDecryptor.decrypt("") + audioModel.getId() + StringDecryptor.decrypt("") + audioModel.getPlaylists().getId());
        }
        return share;
    }

    /**
     * The animator is started only when it is not already running, so repeated taps do not restart
     * the fade. The panel is hidden by the animator listener, not here.
     */
    public final void fadeTimeControl(boolean showSettingTips) {
        if (fadeAnimator != null && (!fadeAnimator.isRunning())) {
            fadeAnimator.start();
        }

        if (showSettingTips) {
            showTimerSettingTips();
        }
    }


    /**
     * A first back press closes a visible timer panel; only when the panel is not visible does
     * back leave the page.
     */
    @Override
    public void onBackPressed() {
        if (mTimeControlLayout != null && mTimeControlLayout.getVisibility() == View.VISIBLE) {
            fadeTimeControl(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * reset() drops any earlier ImmersionBar settings before the transparent bars and the hidden
     * navigation bar are applied. It is called again when the timer tips dialog closes and when
     * the share popup is tapped outside.
     */
    public final void setupImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .titleBarMarginTop(mTopView)
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * cancel() still runs the listener's cancel and end callbacks, which set the panel GONE,
     * before the listeners are removed. Any exception during teardown is caught.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (null != fadeAnimator) {
                fadeAnimator.cancel();
                fadeAnimator.removeAllListeners();
                fadeAnimator = null;
            }
            cancelTimer();
        } catch (Exception e) {

        }
    }

    /**
     * A progress of 1 shows the disc fragment and 2 shows the lyrics fragment; any other value is
     * ignored.
     */
    public void onEventMainThread(ProgressHolder progressHolder) {
        switch (progressHolder.getProgress()) {
            case 1:
                showFragment(discFragment);
                break;
            case 2:
                showFragment(lrcFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the user is dragging the progress bar, and then clears timerActive; at other
     * times the event is ignored.
     */
    public void onEventMainThread(AdapterUpdateEvent event) {
        if (!trackingTouch) {
            return;
        }
        setTimerActive(false);
    }

    /**
     * Events whose index is not the current audio id are dropped. A match is stored and drawn
     * right away by updateDownloadState.
     */
    public void onEventMainThread(TrackInfo downloadEvent) {
        if (audioModel == null) {
            return;
        }
        if (downloadEvent.index != audioModel.getId()) {
            return;
        }
        this.downloadEvent = downloadEvent;
        updateDownloadState(audioModel);
    }

    /**
     * start and startWithLrc post this event before launching a new page, so this instance closes
     * in favour of the new one.
     */
    public void onEventMainThread(LrcPageOpenEvent openEvent) {
        finish();
    }

    public void onEventMainThread(ClosePlayerEvent event) {
        finish();
    }

    /**
     * Spacing values 1, 3, 4 and 6 show the pause icon and set timerActive; 2 shows the play icon
     * and clears it. 7 also resets the bar to 0 and rewrites both time labels. Any other value is
     * ignored.
     */
    public void onEventMainThread(ImageSlot playEvent) {
        switch (playEvent.spacing) {
        case 1:
        case 3:
        case 4:
        case 6:
            mAudioPlayerStop.setImageResource(R.drawable.icon_lrc_pause);
            setTimerActive(true);
            break;
        case 2:
            mAudioPlayerStop.setImageResource(R.drawable.icon_lrc_play);
            setTimerActive(false);
            break;
        case 7:
            seekBar.setProgress(0);
            mAudioPlayerStop.setImageResource(R.drawable.icon_lrc_play);
            currentTextView.setText(StringDecryptor.decrypt(""));
            totalTextView.setText(StringDecryptor.decrypt(""));
            setTimerActive(false);
            break;
        default:break;
        }

    }

    public void onEventMainThread(AudioDataEvent event) {
    }

    public void onEventMainThread(PlayerPageEvent event) {
    }

    /**
     * Turns a percent back into seconds of the track duration. For example, 50 of a 200 s track
     * gives 100 s, shown as 1 and 40, with position clamped to the duration. A null or disabled
     * flag changes nothing.
     */
    public void onEventMainThread(TimedFlag timedFlag) {
        if (null == timedFlag || !timedFlag.getEnabled()) {
            return;
        }
        int duration = (int) audioModel.getDuration();
        int position = (int) (timedFlag.getTimeMillis() / 100f * duration);
        if (position > duration) {
            position = duration;
        }
        String totalText = String.format(StringDecryptor.decrypt(""), duration / 60, duration % 60);
        String currentText = String.format(StringDecryptor.decrypt(""), position / 60, position % 60);
        totalTextView.setText(totalText);
        currentTextView.setText(currentText);
    }

    /**
     * The play mode can change while this page is in the background, so the icon is refreshed each
     * time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPlayModeIcon();
    }

    public void onEventMainThread(AudioModeChangedEvent modedEvent) {
        refreshPlayModeIcon();
    }

    /**
     * Needs an audio with a playlist. A new dialog is built only when none exists or the last one
     * is no longer added, so repeated calls do not stack dialogs. TYPE is 2 for a blocked playlist
     * and 1 otherwise.
     */
    public final void showShieldDialog(boolean shielded) {
        if (null == audioModel || audioModel.getPlaylists() == null) {
            return;
        }
        if (null == shieldDialog || !shieldDialog.isAdded()) {
            String id = "" + audioModel.getPlaylists().getId();
            shieldDialog = new ShieldAlbumDialog();
            shieldDialog.setiCallback(new ShieldAlbumDialog.ICallback() {
                @Override
                public void exit() {
                    finish();
                }

                @Override
                public void sure() {
                    // On a successful block it posts CountHolder(1), closes the page and shows the
                    // toast through the application context, because the activity is already
                    // finishing. Any exception from ShieldManager is caught.
                    try {
                        ShieldManager.getSharedInstance().addShieldByType(mActivity, audioModel.getPlaylists().getId(), new ShieldManager.ShieldAddListener() {
                            @Override
                            public void onAdded() {
                                EventBus.getDefault().post(new CountHolder(1));
                                finish();
                                ToastUtil.showMessage(AppContext.getApplication(), getResources().getString(R.string.playlist_shield_succ));
                            }
                        });
                    } catch (Exception e) {

                    }
                }

                @Override
                public void addVideo() {

                }

                @Override
                public void cancel() {

                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt(ShieldAlbumDialog.TYPE, shielded ? 2 : 1);
            bundle.putInt(ShieldAlbumDialog.ENTER_TYPE, 2);
            shieldDialog.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(shieldDialog, ShieldAlbumDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
            // Running the pending transaction at once makes isAdded true right away, so a quick
            // second call sees the dialog and skips it.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Adds the fragment to R.id.vp_lrc the first time and only shows it after that, hiding the
     * previous fragment in the same transaction. When the activity is finished nothing is
     * committed. executePendingTransactions makes the switch take effect before the method
     * returns.
     */
    public final void showFragment(UIBaseFragment f) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            if (null != currentFragment) {
                ft.hide(currentFragment).add(R.id.vp_lrc, f);
            } else {
                ft.add(R.id.vp_lrc, f);
            }
        } else {
            if (null != currentFragment) {
                ft.hide(currentFragment).show(f);
            } else {
                ft.show(f);
            }
        }
        currentFragment = f;

        if (!isFinished()) {
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Restores full opacity, which a finished fade leaves at 0, then sets the bar from the saved
     * mode and duration.
     */
    public final void showTimeControl() {
        mTimeControlLayout.setVisibility(View.VISIBLE);
        mTimeControlLayout.setAlpha(1f);
        syncAlarmSeekBar(AppPreferences.getInstance(mActivity).getTimeControlMode(),
                AppPreferences.getInstance(mActivity).getTimeControlDuration());
    }

    public final void showTimerSettingTips() {
        if (null == timerTipsDialog) {
            timerTipsDialog = new TimerSettingTipsDialog(this);
            timerTipsDialog.setOnDismissListener(dialogInterface -> onTimerDialogDismiss(dialogInterface));
        }
        timerTipsDialog.show();
    }

    /**
     * Mode 23 maps 15, 30, 45 or 60 minutes to 25, 50, 75 or 100; for example, 1,800,000 ms gives
     * 50. Mode 23 with another duration leaves the bar as it was, and any other mode sets 0. The
     * int cast holds because 3,600,000 fits in an int.
     */
    public final void syncAlarmSeekBar(int mode, long time) {
        if (mode == 23) {
            switch ((int) time) {
                case 15 * 60 * 1000:
                    alarmSeekBar.setProgress(25);
                    break;
                case 30 * 60 * 1000:
                    alarmSeekBar.setProgress(50);
                    break;
                case 45 * 60 * 1000:
                    alarmSeekBar.setProgress(75);
                    break;
                case 60 * 60 * 1000:
                    alarmSeekBar.setProgress(100);
                    break;
            }
        } else {
            alarmSeekBar.setProgress(0);
        }
    }

    /**
     * Without a logged-in user this opens the login dialog, and a successful login then rechecks
     * the block state. With a user it opens the dialog as not blocked, without checking first.
     */
    @OnClick(R.id.track_settings_btn)
    public void shieldBtnClick() {
        if (!Utility.getUserStatus()) {
            LoginDialogActivity.start(this, (type, user) -> onLoginSuccess(type, user), (error, msg) -> onLoginFailed(error, msg), null, null, StringDecryptor.decrypt(""), true);
        } else {
            showShieldDialog(false);
        }
    }

    /**
     * synchronized, so two callers cannot both cancel and restart at once. A pending task is
     * cancelled first, which clears timerActive, and then the flag is set true. showLrc calls this
     * after timed lyrics are set.
     */
    public synchronized void startTimer() {
        if (timerFuture != null) {
            cancelTimer();
        }
        setTimerActive(true);
    }

    public final void setTimerActive(boolean timerActive) {
        this.timerActive = timerActive;
    }

    /**
     * Saves the mode and duration first, then picks the reporter: ReporterImpl for 21 and
     * BaseReporter for 23. Any other mode keeps the first ReporterImpl. reportTimer receives the
     * duration before the mode.
     */
    public final void applyTimer(int mode, long time) {
        Reporter reporter = new ReporterImpl();
        AppPreferences.getInstance(mActivity)
                .setTimeControlMode(mode);
        AppPreferences.getInstance(mActivity)
                .setTimeControlDuration(time);
        if (mode == 21) {
            reporter = new ReporterImpl();
        }
        if (mode == 23) {
            reporter = new BaseReporter();
        }
        reportTimer(reporter, time, mode);
    }

    public void reportTimer(Reporter reporter, long timeLength, int trigger) {
    }

    /**
     * Runs on a ThreadPoolUtil worker so the database work stays off the main thread. It fills in
     * missing data in three local tables: download rows with no model or no playlist get this
     * model, favorite rows with no playlist get its playlist, and history rows for its album are
     * rewritten.
     */
    public final void syncAudioRecords(final AudioModel model) {
        if (null == model) {
            return;
        }
        final int audioId = model.getId();
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<AudioDownloadInfo> audioDownloadInfos = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForEq(StringDecryptor.decrypt(""), audioId);
                if (null != audioDownloadInfos && !audioDownloadInfos.isEmpty()) {
                    for (AudioDownloadInfo info : audioDownloadInfos) {
                        if (null != info && (info.getAudioModel() == null || info.getAudioModel().getPlaylists() == null)) {
                            info.setAudioModel(model);
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
                        }
                    }
                }
                List<AudioModel> audioModels = LocalDatabaseHelper.getHelper().getFavoriteAudioDao().queryForEq(StringDecryptor.decrypt(""), audioId);
                if (audioModels != null && !audioModels.isEmpty()) {
                    for (AudioModel info : audioModels) {
                        if (info != null && info.getPlaylists() == null) {
                            info.setPlaylists(model.getPlaylists());
                            LocalDatabaseHelper.getHelper().getFavoriteAudioDao().createOrUpdate(info);
                        }
                    }
                }
                // An albumId of 0, which also covers a model with no playlist, skips the history
                // step.
                int albumId = 0;
                if (model.getPlaylists() != null) {
                    albumId = model.getPlaylists().getId();
                }
                if (albumId != 0) {
                    List<AudioPlaylistModel> audioPlaylistModels = LocalDatabaseHelper.getHelper().getAudioHistoryDAO().queryForEq(StringDecryptor.decrypt(""), albumId);
                    if (audioPlaylistModels != null && !audioPlaylistModels.isEmpty()) {
                        for (AudioPlaylistModel info : audioPlaylistModels) {
                            // Only rows with an empty new image URL are replaced by the fresh
                            // playlist. The saved update time is copied over so the rewrite does
                            // not change when that history entry was last used, and the model is
                            // stored as JSON in last_audio.
                            if (info != null && TextUtils.isEmpty(info.getNewImageUrl())) {
                                AudioPlaylistModel audioPlaylistModel = model.getPlaylists();
                                audioPlaylistModel.setUpdateTime(info.getUpdateTime());
                                audioPlaylistModel.setLast_audio(new GsonBuilder().create().toJson(model));
                                LocalDatabaseHelper.getHelper().getAudioHistoryDAO().createOrUpdate(audioPlaylistModel);
                            }
                        }
                    }
                }
            }
        });


    }
}
