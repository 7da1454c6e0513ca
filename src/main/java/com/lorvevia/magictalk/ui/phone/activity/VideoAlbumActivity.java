/*
 * Hosts one album page. It loads the album by id through AlbumAPI, then adds a purchase fragment
 * for paid albums or a normal fragment otherwise, with a purchase view rendered for paid ones. The
 * static launch helpers put the Album as JSON plus a source, an index and optional extras into the
 * intent. onCreate reads these back, may hand off to BrandActivity, binds views and calls
 * initAlbumData, which picks an id and calls fetchAlbum. On failure error views appear, and
 * tapping the error layout repeats the load. onEventMainThread handlers react to payment status,
 * size/network notices and closing events. finish clears the shared source path and the static
 * source strings.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.event.PayStatusEvent;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumNormalFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumPurchaseFragment;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.purchase.VideoPurchaseView;

import com.gyf.immersionbar.ImmersionBar;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.ActivityFinishEvent;
import app.audio.model.AlbumShieldChangedEvent;
import app.audio.model.SizeHolder;
import app.payment.PayManager;
import app.payment.PurchaseManager;
import app.ui.video.AlbumPlaybackHelper;

import java.util.List;

public class VideoAlbumActivity extends UIBaseActivity {
    /**
     * Intent extra keys written by the launch helpers and read in onCreate.
     */
    public static final String EXTRA_ALBUM = StringDecryptor.decrypt("");
    public static final String EXTRA_SOURCE = StringDecryptor.decrypt("");
    public static final String EXTRA_INDEX = StringDecryptor.decrypt("");
    public static final String EXTRA_POSITION = StringDecryptor.decrypt("");
    public static final String EXTRA_PAID = StringDecryptor.decrypt("");
    public static final String EXTRA_FLAG = StringDecryptor.decrypt("");
    public static final String EXTRA_SOURCE_ID = StringDecryptor.decrypt("");
    public static final String EXTRA_SOURCE_TAG = StringDecryptor.decrypt("");

    @BindView(R.id.video_purchase_view)
    public VideoPurchaseView purchaseView;
    @BindView(R.id.video_purchase_line)
    public View mLineView;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar mLoadProgressBar;

    @BindView(R.id.img_network_error_default)
    public ImageView netWorkError;

    @BindView(R.id.net_error_ly)
    public RelativeLayout netErrorLy;

    @BindView(R.id.network_error_title)
    public TextView netWorkErrorTitle;

    /**
     * Set by addAlbumFragment; onResume forwards to it only when it is a VideoAlbumNormalFragment.
     */
    public UIBaseFragment currentFragment;

    /**
     * Starts as the EXTRA_SOURCE extra and is replaced by the album name after a successful load.
     * getDataName returns it.
     */
    public String dataName;
    /**
     * Parsed from the JSON extra and may be null; it is overwritten by the fetch result.
     */
    public Album album;
    /**
     * Read from EXTRA_SOURCE_ID and passed to whichever fragment is created.
     */
    public String paySource;

    public boolean paidFlag;
    /**
     * Read from EXTRA_POSITION with a default of 0 and passed only to VideoAlbumNormalFragment.
     */
    public int position = 0;


    /**
     * Static, so shared by every instance. finish resets both only when the source path is
     * non-empty.
     */
    public static String pageSource = "";
    public static String searchSource = "";
    // 透传字段
    public String sourceTag;

    /**
     * The album travels as JSON text from JSONUtil.toJSON and is parsed back in onCreate. The
     * position argument goes under EXTRA_INDEX, while the fragment's position comes from
     * EXTRA_POSITION, which this helper leaves unset, so it becomes 0.
     */
    public static void launch(Context context, Album album, String source, int position) {
        if (context != null) {
            Intent intent = new Intent(context, VideoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VideoAlbumActivity.EXTRA_ALBUM, JSONUtil.toJSON(album));
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE, source);
            intent.putExtra(VideoAlbumActivity.EXTRA_INDEX, position);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Also writes videoPosition under EXTRA_POSITION, which onCreate stores in position for the
     * normal fragment.
     */
    public static void launchAtPosition(Context context, Album album, String source, int position, int videoPosition) {
        if (context != null) {
            Intent intent = new Intent(context, VideoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VideoAlbumActivity.EXTRA_ALBUM, JSONUtil.toJSON(album));
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE, source);
            intent.putExtra(VideoAlbumActivity.EXTRA_INDEX, position);
            intent.putExtra(VideoAlbumActivity.EXTRA_POSITION, videoPosition);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * sourceTag goes under EXTRA_SOURCE_TAG and paySource under EXTRA_SOURCE_ID. The arguments
     * come in the reverse of the field order, so callers must keep them straight.
     */
    public static void launchWithSource(Context context, Album album, String source, int position, int videoPosition, String sourceTag, String paySource) {
        if (context != null) {
            Intent intent = new Intent(context, VideoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VideoAlbumActivity.EXTRA_ALBUM, JSONUtil.toJSON(album));
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE, source);
            intent.putExtra(VideoAlbumActivity.EXTRA_INDEX, position);
            intent.putExtra(VideoAlbumActivity.EXTRA_POSITION, videoPosition);
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE_ID, paySource);
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE_TAG, sourceTag);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    // 启动时携带专辑已购标记
    public static void launchWithPurchaseFlag(Context context, Album album, String source, int position, int videoPosition, boolean paidFlag) {
        // paidFlag is written under EXTRA_PAID and read into the paidFlag field in onCreate.
        if (context != null) {
            Intent intent = new Intent(context, VideoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VideoAlbumActivity.EXTRA_ALBUM, JSONUtil.toJSON(album));
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE, source);
            intent.putExtra(VideoAlbumActivity.EXTRA_INDEX, position);
            intent.putExtra(VideoAlbumActivity.EXTRA_POSITION, videoPosition);
            intent.putExtra(VideoAlbumActivity.EXTRA_PAID, paidFlag);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * No EXTRA_POSITION is written, so the normal fragment receives position 0.
     */
    public static void launchWithSourceTag(Context context, Album album, String source, int position, String sourceTag) {
        if (context != null) {
            Intent intent = new Intent(context, VideoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VideoAlbumActivity.EXTRA_ALBUM, JSONUtil.toJSON(album));
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE, source);
            intent.putExtra(VideoAlbumActivity.EXTRA_INDEX, position);
            intent.putExtra(VideoAlbumActivity.EXTRA_SOURCE_TAG, sourceTag);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this extra matches the fixed value, the page hands off to BrandActivity with the
        // intent source and finishes before any layout or binding happens.
        if (StringDecryptor.decrypt("").equals(getIntent().getStringExtra(StringDecryptor.decrypt("")))) {
            BrandActivity.startBrandActivity(this, getSourceFromIntent());
            finish();
            return;
        }
        String albumJson = getIntent().getStringExtra(VideoAlbumActivity.EXTRA_ALBUM);
        // A missing or empty JSON extra leaves album null, and initAlbumData then falls back to
        // the intent source as the album id.
        if (!TextUtils.isEmpty(albumJson)) {
            album = JSONUtil.toObject(albumJson, Album.class);
        }
        ImmersionBar.with(this).reset().init();
        paidFlag = getIntent().getBooleanExtra(VideoAlbumActivity.EXTRA_PAID, false);
        dataName = getIntent().getStringExtra(VideoAlbumActivity.EXTRA_SOURCE);
        position = getIntent().getIntExtra(VideoAlbumActivity.EXTRA_POSITION, 0);
        paySource = getIntent().getStringExtra(VideoAlbumActivity.EXTRA_SOURCE_ID);
        sourceTag = getIntent().getStringExtra(VideoAlbumActivity.EXTRA_SOURCE_TAG);

        setContentView(R.layout.activity_album_layout);

        // Binding must follow setContentView, because initAlbumData uses purchaseView and
        // mLineView at once.
        ButterKnife.bind(this);
        initAlbumData();
        //来源路径只差一级时，添加专辑列表记录
        if (SourceController.getInstance().getSourcePath() != null &&
                SourceController.getInstance().getSourcePath().size() == SourceController.getInstance().getSourceSize() - 1) {
            // An entry is added only when the path is exactly one short of getSourceSize. Example:
            // a size of 3 and a path of 2 entries gives a third entry; a path of 1 or 3 entries is
            // left as it is.
            SourceController.getInstance().addSourcePath(StringDecryptor.decrypt(""));
            SourceController.getInstance().setContainsAlbumList(true);
        }
        // netErrorLy is hidden only after a successful load, so after a failure a tap reruns
        // initAlbumData.
        netErrorLy.setOnClickListener(v -> onNetErrorClick(v));
    }

    private void onNetErrorClick(View v) {
        initAlbumData();
    }

    /**
     * super.finish runs first. The source path and both static strings are cleared only when the
     * path holds entries.
     */
    @Override
    public void finish() {
        super.finish();
        List<String> sourcePath = SourceController.getInstance().getSourcePath();
        if (sourcePath != null && sourcePath.size() != 0) {
            SourceController.getInstance().clearSourcePath();
            pageSource = "";
            searchSource = "";
        }
    }

    /**
     * Used both for the BrandActivity hand-off and as the fallback album id when no album JSON was
     * passed.
     */
    public final String getSourceFromIntent() {
        return getIntent().getStringExtra(StringDecryptor.decrypt(""));
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public String pageName() {

        // The default name is used unless SourceManager's report page is BBK or BBX, each of which
        // picks its own name.
        String pageName = StringDecryptor.decrypt("");
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK)
            pageName = StringDecryptor.decrypt("");
        else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX)
            pageName = StringDecryptor.decrypt("");
        return pageName;
    }

    @Override
    public String getDataName() {
        return dataName;
    }

    /**
     * The pay record is checked only when Utility.getUserStatus() is true, keyed by the id as text
     * (id 42 gives "42") with type VIDEO; otherwise the result is false.
     */
    public final boolean isPurchased(Album data) {
        if (Utility.getUserStatus()) {
            return PayRecordManager.getInstance().hasRecord(String.valueOf(data.getId()), PayRecordManager.Type.VIDEO);
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFragment != null && currentFragment instanceof VideoAlbumNormalFragment) {
            ((VideoAlbumNormalFragment) currentFragment).onParentResume();
        }
    }

    public final void setStatusBarStyle() {
        // Any pay type other than NORMAL gets the plain bar. Normal albums get a white status bar
        // that fits system windows, with dark navigation icons chosen automatically at a 0.2
        // threshold.
        if (album != null && album.getPayType() != PayType.NORMAL) {
            ImmersionBar.with(this).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).init();
        } else {
            ImmersionBar.with(this).fitsSystemWindows(true).autoNavigationBarDarkModeEnable(true, 0.2F).statusBarColor(R.color.white)
                    .autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).init();
        }
    }

    /**
     * The line view is attached again on every call, including retries. Example: a loaded album
     * with id 42 is fetched as "42"; a null album uses the intent source instead.
     */
    public final void initAlbumData() {
        purchaseView.setLineView(mLineView);
        String albumId = "";
        if (album == null) {
            albumId = getSourceFromIntent();
        } else {
            albumId = album.getId() + "";
        }
        fetchAlbum(albumId);
    }

    public final void fetchAlbum(String albumId) {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(albumId).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Both the progress bar and its parent container are hidden, and the error image
                // and title are shown. netErrorLy stays visible, so it still takes taps for a
                // retry.
                mLoadProgressBar.setVisibility(View.GONE);
                ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
                netWorkError.setVisibility(View.VISIBLE);
                netWorkErrorTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onApiSuccess(Album data) {
                // The field is replaced before the null check. A null result, or a page already
                // finishing, closes the page instead of building the fragment.
                album = data;
                if (album == null || isFinished()) {
                    finish();
                    return;
                }
                dataName = album.getName();
                setStatusBarStyle();
                // Safe only because album was checked non-null just above; addAlbumFragment and
                // showPurchaseView dereference it without checks.
                addAlbumFragment();
                // The expiry check runs only for unpurchased albums, and its callback does
                // nothing.
                if (!isPurchased(data)) {
                    new AlbumPlaybackHelper().checkAlbumExpired(data.getId(), () -> {
                    });
                }
                netErrorLy.setVisibility(View.GONE);
            }
        });
    }

    public final void addAlbumFragment() {

        mLoadProgressBar.setVisibility(View.GONE);
        ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
        showPurchaseView();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any pay type other than NORMAL counts as paid and gets the purchase fragment; only the
        // normal fragment takes position.
        boolean isPaidAlbum = album != null && album.getPayType() != PayType.NORMAL;
        if (isPaidAlbum) {
            currentFragment = VideoAlbumPurchaseFragment.newInstance(album, sourceTag, paySource);
        } else {
            currentFragment = VideoAlbumNormalFragment.newInstance(album, position, sourceTag, paySource);
        }
        transaction.add(R.id.fl_container, currentFragment, StringDecryptor.decrypt(""));
        // Commits even if the load finishes after the activity state was saved, accepting that
        // this transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
        setActivityTitle(album.getName());
    }

    public final void showPurchaseView() {
        // NORMAL albums hide the purchase view; every other pay type renders it from the album.
        if (album.getPayType() == PayType.NORMAL) {
            purchaseView.setVisibility(View.GONE);
        } else {
            purchaseView.render(album);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On return while a payment is in progress, nothing changes if a result has arrived. If
        // none has and one is still awaited, the waiting and paying flags are cleared in both
        // PayManager and PurchaseManager.
        if (PayManager.getInstance(this).isPaying()) {
            if (PayManager.getInstance(this).isPayResultReceived()) {

            } else {
                if (PayManager.getInstance(this).isWaitingForPayResult()) {
                    PayManager.getInstance(this).setWaitingForPayResult(false);
                    PayManager.getInstance(this).setPaying(false);
                    PurchaseManager.getInstance().setPaying(false);
                }
            }
        }
    }

    public void onEventMainThread(PayStatusEvent event) {
        PayStatusEvent.Status status = event.getStatus();
        // START shows the progress overlay. SUCC and REPEAT hide it along with the purchase view,
        // and FAIL hides it but shows the purchase view again. Other statuses change nothing.
        if (status == PayStatusEvent.Status.START) {
            mLoadProgressBar.setVisibility(View.VISIBLE);
            ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.VISIBLE);
        } else if (status == PayStatusEvent.Status.SUCC || status == PayStatusEvent.Status.REPEAT) {
            mLoadProgressBar.setVisibility(View.GONE);
            ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
            purchaseView.setVisibility(View.GONE);
        } else if (status == PayStatusEvent.Status.FAIL) {
            mLoadProgressBar.setVisibility(View.GONE);
            ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
            purchaseView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(SizeHolder holder) {
        // After a 600 ms delay, a size of 0 without Wi-Fi shows the first message. Only otherwise
        // does a network error show the second, so at most one toast appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.getSize() == 0 && !Utility.isWifiOk(VideoAlbumActivity.this) ) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                } else if (Utility.isNetWorkError(VideoAlbumActivity.this)) {
                    ToastUtil.showMessage(AppContext.getApplication(), StringDecryptor.decrypt(""));
                }

            }
        }, 600);
    }

    public void onEventMainThread(Message message) {
        int what = message.what;
    }

    public void onEventMainThread(AlbumShieldChangedEvent event) {
        // A shield change leaves the page through the normal back path.
        onBackPressed();
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        // Goes through the overridden finish, so the source path is cleared as well.
        finish();
    }
}
