/*
 * Floating promo icon that appears only once a position's config has loaded and the show flag has
 * been set to 2. requestData either skips the network when isHasClose reports the position, or
 * fetches FloatVideoConfig asynchronously. Both paths, and setFloatAdShowFlog, end in handleData,
 * which shows an SVGA animation or a static image, tells the listener, and starts an 8-second
 * timer that calls release. A tap sends the config's uri to AdClickManager; the close button
 * records the video id and releases. release clears the shared state, so both conditions must be
 * met again.
 */
package com.lorvevia.magictalk.view.pop;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ConfigAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.FloatVideoConfig;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.ads.AdClickManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import com.opensource.svgaplayer.SVGADrawable;

import java.net.URL;

public class FloatVideoView extends RelativeLayout {

    @BindView(R.id.float_video_iv)
    public ImageView mFloatIv;
    @BindView(R.id.float_video_svg_iv)
    public SVGAImageView mFloatSVGIv;

    @BindView(R.id.float_video_close)
    public ImageView mFloatClose;
    private FloatVideoConfig mFloatVideoConfig;
    /**
     * Read only by handleData, which shows nothing unless this equals 2. release resets it to 0.
     */
    private int mFloatAdShowFlog;//为2时才显示浮窗
    private boolean mHasLoad;

    private CountDownTimer mContentUpdateTimer;

