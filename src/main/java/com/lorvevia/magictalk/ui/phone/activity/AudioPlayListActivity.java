/*
 * Shows one audio playlist screen. Callers open it with start or launch, passing the playlist and
 * an optional path model in the intent; onCreate then fetches the current playlist from AudioAPI
 * by id. When a usable playlist arrives, the screen records the navigation source path. It then
 * adds either a purchase fragment (any pay type other than NORMAL) or a plain list fragment, and
 * shows or hides purchaseView by pay type, login/VIP state and PayRecordManager records.
 * audioMarginBottom applies the same rules so the shared AudioMediaController bar sits above the
 * purchase view. EventBus main-thread handlers react to user, audio-list and size events, and
 * finish clears SourceController's path.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.AudioAPI;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.fragment.AudioPlayListActivityFragment;
import com.lorvevia.magictalk.ui.phone.fragment.AudioPurchaseFragment;
import com.lorvevia.magictalk.util.DeleteUtil;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.ShareBottomPop;
import com.lorvevia.magictalk.view.audio.AudioMediaController;
import com.lorvevia.magictalk.view.purchase.AudioPurchaseView;

import com.gyf.immersionbar.ImmersionBar;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.AudioListHolder;
import app.audio.model.NameHolder;
import app.audio.model.OwnerRef;
import app.common.core.event.HeaderRefreshEvent;
import app.audio.model.SizeHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayListActivity extends UIBaseActivity implements ShareBottomPop.IShareClickListener {

    /**
     * Intent key for the Serializable playlist written by start and read back in onCreate with
     * getSerializableExtra.
     */
    public static final String PLAYLIST_EXTRA = StringDecryptor.decrypt("");
    /**
     * Source tag handed to ShareBottomPop in showShareDialog.
     */
    public static final String SHARE_SOURCE = StringDecryptor.decrypt("");
    /**
     * Whichever fragment showPlaylist added; onNetworkChanged, onRestart and the OwnerRef handler
     * choose their action by checking its concrete type.
     */
    public UIBaseFragment fragment;
    public View purchaseLine;
    public ImageView networkErrorImage;
    public ProgressBar loadingBar;
    public View backButton;
    /**
     * Set first from the intent extra, then replaced by the API response; null until one of these
     * arrives, which audioMarginBottom and showShareDialog check for.
     */
    public AudioPlaylistModel playlist;
    public AudioPurchaseView purchaseView;
    public String playlistId;
    public RelativeLayout topBar;
    public ImageView shareButton;

    /**
     * Starts whatever activity the caller's intent targets. A null context does nothing. The path
     * model travels as a JSON string rather than a Serializable.
     */
    public static void launch(Context context, Intent intent, AudioPathModel pathModel) {
        if (context != null) {

            // Context does not have to be Activity
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (pathModel != null) {
                intent.putExtra(StringDecryptor.decrypt(""), JSONUtil.toJSON(pathModel));
            }
            context.startActivity(intent);

        }

    }

    /**
     * Builds its own intent for this screen and also carries the playlist, so onCreate can fill
     * the fields before the network response arrives.
     */
    public static void start(Context context, AudioPlaylistModel playlistModel, AudioPathModel pathModel) {
        if (context != null) {
            Intent intent = new Intent(context, AudioPlayListActivity.class);
            // Context does not have to be Activity
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (pathModel != null) {
                intent.putExtra(StringDecryptor.decrypt(""), JSONUtil.toJSON(pathModel));
            }
            intent.putExtra(PLAYLIST_EXTRA, playlistModel);
            context.startActivity(intent);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Appends an entry to the shared SourceController path only when the path is non-empty and
     * holds exactly one fewer entry than getSourceSize. For example, 2 entries with a source size
     * of 3 appends, while 2 entries with a size of 4 leaves the path untouched. Both branches add
     * an entry and set setContainsAlbumList(true); they differ only in how builder is filled.
     */
    public final void recordSourcePath(AudioPlaylistModel playlistModel) {
        if (playlistModel == null) {
            return;
        }
        List<String> sourcePathList = SourceController.getInstance().getSourcePath();
        if (sourcePathList != null && sourcePathList.size() > 0 && sourcePathList.size() == SourceController.getInstance().getSourceSize() - 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(playlistModel.getId());
            // When the first path entry matches this marker and a search type is set, the builder
            // content is replaced by search type, playlist id and search key joined by fixed
            // separators.
            if (StringDecryptor.decrypt("").equals(sourcePathList.get(0))) {
                SourceController.getInstance().addSourcePath(StringDecryptor.decrypt("")).setContainsAlbumList(true);
                if (!TextUtils.isEmpty(SourceController.getInstance().getSearchType())) {
                    builder.delete(0, builder.length());
                    builder.append(SourceController.getInstance().getSearchType()).append(StringDecryptor.decrypt("")).append(playlistModel.getId()).append(StringDecryptor.decrypt("")).append(SourceController.getInstance().getSearchKey());
                }
            } else {
                SourceController.getInstance().addSourcePath(StringDecryptor.decrypt("")).setContainsAlbumList(true);
            }
        }

    }

    @Override
    public int audioMarginBottom() {
        if (this.playlist == null) {
            return 0;
        }

        switch (playlist.getPayType()) {
            case VIP:
                if (!Utility.getUserStatus() || !User.getCurrent().isVip()) {
                    return purchaseView.getMeasuredHeight();
                }
                break;
            case PAY:
                if (!PayRecordManager.getInstance().hasRecord(String.valueOf(this.playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    return purchaseView.getMeasuredHeight();
                }
                break;
            case PAY_VIPF:
                if (!PayRecordManager.getInstance().hasRecord(String.valueOf(this.playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    if (!Utility.getUserStatus() || !User.getCurrent().isVip()) {
                        return purchaseView.getMeasuredHeight();
                    }
                }
                break;
        }

        return 0;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onNetworkChanged(boolean networkConnected, int networkType) {
        super.onNetworkChanged(networkConnected, networkType);
        if (networkConnected) {
            if (fragment != null && (fragment instanceof AudioPlayListActivityFragment)) {
                ((AudioPlayListActivityFragment) fragment).reloadIfEmpty();
            }
        }
    }

    @Override
    public boolean audioMediaHasAllShow() {
        return true;
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        SourceController.getInstance().clearSourcePath();
    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     * purchaseView gets its path model and divider line here, before any render call in
     * updatePurchaseView.
     */
    public final void initView() {
        networkErrorImage = (ImageView) findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        backButton = findViewById(R.id.topbar_left_action_image);
        purchaseLine = findViewById(R.id.audio_purchase_line);
        purchaseView = (AudioPurchaseView) findViewById(R.id.audio_purchase_view);
        purchaseView.setAudioPathModel(getAudioPathModel());
        purchaseView.setLineView(purchaseLine);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // The top bar is pushed below the status bar by its height, since the bar area is drawn by
        // ImmersionBar in onCreate.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        shareButton = this.findViewById(R.id.topbar_right_share_image);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play_list);
        // playlist passed in by the caller
        if (getIntent().getSerializableExtra(PLAYLIST_EXTRA) != null) {
            playlist = (AudioPlaylistModel) getIntent().getSerializableExtra(PLAYLIST_EXTRA);
        }
        initView();
        ImmersionBar.with(this).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).init();
        // get playlistId
        playlistId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(playlistId)) {
            if (playlist != null) {
                playlistId = String.valueOf(playlist.getId());
            }
        }

        AudioAPI audioAPI = RetrofitAdapter.getInstance().create(AudioAPI.class);
        audioAPI.playlist(playlistId).enqueue(new BaseApiListener<AudioPlaylistModel>() {
            @Override
            public void onApiSuccess(AudioPlaylistModel data) {
                // The response can arrive after the user has left the screen, so nothing is
                // touched once the activity is finishing.
                if (isFinished()) {
                    return;
                }
                if (data != null) {
                    playlist = data;
                    // A playlist whose status is 2 is shown only if the user has a purchase record
                    // for it; otherwise a toast appears, favorite and downloaded audios tied to
                    // this playlist id are deleted, and the page closes 200 ms later.
                    if (!isFinished() && (data.getStatus() != 2 || PayRecordManager.getInstance().hasRecord(String.valueOf(data.getId()), PayRecordManager.Type.AUDIO))) {
                        recordSourcePath(playlist);
                        showPlaylist(playlist);
                        // The back button listener is attached only after a successful load, so
                        // before that this class sets no click handler on it.
                        bindBackButton();
                    } else {
                        ToastUtils.show(mActivity, StringDecryptor.decrypt(""), 0);
                        FavoriteActionUtil.deleteFavoriteAudioByPlayListId(data.getId());
                        DeleteUtil.deleteAudiosByPlayListId(data.getId());
                        new Handler().postDelayed(() -> closePage(), 200);
                    }
                } else {
                    // A null body hides sharing and leaves the screen at once.
                    shareButton.setVisibility(View.GONE);
                    AudioPlayListActivity.this.finish();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }

            private void closePage() {
                AudioPlayListActivity.this.finish();
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (fragment != null && (fragment instanceof AudioPurchaseFragment)) {
            EventBus.getDefault().post(new HeaderRefreshEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receiving a NameHolder closes the screen the same way the back key does.
     */
    public void onEventMainThread(NameHolder nameHolder) {
        this.onBackPressed();
    }

    public void onEventMainThread(PayAudioStatusEvent event) {
        throw new NullPointerException();
    }

    /**
     * isVip starts at a fixed default and takes the user's value when the event carries a user.
     * Only a match with the expected value updates the purchase view and refreshes whichever
     * fragment type is showing.
     */
    public void onEventMainThread(OwnerRef ownerRef) {
        User user = ownerRef.getUser();
        String isVip = StringDecryptor.decrypt("");
        if (user != null) {
            isVip = user.getIs_vip();
        }
        if (StringDecryptor.decrypt("").equals(isVip)) {
            updatePurchaseView(playlist);
            if (fragment instanceof AudioPurchaseFragment) {
                ((AudioPurchaseFragment) fragment).refresh();
            } else if (fragment instanceof AudioPlayListActivityFragment) {
                ((AudioPlayListActivityFragment) fragment).refreshAdapter();
            }
        }
    }

    /**
     * Passes the loaded audio list to purchaseView, which is null only before initView runs.
     */
    public void onEventMainThread(AudioListHolder audioListHolder) {
        if (purchaseView != null) {
            purchaseView.setDatas(audioListHolder.getAudios());
        }
    }

    /**
     * Checks 600 ms after the event. A size of 0 without Wi-Fi gives the first toast. Otherwise a
     * network error gives the second. A non-zero size with no network error shows nothing.
     */
    public void onEventMainThread(final SizeHolder sizeHolder) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sizeHolder.getSize() == 0 && !Utility.isWifiOk(AudioPlayListActivity.this)) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                } else if (Utility.isNetWorkError(AudioPlayListActivity.this)) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                }

            }
        }, 600);
    }

    /**
     * Updates the purchase view first so the margin post is queued before the fragment is added.
     * NORMAL pay type gets the plain list fragment; every other type gets the purchase fragment.
     */
    public final void showPlaylist(AudioPlaylistModel playlist) {

        updatePurchaseView(playlist);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        boolean isAlbumPay = playlist != null && playlist.getPayType() != PayType.NORMAL;
        if (isAlbumPay) {
            fragment = AudioPurchaseFragment.newInstance(playlist);
        } else {
            fragment = AudioPlayListActivityFragment.newInstance(playlist);
        }
        t.add(R.id.fl_container, fragment, StringDecryptor.decrypt(""));
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if the
        // API callback lands after the activity's state was saved.
        t.commitAllowingStateLoss();
        networkErrorImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
        this.setActivityTitle(playlist.getName());
    }

    public final void bindBackButton() {
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public String pageName() {
        return StringDecryptor.decrypt("");
    }

    /**
     * VIP hides the view for logged-in VIP users. PAY hides it once a purchase record exists.
     * PAY_VIPF shows it only when there is neither a record nor VIP status. The default branch
     * covers NORMAL and any other type and always hides it. The playlist must be non-null because
     * its pay type is read at once.
     */
    public final void updatePurchaseView(AudioPlaylistModel playlist) {
        switch (playlist.getPayType()) {
            case VIP:
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    purchaseView.setVisibility(View.GONE);
                } else {
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseView.render(playlist);
                }
                break;
            case PAY:
                if (PayRecordManager.getInstance().hasRecord(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    purchaseView.setVisibility(View.GONE);
                } else {
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseView.render(playlist);
                }
                break;
            case PAY_VIPF:
                if (!PayRecordManager.getInstance().hasRecord(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    if (!Utility.getUserStatus() || !User.getCurrent().isVip()) {
                        purchaseView.setVisibility(View.VISIBLE);
                        purchaseView.render(playlist);
                        break;
                    }
                }
                purchaseView.setVisibility(View.GONE);
                break;
            default:
                purchaseView.setVisibility(View.GONE);
                break;
        }
        // Posting defers the margin update until purchaseView has been laid out with its new
        // visibility, so audioMarginBottom reads a real measured height. Any exception from the
        // controller is dropped so the screen still renders.
        purchaseView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AudioMediaController.getInstance().setMarginBottom(audioMarginBottom());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onShareClick() {
        // do nothing;
    }

    /**
     * Uses the loaded playlist, so it must be non-null. The title wraps the name in fixed text,
     * and the URL joins the ReportConfig fields with fixed separators and the playlist id.
     */
    public Share buildShareData() {
        Share share = new Share();
        share.setTitle(StringDecryptor.decrypt("") + playlist.getName() + StringDecryptor.decrypt(""));
        share.setContent(playlist.getDescription());
        share.setImageUrl(playlist.getNewImageUrl());
        share.setUrl(ReportConfig.chipName + StringDecryptor.decrypt("") + ReportConfig.pageLimit + StringDecryptor.decrypt("") + playlist.getId());
        return share;
    }

    /**
     * Does nothing until a playlist is loaded. Only the WeChat and moments targets are offered,
     * and each override calls the base share method before appending fixed text to builder.
     */
    public final void showShareDialog() {
        if (playlist == null) {
            return;
        }
        List<ShareBottomPop.Target> shareTargets = new ArrayList<>();
        shareTargets.add(ShareBottomPop.Target.WECHAT);
        shareTargets.add(ShareBottomPop.Target.MOMNET);
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(""));
        ShareBottomPop pop = new ShareBottomPop(true, mActivity, buildShareData(), shareTargets, SHARE_SOURCE, this) {
            @Override
            public void shareToMoment(View v) {
                super.shareToMoment(v);
                builder.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""));
            }

            @Override
            public void shareToWechat(View v) {
                super.shareToWechat(v);
                builder.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""));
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
            }
        });
        pop.show();
    }

}