    public FloatVideoView(Context context) {
        super(context);
        init();
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_video_view, this);
        ButterKnife.bind(this);
    }

    public void requestData(int position) {
        // Without a new request, handleData decides from whatever config is currently held. A null
        // config leads to the hide branch.
        if (isHasClose("" + position)) {
            mHasLoad = true;
            handleData();
            return;
        }
        // Kept for handleClick, which passes it to Utility.getUriForActivity.
        mPostionActivity = StringDecryptor.decrypt("") + position;
        //请求数据
        mVideoId = "" + position;
        mHasLoad = false;
        RetrofitAdapter.getInstance().create(ConfigAPI.class).getFloatVideoConfig(position).enqueue(new BaseApiListener<FloatVideoConfig>() {
            @Override
            public void onApiSuccess(FloatVideoConfig response) {
                // Both callbacks set mHasLoad so handleData runs either way. On failure the config
                // is cleared, which leads to the hide branch.
                mHasLoad = true;
                mFloatVideoConfig = response;
                handleData();
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                mHasLoad = true;
                mFloatVideoConfig = null;
                handleData();
            }
        });
    }


    private boolean isHasClose(String postionActivity) {
        return AppPreferences.getInstance(AppContext.getApplication()).isItemShownToday(postionActivity);
    }


    private String mPostionActivity;
    private String mVideoId;

    private void handleData() {
        try {
            // Either gate can be met first, because requestData's callbacks and setFloatAdShowFlog
            // both call handleData. Example: setting flag 2 before the response arrives returns
            // here, and the later onApiSuccess call then shows the view.
            if (mFloatAdShowFlog != 2 || !mHasLoad) return;
            if (mFloatVideoConfig != null && !TextUtils.isEmpty(mFloatVideoConfig.icon) && !TextUtils.isEmpty(mFloatVideoConfig.uri) && TextUtils.equals(mFloatVideoConfig.video_id + "", mVideoId)) {
                // An icon ending in the decrypted suffix takes the animation path; any other icon
                // is loaded as a plain image.
                if (mFloatVideoConfig.icon.endsWith(StringDecryptor.decrypt(""))) {
                    try {
                        SVGAParser parser = new SVGAParser(AppContext.getApplication());
                        // Decoding is asynchronous: the lines below make the view visible at once,
                        // and the drawable is set later in onComplete. An exception from building
                        // the URL is swallowed and the view is still shown.
                        parser.decodeFromURL(new URL(mFloatVideoConfig.icon), new SVGAParser.ParseCompletion() {

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                mFloatSVGIv.setImageDrawable(drawable);
                                mFloatSVGIv.startAnimation();
                                mFloatSVGIv.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                    }
                    setVisibility(VISIBLE);
                    mFloatIv.setVisibility(GONE);
                    mFloatSVGIv.setVisibility(VISIBLE);
                    mFloatClose.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onShow(true);
                    }
                    // Restarts the 8-second display window each time the view is shown.
                    startContentTimer();
                    return;
                }
                setVisibility(VISIBLE);
                mFloatIv.setVisibility(VISIBLE);
                mFloatSVGIv.setVisibility(GONE);
                mFloatClose.setVisibility(VISIBLE);
                ImageDisplayer.display(getContext(), mFloatVideoConfig.icon, mFloatIv);
                if (mListener != null) {
                    mListener.onShow(true);
                }
                startContentTimer();
            } else {
                setVisibility(GONE);
                mListener.onShow(false);
            }
        } catch (Exception e) {

        }
    }

    private void startContentTimer() {
        cancelContentTimer();
        // 8000 ms in total, ticking every 500 ms with no tick work. onFinish releases, so the
        // float hides 8 seconds after it is shown. cancelContentTimer first ensures only one timer
        // runs.
        mContentUpdateTimer = new CountDownTimer(8000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                release();
            }
        };
        mContentUpdateTimer.start();
    }

    private void cancelContentTimer() {
        if (mContentUpdateTimer != null) {
            mContentUpdateTimer.cancel();
            mContentUpdateTimer = null;
        }
    }

    public interface FloatVideoShowListener {
        void onShow(boolean show);
    }

    private FloatVideoShowListener mListener;

    public void setListener(FloatVideoShowListener listener) {
        mListener = listener;
    }

    /**
     * Setting the flag re-evaluates at once, so the view can appear here when the config has
     * already loaded.
     */
    public void setFloatAdShowFlog(int adShowFlog) {
        mFloatAdShowFlog = adShowFlog;
        handleData();
    }

    @OnClick(R.id.float_video_iv)
    public void onFloatIvClicked() {
        // Utility disables the view before the click is handled.
        Utility.disableFor2Seconds(mFloatIv);
        handleClick();

    }

    @OnClick(R.id.float_video_svg_iv)
    public void onFloatVideoSVGIvClicked() {
        Utility.disableFor2Seconds(mFloatSVGIv);
        handleClick();
    }


    @OnClick(R.id.float_video_close)
    public void onFloatCloseClicked() {
        // Uses mVideoId, the same position string that requestData later passes to isHasClose. It
        // must run before release, which nulls mVideoId.
        AppPreferences.getInstance(AppContext.getApplication()).recordShownItem(mVideoId);
        release();
    }


    /**
     * Returns the view to its idle state; the flag goes back to 0, so setFloatAdShowFlog(2) is
     * needed before it can show again.
     */
    public void release() {
        try {
            mFloatVideoConfig = null;
            setVisibility(GONE);
            mFloatAdShowFlog = 0;
            mHasLoad = false;
            cancelContentTimer();
            mFloatSVGIv.clear();
            mPostionActivity = null;
            mVideoId = null;
        } catch (Exception e) {
        }
    }


    private void handleClick() {
        // Does nothing without a loaded config that has a uri. Otherwise the uri is rewritten with
        // mPostionActivity and sent as target 1 in the CUSTOME ads category.
        if (mFloatVideoConfig != null && !TextUtils.isEmpty(mFloatVideoConfig.uri)) {
            UnionBean unionBean = new UnionBean();
            unionBean.setTarget(1);
            unionBean.setClick_url(mFloatVideoConfig.uri);
            unionBean.setClick_url(Utility.getUriForActivity(unionBean.getClick_url(), mPostionActivity));
            unionBean.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType());
            AdClickManager.getInstance().dealClick(getContext(), unionBean, "");
        }
    }
}
