/*
 * Hosts an in-app WebView page and links it to native login, payment, sharing, ad-jump and store
 * flows. onCreate reads the launch extras, sets the window mode and orientation, configures the
 * WebView, registers a WebListener as JavaScript interface whose ExchangeResult callbacks drive
 * the native side, and then loads either the LAUNCH_URL address or raw EXTRA_CONTENT. Native
 * results go back into the page through small helpers that run a script with loadUrl on API 18 and
 * below and with evaluateJavascript above. The flags isOpen, isStore and isPay are set before a
 * login or pay step and decide what loginSuccess and the MemberRef event do next, while the static
 * orderId, goods_id and isGifts carry the last order across instances. The static start overloads
 * differ in which extras they put and in whether they start for a result.
 */
package com.lorvevia.magictalk.ui.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAoFeiAdapter;
import com.lorvevia.magictalk.api.WishListAPI;
import com.lorvevia.magictalk.base.LoginSuccess;
import com.lorvevia.magictalk.data.DistributeBean;
import com.lorvevia.magictalk.data.H5ParamsInfo;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.data.ShareAoFeiBean;
import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.WXOrderInfo;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.LogoutActivity;
import com.lorvevia.magictalk.ui.phone.activity.WelfarePayStatusActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.CommonActivity;
import com.lorvevia.magictalk.ui.phone.protocol.WebListener;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.share.WeChatClient;
import com.lorvevia.magictalk.view.ShareBottomPop;
import com.lorvevia.magictalk.view.UnlockDialog;
import com.lorvevia.magictalk.view.ads.AdClickManager;
import com.lorvevia.magictalk.view.commerce.CommodityManager;
import com.lorvevia.magictalk.view.dialog.GoodsWishesAnimDialog;
import com.lorvevia.magictalk.view.dialog.TaoBaoStoreDialog;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.AppPreferences;
import app.BuildConfig;
import app.StringDecryptor;
import ad.config.MarketAdHandler;
import app.common.core.model.CommerceBackEvent;
import app.audio.model.MemberRef;
import app.audio.model.OwnerRef;
import app.common.core.model.WebFinishEvent;
import app.report.ReportConfig;
import app.text.pay.PayRequest;
import app.ui.video.PlayTimer;
import app.web.bridge.WebJsBridge;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the WebView's global layout listener so it can report size changes to the page, and
 * has EventBus handlers for MemberRef and WebFinishEvent.
 */
public class WebActivity extends UIBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Bound by ButterKnife in onCreate; the page shows or hides it through onShowRecord, and a tap
     * goes through onViewClicked to enterRecord.
     */
    @BindView(R.id.my_vip_record)
    public ImageView myVipRecord;

    /**
     * Intent extra keys. The start overloads write them and onCreate reads each back with the
     * matching getter, so both sides must use the same constant.
     */
    public final static String PARAM_COMMERCE = StringDecryptor.decrypt("");
    public final static String PARAM_AOFEI = StringDecryptor.decrypt("");
    public final static String PARAM_PIC_URL = StringDecryptor.decrypt("");
    public final static String PARAM_MUSIC_URL = StringDecryptor.decrypt("");

    public final static String PARAM_FROM = StringDecryptor.decrypt("");

    /**
     * Request codes matched in onActivityResult: 1 sends a picked file back to the page's chooser
     * callback, 2 reloads the page, and 3 goes back only when the result code is 201.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int INTEGRA_VIP_EXCHANGE = 2;
    public final static int LOGOUT_EXCHANGE = 3;

    /**
     * Extra holding the page address; read into mUrl and preferred over EXTRA_CONTENT when both
     * are set.
     */
    private static final String LAUNCH_URL = StringDecryptor.decrypt("");
    public final static String PARAM_TITLE = StringDecryptor.decrypt("");
    public final static String PARAM_ORIENTATION = StringDecryptor.decrypt("");
    public final static String PARAM_POSITION = StringDecryptor.decrypt("");
    public final static String PARAM_PINDU = StringDecryptor.decrypt("");

    public final static String EXTRA_CONTENT = StringDecryptor.decrypt("");
    public final static String EXTRA_SOURCE = StringDecryptor.decrypt("");
    public final static String SOURCE = StringDecryptor.decrypt("");
    public final static String EXCHANGE_GOODS_ID = StringDecryptor.decrypt("");

    /**
     * PIGGY_BANK_SOURCE decides in showMathTopicDialog whether the unlock dialog comes before the
     * answer, and enterPayActivityForOpen passes it to the pay screen. When absent, SHOW_TOP_BAR
     * reads as true and SHOW_CALC as false.
     */
    public final static String PIGGY_BANK_SOURCE = StringDecryptor.decrypt("");
    public final static String SHOW_TOP_BAR = StringDecryptor.decrypt("");
    public final static String SHOW_CALC = StringDecryptor.decrypt("");

    /**
     * Set together by startForJD; onPageFinished acts only when all three are non-empty.
     */
    public final static String PARAM_JD_PACKAGENAME = StringDecryptor.decrypt("");
    public final static String PARAM_JD_PARAMS = StringDecryptor.decrypt("");
    public final static String PARAM_JD_TARGET_URL = StringDecryptor.decrypt("");

    private ImageView mBack;
    private TextView title;

    private WebView mWebView;
    private ProgressBar progressBar;

    private ImageView errorImage;
    private TextView errorText;

    /**
     * Pending file-chooser callbacks. onActivityResult answers whichever is set and then clears
     * both, so each request is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;

    private TextView mRightTv;

    private ImageView webClose;

    /**
     * header holds extra request headers and goes only to addresses that pass checkURL. titleMap
     * keeps the title received for each loaded URL so onPageFinished can restore it after back
     * navigation.
     */
    private final HashMap<String, String> header = new HashMap<>();
    private final HashMap<String, String> titleMap = new HashMap<>();
    private final String pageViewSource = StringDecryptor.decrypt("");
    private Context mContext;
    /**
     * mContent is raw page markup, used only when no URL was given; mFrom is handed to the
     * WebListener.
     */
    private String mContent, mUrl, mMusicUrl, mPicUrl, mFrom;

    private final String bbwansha_pv = StringDecryptor.decrypt("");
    /**
     * ExchangeSuccess makes goBack close the screen instead of stepping back in history.
     * exchangeSuccess sets it, and the next page that reaches full progress clears it. flag turns
     * true at the first full progress.
     */
    private boolean ExchangeSuccess = false;
    public boolean flag = false;

    public boolean isLoginSource = false;
    private String mSource = "";
    private String mGoodsId = "";
    /**
     * isEnterJd keeps the app launch in onPageFinished to at most once per activity. lastHeight
     * and lastVisibleHeight hold the sizes last sent by onGlobalLayout; they start at 0, so the
     * first layout always sends.
     */
    private boolean isEnterJd = false;
    private int lastHeight = 0;
    private int lastVisibleHeight = 0;

    /**
     * Static, so every WebActivity instance shares them. startPay writes the order details and
     * onEventMainThread(MemberRef) reads them, so the latest startPay in any instance wins.
     */
    private static String orderId = "";
    private static String goods_id = "";
    private static boolean isGifts = false;

    /**
     * The enterPayActivity paths set isPay and startPay clears it. While it is true, loginSuccess
     * skips the record page and the MemberRef handler skips the pay status screen. isOpen and
     * isStore choose the loginSuccess branch.
     */
    private boolean isPay = false;
    private boolean isOpen = false;
    private boolean isStore = false;

    /**
     * isPause lets the audio focus listener ask for focus again only while paused. isOrderDetail
     * forces a fixed title in onReceivedTitle. pinduPos is read only when PARAM_PINDU is set.
     */
    private boolean isPause = false;
    private boolean isOrderDetail = false;
    private boolean isPinDu = false;
    private boolean isCommerce = false;
    private boolean isAoFei = false;
    private int pinduPos = 0;
    /**
     * Non-null only after calcDialogPass ran on a commerce page; onPause resets it and onResume
     * starts it again.
     */
    private PlayTimer mVideoPlayTime;

    /**
     * Time of the last accepted adJumpWithType call, used for its one-second debounce.
     */
    private long mLastTimeEnter = 0;

    /**
     * Host fragments for which showClose hides the close button; each is matched as a substring
     * anywhere in the URL.
     */
    private final String[] filterHost = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * Id sent back to the page by showRightTv when the right text is tapped; onShowStyle sets it,
     * and it is empty before any style call.
     */
    private String rightBtnId = "";
    private AudioManager mAudioManager;

    /**
     * When present, it is paused, resumed and released along with the activity lifecycle.
     */
    private GoodsWishesAnimDialog mGoodsWishesAnimDialog;

    // 软键盘评估
    private float downBottom = 0;
    /**
     * downBottom is the distance from the last touch-down to the bottom of the root view, set in
     * dispatchTouchEvent. downBottomOffset is 25 dp in pixels, a margin so that a touch only
     * slightly above the keyboard still counts as covered.
     */
    private final float downBottomOffset = SizeUtils.dp2px(25);

    /**
     * Common exit path. It notifies commerce listeners with CommerceBackEvent, destroys the
     * WebView while ignoring any exception, returns RESULT_OK with an empty intent and finishes.
     * goBack, the close button and the page's goBack and onFinish callbacks all end here.
     */
    private void backResult() {
        if (isCommerce) {
            EventBus.getDefault().post(new CommerceBackEvent());
        }

        try {
            mWebView.destroy();
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs once the calc step is passed or skipped, or straight from onCreate when SHOW_CALC is
     * false. Only commerce pages start a fresh PlayTimer and read the wish list.
     */
    private void calcDialogPass() {
        if (isCommerce) {
            // 启动计时器
            commerceCountTime();
            CommodityManager.getInstance().readWishList();
        }
    }

    /**
     * Tells the page that the store login finished. Like the other helpers that call into the
     * page, it uses loadUrl with a script address on API 18 and below because evaluateJavascript
     * exists only from API 19. The script's return value and any exception are ignored.
     */
    private void callBackStore() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Places the authorization string and uid inside a script call. It is reached from
     * operaUserInfo through mWebView.post, so it runs on the main thread after the current work.
     */
    private void callServerOrder(String token, String uid) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt("") + token + StringDecryptor.decrypt("") + uid + StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt("") + token + StringDecryptor.decrypt("") + uid + StringDecryptor.decrypt(""),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decides whether headers and the token may go to an address: it must use https, and its host
     * must equal the configured domain or end with a dot plus it. Adding a dot to both sides
     * blocks partial-label matches. With a domain of example.com, host a.example.com gives
     * .a.example.com, which ends with .example.com, while badexample.com gives .badexample.com,
     * which does not. Null or malformed input throws inside URL and yields false.
     */
    private boolean checkURL(String url) {
        try {
            URL desc = new URL(url);
            String domain = StringDecryptor.decrypt("");
            return "https".equals(desc.getProtocol())
                    && ("." + desc.getHost()).endsWith(domain.startsWith(".") ? domain : "." + domain);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called from onPause so the page can stop its own media; failures are swallowed.
     */
    private void clientToH5VideoPause() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any earlier timer with a new one that is already started.
     */
    private void commerceCountTime() {
        mVideoPlayTime = new PlayTimer();
        mVideoPlayTime.start();
    }

    /**
     * Sets isPay before leaving for the pay screen, so a later login success or MemberRef event
     * does not also open the record or status page.
     */
    private void enterPayActivity() {
        isPay = true;
        PayRequest request = new PayRequest();
        Utility.goToPay(this, request, StringDecryptor.decrypt(""), 0, "", 2, "", 0, false, false, false, false);
    }

    /**
     * Same as enterPayActivity, but also passes mGoodsId and the PIGGY_BANK_SOURCE extra to the
     * pay screen.
     */
    private void enterPayActivityForOpen() {
        boolean isPiggyBankSource = getIntent().getBooleanExtra(PIGGY_BANK_SOURCE, false);
        isPay = true;
        PayRequest request = new PayRequest();
        Utility.goToPay(this, request, StringDecryptor.decrypt(""), 0, "", 2, mGoodsId, 0, true, isPiggyBankSource, false, false);
    }

    /**
     * Opens the record page for a signed-in user. Otherwise it clears isOpen so loginSuccess takes
     * the non-open branch, then asks for login; that branch reaches goRecord when isStore and
     * isPay are both false.
     */
    private void enterRecord() {
        if (!Utility.getUserStatus()) {
            isOpen = false;
            showLoginDialog(getString(R.string.login_dialog_defalut), false);
            return;
        }

        goRecord(mActivity, "", true, -1);
    }

    /**
     * Puts the back button into close mode until the next page reaches full progress, where
     * onProgressChanged undoes it.
     */
    private void exchangeSuccess() {
        ExchangeSuccess = true;
        updateView(true);
    }

    /**
     * Builds the client parameters the page requests through onClientToH5. The sid is the token
     * type, a space, then the access token: type Bearer with token abc gives Bearer abc, and a
     * missing Tokens gives a single space. uid is empty without a current user. Any exception
     * leaves the result as an empty string.
     */
    private String formatJson() {
        String json = "";
        try {
            // 组装传给H5的客户端参数
            Tokens tokens = User.getTokens();
            String accessToken = "";
            String tokenType = "";
            if (tokens != null) {
                accessToken = tokens.getAccess_token();
                tokenType = tokens.getToken_type();
            }
            String authorization = tokenType + " " + accessToken;
            User user = User.getCurrent();
            String uid = "";
            if (user != null) {
                uid = user.getUid();
            }
            H5ParamsInfo info = new H5ParamsInfo();
            info.setSid(authorization);
            info.setUid(uid);
            info.setOs(StringDecryptor.decrypt(""));
            info.setVersion(ChannelUtil.getVersion());
            info.setUser_agent(ReportConfig.CHANNEL_INFO);
            info.setDevice_key(DeviceUtils.getDeviceId(AppContext.getApplication()));
            info.setAuthorization(ChannelUtil.getAPIKEY() + StringDecryptor.decrypt(""));
            info.setChannel(ChannelUtil.getChannel());

            json = JSONUtil.toJSON(info);

        } catch (Exception e) {

        }

        return json;
    }

    /**
     * Steps back in WebView history when history exists and ExchangeSuccess is not set. In every
     * other case the screen closes through backResult.
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack() && !ExchangeSuccess) {
            mWebView.goBack();
        } else {
            backResult();
        }
    }

    /**
     * Builds the record page address from the package name, a literal 0 and the uid, which is
     * empty when nobody is signed in, then opens it for result with the given request code.
     * activity must be an Activity because the chosen start overload casts to it.
     */
    public static void goRecord(Activity activity, String title, boolean isLoginSource, int requestCode) {
        User user = User.getCurrent();
        String uid = user != null ? user.getUid() : "";
        String packageName = AppContext.getApplication().getPackageName();
        StringDecryptor.decrypt("");
        start(activity,
                StringDecryptor.decrypt("")
                        + StringDecryptor.decrypt("") + packageName + StringDecryptor.decrypt("") + "0" + StringDecryptor.decrypt("") + uid,
                title, requestCode, isLoginSource);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Registers the device with the service only when device id use is allowed and the page was
     * opened with PARAM_AOFEI. The outcome is ignored either way.
     */
    private void initDevices() {
        if (!AppPreferences.getInstance(AppContext.getApplication()).isDeviceIdAllowed() || !isAoFei) {
            return;
        }
        WishListAPI wishListAPI = RetrofitAoFeiAdapter.getInstance().create(WishListAPI.class);
        wishListAPI.registerDevice().enqueue(new BaseApiListener<Object>() {
            @Override
            public void onApiSuccess(Object msg) {

            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    /**
     * Shows the relogin dialog on the main thread after a failed login.
     */
    public void loginFail() {
        runOnUiThread(() -> showLoginDialog(getString(R.string.login_dialog_relogin), false));
    }

    /**
     * Continues whichever step asked for login, on the main thread. isOpen comes first: the user's
     * order data goes to the page and an OwnerRef event is posted. Otherwise isStore reports back
     * to the store page; failing both, the record page opens unless a pay flow is running.
     */
    public void loginSuccess(User user) {
        runOnUiThread(() -> {
            if (isOpen) {
                operaUserInfo(user);
                EventBus.getDefault().post(new OwnerRef(user));
            } else {
                if (isStore) {
                    callBackStore();
                } else {
                    if (isPay) {
                        return;
                    }
                    goRecord(mActivity, "", true, -1);
                }
            }
        });

    }

    /**
     * Shows a short toast and stops when nobody is signed in; otherwise opens LogoutActivity.
     */
    private void logout() {
        if (!Utility.getUserStatus()) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        LogoutActivity.start(this);
    }

    /**
     * Places content between a fixed script prefix and suffix and runs it in the page; reached
     * through showMathTopicDialog.
     */
    private void mathTopicCorrect(String content) {

        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt("") + content + StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt("") + content + StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs when the page fires its initWeb callback, moved onto the main thread there.
     */
    private void nativeData2H5() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the address built by Utility.formatWelfareUrl from an empty argument in a new
     * WebActivity.
     */
    private void openVip() {
        String url = Utility.formatWelfareUrl("");
        start(mActivity, url);
    }

    /**
     * Returns at once for a null user. Otherwise it builds the same type-space-token string as
     * formatJson and queues callServerOrder on the WebView so the script runs on the main thread.
     */
    private void operaUserInfo(User user) {
        if (user == null) {
            return;
        }
        user.getIs_vip();
        Tokens tokens = User.getTokens();
        String accessToken = "";
        String tokenType = "";
        if (tokens != null) {
            accessToken = tokens.getAccess_token();
            tokenType = tokens.getToken_type();
        }
        final String token = tokenType + " " + accessToken;
        final String uid = user.getUid();
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                callServerOrder(token, uid);
            }
        });
    }

    /**
     * Reads the ad jump JSON into a DistributeBean and passes its target type and click URL to
     * AdClickManager. Gson returns null for empty input, which is skipped, and any parse error is
     * ignored, so a bad scheme does nothing.
     */
    private void parseScheme(String scheme) {
        try {
            Gson gson = new Gson();

            DistributeBean bean = gson.fromJson(scheme, new TypeToken<DistributeBean>() {
            }.getType());
            if (bean != null) {
                int targeType = bean.getTarget_type();
                String url = bean.getClick_url();
                AdClickManager.getInstance().dealCustomAd(mContext, targeType, url, pageViewSource, null);
            }
        } catch (Exception e) {

        }
    }

    // 请求音频焦点
    private void requestAudioFocus() {
        // Asks for transient gain on the music stream, with the same listener so that later focus
        // changes keep reaching it.
        mAudioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    // 把剩余抽奖次数传给H5
    private void setLotteryCount(int remainCount) {

        // Wraps remainCount in a one-key JSON object and passes its text into the page script;
        // reached from shareAoFei after a successful share request.
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecryptor.decrypt(""), remainCount);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt("") + obj + StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt("") + obj + StringDecryptor.decrypt(""),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the service for the remaining count after a share and forwards it only when a body came
     * back; failures are silent.
     */
    private void shareAoFei() {
        WishListAPI wishListAPI = RetrofitAoFeiAdapter.getInstance().create(WishListAPI.class);
        wishListAPI.shareAoFei().enqueue(new BaseApiListener<ShareAoFeiBean>() {
            @Override
            public void onApiSuccess(ShareAoFeiBean bean) {
                if (bean != null) {
                    setLotteryCount(bean.getRemain_count());
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    /**
     * Opens the share sheet with two targets for the page's share content. Each share override
     * first lets the superclass share. Only when WeChatClient reports the app installed and the
     * network is up does it call shareAoFei to refresh the page's count.
     */
    private void shareToWechat(String url, String imageUrl, String title, String content) {
        Share share = new Share();
        share.setTitle(title);
        share.setContent(content);
        share.setImageUrl(imageUrl);
        share.setUrl(url);
        final List<ShareBottomPop.Target> targets = new ArrayList<>();
        targets.add(ShareBottomPop.Target.WECHAT);
        targets.add(ShareBottomPop.Target.MOMNET);
        ShareBottomPop dialog = new ShareBottomPop(false, mActivity, share, targets, pageViewSource, new ShareBottomPop.IShareClickListener() {
            @Override
            public void onShareClick() {

            }
        }) {
            @Override
            public void shareToMoment(View view) {
                super.shareToMoment(view);
                WeChatClient weChatClient = WeChatClient.getInstance(WebActivity.this.mActivity);
                if (!weChatClient.isWXAppInstalled()) {
                    return;
                }
                if (Utility.isNetWorkError(WebActivity.this.mActivity)) {
                    return;

                }
                shareAoFei();
            }

            @Override

            public void shareToWechat(View view) {
                super.shareToWechat(view);
                WeChatClient weChatClient = WeChatClient.getInstance(WebActivity.this.mActivity);
                if (!weChatClient.isWXAppInstalled()) {
                    return;
                }
                if (Utility.isNetWorkError(WebActivity.this.mActivity)) {
                    return;
                }
                shareAoFei();
            }
        };

        dialog.setOnCancelListener(new ShareBottomPop.OnCancelListener() {
            @Override
            public void onDialogCancel() {

            }
        });

        dialog.setOnOutSideListener(new ShareBottomPop.OnOutSideListener() {
            @Override
            public void onDialogOutSide() {

            }
        });

        dialog.show();
    }

    /**
     * Prepares the calc unlock dialog. The title depends on isCommerce first, then isAoFei, and is
     * otherwise empty. Both passing and skipping lead to calcDialogPass, and a correct answer
     * finishes the activity. onCreate calls this before setContentView.
     */
    private void showCalcDialog() {
        String title = "";
        if (isCommerce) {
            title = StringDecryptor.decrypt("");
        } else if (isAoFei) {
            title = StringDecryptor.decrypt("");
        }
        UnlockDialog calcDialog = new UnlockDialog(this, title, StringDecryptor.decrypt(""),
                null, R.raw.take_goods_pravicy, view -> {
            calcDialogPass();
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                calcDialogPass();
            }

            @Override
            public void onDialogShow() {

            }
        });

        calcDialog.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {

            @Override
            public void OnCorrect() {
                finish();
            }
        });

        calcDialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
            @Override
            public void OnCancel() {

            }
        });
    }

    /**
     * Returns false when the URL contains any filterHost entry, which keeps the close button
     * hidden on those pages, and true otherwise.
     */
    private boolean showClose(String url) {
        for (String host : filterHost) {
            if (url.contains(host)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hides the WebView and shows the error image and text. Used when the device is offline at
     * start and on main-frame load errors.
     */
    private void showErrorPage() {
        mWebView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Opens LoginDialogActivity with callbacks that send a success to loginSuccess and a failure
     * to loginFail.
     */
    private void showLoginDialog(String message, boolean isStore) {
        LoginDialogActivity.start(this, (scene, user) -> loginSuccess(user),
                (errorCode, errorMsg) -> loginFail(),
                () -> {

                },
                null,
                null,
                true);
    }

    /**
     * Without the PIGGY_BANK_SOURCE extra, the content goes straight to the page. With it, an
     * unlock dialog is prepared whose confirm and skip actions both send the content, while its
     * error, correct and cancel listeners do nothing.
     */
    private void showMathTopicDialog(String content) {

        boolean isPiggyBankSource = getIntent().getBooleanExtra(PIGGY_BANK_SOURCE, false);
        if (!isPiggyBankSource) {
            mathTopicCorrect(content);
            return;
        }
        UnlockDialog unlockDialog = new UnlockDialog(this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mathTopicCorrect(content);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                mathTopicCorrect(content);
            }

            @Override
            public void onDialogShow() {
            }
        });
        unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {

            }
        });
        unlockDialog.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {
            @Override
            public void OnCorrect() {

            }
        });
        unlockDialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
            @Override
            public void OnCancel() {

            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Tells the page that its right-hand button was tapped, passing the rightBtnId from the last
     * onShowStyle call.
     */
    private void showRightTv() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt("") + rightBtnId + StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt("") + rightBtnId + StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lets the page continue to the store. It runs directly once the store dialog has been seen,
     * or after the user agrees in that dialog.
     */
    private void skipToTaoBao() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens a URL with an empty title.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    /**
     * Shows raw content instead of a URL; onCreate loads it with loadData because LAUNCH_URL is
     * absent. Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case, as in every start overload.
     */
    public static void startActivity(Context context, String content, String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(EXTRA_CONTENT, content);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * Besides the URL, stores the package, params and target URL that onPageFinished checks before
     * it launches the other app.
     */
    public static void startForJD(Context context, String url, String jdParams, String packageName, String targetUrl) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_JD_PACKAGENAME, packageName);
            intent.putExtra(PARAM_JD_PARAMS, jdParams);
            intent.putExtra(PARAM_JD_TARGET_URL, targetUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Ad jump entry, reached from adJumpWithType after the debounce and URL decoding.
     */
    private void startJump(String scheme) {
        parseScheme(scheme);
    }

    /**
     * Keeps orderId, isGifts and goods_id in the static fields for the later status screen and
     * clears isPay, so the next MemberRef event does open that screen. It then hands the signed
     * order fields to WeChatClient.pay.
     */
    private void startPay(WXOrderInfo info) {
        String appId = info.getAppid();
        String partnerId = info.getPartnerid();
        String prepayId = info.getPrepayid();
        String nonceStr = info.getNoncestr();
        String packageValue = info.getPackagevalue();
        String timeStamp = info.getTimestamp();
        String sign = info.getSign();
        orderId = info.getOrderid();
        isGifts = info.isIs_gift();
        goods_id = info.getGoods_id();

        isPay = false;
        WeChatClient weChatClient = WeChatClient.getInstance(this);
        weChatClient.pay(appId, partnerId, prepayId, nonceStr, packageValue, timeStamp, sign);
    }

    /**
     * Returns true when the WebView must not load the URL itself. The first two prefixes go to the
     * phone and mail helpers, and four more open an intent built from a fixed action and the URL.
     * A URL with the last prefix also returns true, with no action. Every other URL returns false
     * and loads in the page. If an exception is thrown, for example when no app handles the
     * intent, shouldOverrideUrlLoading catches it and drops the URL.
     */
    private boolean systemOpera(String url) {
        boolean ret = true;
        if (url.startsWith(StringDecryptor.decrypt(""))) {
            Utility.callPhone(this, url);
        } else if (url.startsWith(StringDecryptor.decrypt(""))) {
            Utility.sendEmail(mActivity, url);
        } else if (url.startsWith(StringDecryptor.decrypt("")) ||
                url.startsWith(StringDecryptor.decrypt("")) ||
                url.startsWith(StringDecryptor.decrypt("")) ||
                url.startsWith(StringDecryptor.decrypt(""))) {
            Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(url));
            startActivity(intent);
        } else if (!url.startsWith(StringDecryptor.decrypt(""))) {
            ret = false;
        }

        return ret;
    }

    /**
     * true puts the close icon on the back button and hides the separate close button; false
     * restores the normal icon and shows it. It runs on the main thread because exchangeSuccess
     * can be reached from the page bridge.
     */
    private void updateView(final boolean inv) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inv) {
                    mBack.setImageResource(R.drawable.web_close_icon);
                    webClose.setVisibility(View.GONE);
                } else {
                    mBack.setImageResource(R.drawable.pink_finish_icon);
                    webClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the signed-in user's order data to the page. Without a user, it sets isOpen and asks
     * for login so that loginSuccess does this afterwards.
     */
    private void welfareOpen() {

        if (!Utility.getUserStatus()) {
            isOpen = true;
            showLoginDialog(getString(R.string.login_dialog_defalut), false);
            return;
        }
        User user = User.getCurrent();
        operaUserInfo(user);
    }

    /**
     * Parses the page's order JSON into WXOrderInfo and starts payment. Empty input, a null result
     * and a parse error all end without paying.
     */
    private void welfarePay(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        try {
            Gson gson = new Gson();

            WXOrderInfo bean = gson.fromJson(scheme, new TypeToken<WXOrderInfo>() {
            }.getType());
            if (bean != null) {
                startPay(bean);
            }
        } catch (Exception e) {

        }
    }


    /**
     * On each touch-down, records how far the finger is from the bottom of the root view, for the
     * keyboard listener set in onCreate. Example: a root height of 2000 px and a touch at y 1500
     * give 500. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downBottom = getRootView().getHeight() - event.getY();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancelled pick, or one that returns no intent, is answered with null.
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
            }
            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(new Uri[]{result});
            }
            mUploadMessage = null;
            mUploadMessages = null;
        } else if (requestCode == LOGOUT_EXCHANGE && resultCode == 201) {
            goBack();
        } else if (requestCode == INTEGRA_VIP_EXCHANGE) {
            if (mWebView != null) {
                mWebView.reload();
            }
        } else if (requestCode == 11002) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = intent.getExtras();
                String result = bundle.getString(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(result)
                        && (result.startsWith(StringDecryptor.decrypt("")) || result.startsWith(StringDecryptor.decrypt("")))) {
                    start(mActivity, result);
                } else {
                    ToastUtils.showLong(StringDecryptor.decrypt(""));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Utility.isBackSoureApp holds, the deeplink exit helper runs instead of the normal
        // back handling.
        if (Utility.isBackSoureApp()) {
            Utility.deeplinkExitApp(this);
            return;
        }
        goBack();
    }

    /**
     * Reads all launch extras first, because showCalcDialog or calcDialogPass runs before the
     * layout is inflated. It then sets the window mode, binds views, configures the WebView and
     * loads content. When offline it shows the error page and returns early, so the WebView
     * settings, bridge, clients, audio manager and keyboard listener are never set up in that
     * case.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Default headers; the device id header is added only when device id use is allowed.
        header.put(StringDecryptor.decrypt(""), ChannelUtil.getAPIKEY());
        header.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (AppPreferences.getInstance(AppContext.getApplication()).isDeviceIdAllowed()) {
            header.put(StringDecryptor.decrypt(""), DeviceUtils.getDeviceId(this));
        }
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        mUrl = getIntent().getStringExtra(LAUNCH_URL);

        String jdPackageName = getIntent().getStringExtra(PARAM_JD_PACKAGENAME);
        String jdParams = getIntent().getStringExtra(PARAM_JD_PARAMS);
        String jdTargetUrl = getIntent().getStringExtra(PARAM_JD_TARGET_URL);

        mSource = getIntent().getStringExtra(SOURCE);
        mGoodsId = getIntent().getStringExtra(EXCHANGE_GOODS_ID);
        boolean showCalc = getIntent().getBooleanExtra(SHOW_CALC, false);

        isCommerce = getIntent().getBooleanExtra(PARAM_COMMERCE, false);
        isAoFei = getIntent().getBooleanExtra(PARAM_AOFEI, false);
        mFrom = getIntent().getStringExtra(PARAM_FROM);
        mPicUrl = getIntent().getStringExtra(PARAM_PIC_URL);
        mMusicUrl = getIntent().getStringExtra(PARAM_MUSIC_URL);
        if (showCalc) {
            // 如果需要计算页要计算时间
            showCalcDialog();
        } else {
            // 不计算时间直接开始
            calcDialogPass();
        }

        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);

        isPinDu = getIntent().getBooleanExtra(PARAM_PINDU, false);
        if (isPinDu) {
            pinduPos = getIntent().getIntExtra(PARAM_POSITION, 0);
        }

        RelativeLayout topPanel = findViewById(R.id.topPanel);

        final ImageView fullscreenBack = findViewById(R.id.landscape_back);
        fullscreenBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Values 1 and 2 go fullscreen, hide the top panel and show the floating back button. Any
        // other value, including the default 0, gives portrait with the optional top bar.
        int orientation = getIntent().getIntExtra(PARAM_ORIENTATION, 0);
        if (1 == orientation) {
            // landscape orientation
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            topPanel.setVisibility(View.GONE);
            fullscreenBack.setVisibility(View.VISIBLE);
        } else if (2 == orientation) {
            // sensor portrait orientation
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            topPanel.setVisibility(View.GONE);
            fullscreenBack.setVisibility(View.VISIBLE);
        } else {
            // Without the top bar, the status bar becomes transparent and the top panel is hidden.
            boolean applyTopBar = getIntent().getBooleanExtra(SHOW_TOP_BAR, true);
            if (applyTopBar) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                        .autoDarkModeEnable(true)
                        .flymeOSStatusBarFontColor(R.color.black)
                        .init();
                topPanel.setVisibility(View.VISIBLE);
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .autoNavigationBarDarkModeEnable(true, 0.2f)
                        .autoDarkModeEnable(true)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .flymeOSStatusBarFontColor(R.color.black)
                        .navigationBarColor(R.color.white)
                        .init();
                topPanel.setVisibility(View.GONE);
            }
            fullscreenBack.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        mWebView = findViewById(R.id.webview);
        ImageView downloadImg = findViewById(R.id.download_default_img);
        progressBar = findViewById(R.id.pbar_network_error_loading);
        errorImage = findViewById(R.id.img_network_error_default);
        errorText = findViewById(R.id.network_error_title);

        // The close button skips history and leaves at once.
        webClose = findViewById(R.id.web_close);
        webClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });

        title = findViewById(R.id.title);

        // onShowStyle shows or hides this text and sets the id sent on tap.
        mRightTv = findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightTv();
            }
        });

        // A title extra names the screen until the page reports its own. A match with the fixed
        // order-detail title sets isOrderDetail.
        String ti = getIntent().getStringExtra(PARAM_TITLE);
        if (!TextUtils.isEmpty(ti)) {
            title.setText(ti);
            isOrderDetail = StringDecryptor.decrypt("").equals(ti);
        }

        if (Utility.isNetWorkError(mContext)) {
            title.setText(StringDecryptor.decrypt(""));
            showErrorPage();
            return;
        }

        isLoginSource = getIntent().getBooleanExtra(EXTRA_SOURCE, false);
        mAudioManager = (AudioManager) getSystemService(StringDecryptor.decrypt(""));

        // Layout changes of the WebView feed onGlobalLayout.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // JavaScript must be on for the bridge and the injected scripts to run. File access and
        // universal access from file URLs are off, mixed content is refused above API 21, and
        // remote debugging is on only in debug builds from API 19.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.requestFocus();
        // Each ExchangeResult callback turns a page request into native work. UI work inside them
        // is moved onto the main thread with runOnUiThread or mWebView.post.
        WebListener webListener = new WebListener(this, pageViewSource, mFrom, new WebListener.ExchangeResult() {
            @Override
            public void adJumpWithType(String url) {
                // Debounce: a call within 1000 ms of the last accepted one is dropped, and only
                // accepted calls update the time. If one is accepted at 5000 ms, a call at 5600 is
                // dropped because 600 is below 1000, and one at 6000 is accepted.
                long now = System.currentTimeMillis();
                if ((now - mLastTimeEnter) < 1000) {
                    return;
                }
                mLastTimeEnter = now;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // If decoding fails, the raw text is kept.
                        url = URLDecoder.decode(url, StringDecryptor.decrypt(""));
                    } catch (Exception ex) {
                        // ignore
                    }
                    startJump(url);
                }
            }

            @Override
            public void bannerClick(int type, String url, int location) {
                // Banner clicks go to AdClickManager with an empty success callback.
                AdClickManager.getInstance().vipAdvertise(mActivity, type, url, StringDecryptor.decrypt(""), null, location, new LoginSuccess() {
                    @Override
                    public void onSuccess(User user) {
                    }
                });
            }

            @Override
            public void goBack() {
                backResult();
            }

            @Override
            public void initWeb() {
                runOnUiThread(() ->
                        nativeData2H5()
                );
            }

            @Override
            public void login() {
                // Does nothing for a signed-in user; after a new login, WebJsBridge pushes the app
                // info to the page.
                if (Utility.getUserStatus()) {
                    return;
                }
                runOnUiThread(() -> LoginDialogActivity.start(WebActivity.this, (scene, user) -> {
                    WebJsBridge.INSTANCE.postAppInfo(mWebView);
                    }, null, null, null, null, true));
            }

            @Override
            public String onClientToH5() {
                return formatJson();
            }

            @Override
            public void onDialogShow() {
                // The store dialog appears at most once while the stored flag holds. The flag is
                // saved before the dialog opens, so later calls go straight to skipToTaoBao even
                // if the first dialog was declined.
                if (AppPreferences.getInstance(mContext).isTaoBaoDialogShown()) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            skipToTaoBao();
                        }
                    });
                    return;
                }

                AppPreferences.getInstance(mContext).setTaoBaoDialogShown(true);
                TaoBaoStoreDialog.OnButtonClickListener buttonClickListener = new TaoBaoStoreDialog.OnButtonClickListener() {
                    @Override
                    public void onAgree() {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                skipToTaoBao();
                            }
                        });
                    }

                    @Override
                    public void onDisagree() {

                    }
                };
                TaoBaoStoreDialog taoBaoStoreDialog = new TaoBaoStoreDialog(mActivity, buttonClickListener);
                taoBaoStoreDialog.show();
            }

            @Override
            public void onFinish() {
                backResult();
            }

            @Override
            public void onLogin() {
                if (!Utility.getUserStatus()) {
                    // Setting isStore before login makes loginSuccess report back through
                    // callBackStore.
                    isStore = true;
                    showLoginDialog(getString(R.string.login_dialog_defalut), true);
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callBackStore();
                    }
                });
            }

            @Override
            public void onLogout() {
                logout();
            }

            @Override
            public void onOpen() {
                welfareOpen();
            }

            @Override
            public void onOpenThirdSite(String url) {
                // Loads the address supplied by the page, with no extra headers.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });
            }

            @Override
            public void onPay(String scheme) {
                welfarePay(scheme);
            }

            @Override
            public void onRenew() {
                enterPayActivity();
            }

            @Override
            public void onShare(String url, String iconUrl, String title, String content) {
                runOnUiThread(() -> shareToWechat(url, iconUrl, title, content));
            }

            @Override
            public void onShowClose(boolean show) {
                // Sets the close button state until the next onPageStarted works it out again with
                // showClose.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            webClose.setVisibility(View.VISIBLE);
                        } else {
                            webClose.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onShowRecord(boolean show) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            myVipRecord.setVisibility(View.VISIBLE);
                        } else {
                            myVipRecord.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onShowStyle(String name, String style, String id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty name hides the right text. Otherwise the name is shown, the id
                        // is kept for showRightTv, and one of two colours is chosen by comparing
                        // style with a fixed value.
                        if (TextUtils.isEmpty(name)) {
                            mRightTv.setVisibility(View.GONE);
                        } else {
                            mRightTv.setVisibility(View.VISIBLE);
                            mRightTv.setText(name);
                            rightBtnId = id;
                            if (StringDecryptor.decrypt("").equals(style)) {
                                mRightTv.setTextColor(mActivity.getResources().getColor(R.color.pink_66_80));
                            } else {
                                mRightTv.setTextColor(mActivity.getResources().getColor(R.color.pink_80));
                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess() {
                exchangeSuccess();
            }

            @Override
            public void onVip() {
                enterPayActivityForOpen();
            }

            @Override
            public void openMiniProgramQrcode(String token, String path) {
                WeChatClient weChatClient = WeChatClient.getInstance(WebActivity.this);
                boolean hasWeChat = weChatClient.isWXAppInstalled();
                // Without the app installed, a toast is shown and nothing else happens.
                if (!hasWeChat) {
                    ToastUtils.show(mContext, R.string.weixin_login_not_installed, Toast.LENGTH_SHORT);
                    return;
                }
                StringDecryptor.decrypt("");
            }

            @Override
            public void openNativePage(int type) {
                // Only type 3 is handled; it opens CommonActivity with the region name.
                if (type == 3) {
                    CommonActivity.Companion.start(mActivity, ReportConfig.getRegionName());
                }
            }

            @Override
            public void openShopApp(int id, UnionBean bean) {
                runOnUiThread(() -> {
                    // Clicks without a bean or a click URL are ignored.
                    if (bean != null && !TextUtils.isEmpty(bean.getClick_url())) {
                        AdClickManager.getInstance().dealClick(mActivity, bean, StringDecryptor.decrypt(""));
                    }
                });

            }

            @Override
            public void setTitle(String titleStr) {
                // An empty title keeps the current one.
                if (!TextUtils.isEmpty(titleStr)) {
                    title.setText(titleStr);
                }
            }

            @Override
            public void showMathTopic(String content) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showMathTopicDialog(content);
                    }
                });
            }

            @Override
            public void toCall(String phone) {
                Utility.callServer(WebActivity.this, phone);
            }

        });

        // Makes webListener available to page scripts under a fixed object name.
        mWebView.addJavascriptInterface(webListener, StringDecryptor.decrypt(""));

        mWebView.setWebViewClient(new WebViewClient() {
            // Address from the latest onPageStarted, compared in shouldOverrideUrlLoading. The
            // methods below have their own url parameter, so they reach this field as this.url.
            public String url;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = "";
                // Restores the title that onReceivedTitle saved for this URL, so back navigation
                // shows the matching title.
                if (titleMap != null) {
                    title = titleMap.get(url);
                    if (!TextUtils.isEmpty(title)) {
                        WebActivity.this.title.setText(title);
                    }
                }

                // Launches the other app once, when all three extras are set, the finished URL
                // starts with the target URL and the package is installed. The intent starts from
                // the application context and so needs FLAG_ACTIVITY_NEW_TASK.
                if (!TextUtils.isEmpty(jdTargetUrl)
                        && !TextUtils.isEmpty(jdPackageName)
                        && !TextUtils.isEmpty(jdParams)
                        && !TextUtils.isEmpty(url) && url.startsWith(jdTargetUrl)
                        && MarketAdHandler.getInstance().isPackageInstalled(AppContext.getApplication(), jdPackageName)
                        && !isEnterJd) {
                    isEnterJd = true;
                    String jdUrl = StringDecryptor.decrypt("") + jdParams;
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(jdUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication().startActivity(intent);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                this.url = url;
                // Worked out again at every page start.
                if (showClose(url)) {
                    webClose.setVisibility(View.VISIBLE);
                } else {
                    webClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // From API 23 the newer onReceivedError below handles errors, and its super call
                // forwards main-frame errors to this older overload. Returning here keeps the
                // error page from being shown twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                showErrorPage();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of going on.
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret;
                try {
                    // When systemOpera throws, the URL is dropped.
                    ret = systemOpera(url);
                } catch (Exception ex) {
                    return true;
                }

                // 访问地址支持外部跳转：
                if (ret) {
                    return true;
                }

                // A request equal to the URL from the last onPageStarted is reloaded here, so
                // headers chosen by checkURL go with it. Any other URL goes to the default, which
                // lets the WebView load it.
                if (this.url != null && this.url.equals(url)) {
                    view.loadUrl(url, checkURL(url) ? header : new HashMap<>());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            //android6.0以上错误会走这个回调
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    // 是主体框架的时候才调用
                    showErrorPage();
                }
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A URL with the fixed suffix on an address that passes checkURL is downloaded and
                // installed inside the app, followed by a toast; any other URL goes to another
                // app.
                if (url.endsWith(StringDecryptor.decrypt("")) && checkURL(url)) {
                    Utility.downloadAndInstallApk(WebActivity.this, url, null);
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                } else {
                    final Intent i = new Intent(StringDecryptor.decrypt("")); //交给系统其他程序打开
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // CONSOLE MESSAGE handling.
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Work waits for full progress. Close mode from an exchange ends, the progress bar
                // hides, and the token goes to the page only when view.getUrl passes checkURL.
                if (newProgress == 100) {
                    flag = true;
                    if (ExchangeSuccess) {
                        ExchangeSuccess = false;
                        updateView(ExchangeSuccess);
                    }
                    hideProgress();
                    if (checkURL(view.getUrl())) {
                        setAccessToken(); // 把Token传给H5
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                if (!TextUtils.isEmpty(titleStr)) {
                    // Order-detail pages always show and store the fixed title. Otherwise the page
                    // title is shown and stored under the current URL for onPageFinished.
                    if (isOrderDetail) {
                        WebActivity.this.title.setText(StringDecryptor.decrypt(""));
                        titleMap.put(view.getUrl(), StringDecryptor.decrypt(""));
                    } else {
                        WebActivity.this.title.setText(titleStr);
                        titleMap.put(view.getUrl(), titleStr);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback for onActivityResult and opens a chooser with request code 1.
                // Returning true tells the WebView that the callback will be answered.
                mUploadMessages = filePathCallback;
                Intent i = new Intent(StringDecryptor.decrypt(""));
                i.addCategory(StringDecryptor.decrypt(""));
                i.setType(StringDecryptor.decrypt(""));
                WebActivity.this.startActivityForResult(Intent.createChooser(i, StringDecryptor.decrypt("")), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);

            }
        });

        // LAUNCH_URL comes before EXTRA_CONTENT; with neither, nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl, checkURL(mUrl) ? header : new HashMap<>());
        } else if (!TextUtils.isEmpty(mContent)) {
            mWebView.loadData(mContent, StringDecryptor.decrypt(""), null);
        }

        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            // 软键盘弹出时上移WebView
            if (height < 0) {
                return;
            }

            // Moves the WebView up by the keyboard height unless the last touch lies above the
            // keyboard by more than the offset. Take downBottom 500 px, an offset of 75 px (25 dp
            // at density 3) and an 800 px keyboard: 425 is not above 800, so the view moves to
            // -800. A touch 1500 px above the bottom gives 1425, which is above 800, so the view
            // stays at 0.
            if ((downBottom - downBottomOffset) > height) {
                mWebView.setY(0);
            } else {
                mWebView.setY(-height);
            }
        });

        // Runs last, after the bridge and the page load have started.
        initDevices();
    }

    /**
     * Releases the dialog, forgets saved titles, destroys the WebView and gives up audio focus.
     * mAudioManager stays null when onCreate returned early for lack of network.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoodsWishesAnimDialog != null) {
            mGoodsWishesAnimDialog.release();
        }
        if (titleMap != null) {
            titleMap.clear();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    /**
     * EventBus handler, run on the main thread. It is skipped while isPay is set. Otherwise it
     * opens the pay status screen with the order stored by startPay and the uid of the event's
     * user, or an empty uid.
     */
    public void onEventMainThread(MemberRef memberRef) {
        if (isPay) {
            return;
        }
        User user = memberRef.getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        WelfarePayStatusActivity.start(mActivity, orderId, uid, isGifts, goods_id);
    }

    /**
     * Sends the WebView's own height and the window's visible height to the page whenever either
     * one changes; repeated layouts with equal sizes send nothing. The script template takes
     * thisHeight first, then thisVisibleHeight.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        Rect r2 = new Rect();
        mWebView.getWindowVisibleDisplayFrame(r);
        mWebView.getHitRect(r2);

        int thisHeight = (r2.bottom - r2.top);
        int thisVisibleHeight = (r.bottom - r.top);
        if (thisHeight == lastHeight && lastVisibleHeight == thisVisibleHeight) {
            return;
        }

        lastHeight = thisHeight;
        lastVisibleHeight = thisVisibleHeight;

        // 高度变化时通知H5
        final String js = StringDecryptor.decrypt("");

        String values = String.format(js, thisHeight, thisVisibleHeight);
        mWebView.loadUrl(values);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here without calling super, making the same choice as
        // onBackPressed; returning false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utility.isBackSoureApp()) {
                Utility.deeplinkExitApp(this);
            } else {
                goBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the pause for the audio focus listener, pauses the dialog, asks the page to pause
        // its video and resets the PlayTimer.
        isPause = true;
        if (mGoodsWishesAnimDialog != null) {
            mGoodsWishesAnimDialog.pause();
        }

        clientToH5VideoPause();
        if (mVideoPlayTime != null) {
            mVideoPlayTime.getElapsedMillis();
            mVideoPlayTime.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (mGoodsWishesAnimDialog != null) {
            mGoodsWishesAnimDialog.resume();
        }

        // Starts the PlayTimer again after onPause reset it.
        if (mVideoPlayTime != null) {
            mVideoPlayTime.start();
        }
    }

    @OnClick({R.id.my_vip_record})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.my_vip_record) {
            // Utility.disableFor1Second is applied to the button before the record flow opens.
            Utility.disableFor1Second(view);
            enterRecord();
        }
    }

    /**
     * Pushes the token type, a space and the access token into the page; called when an address
     * that passes checkURL reaches full progress. Without tokens, the value is a single space.
     */
    public void setAccessToken() {
        try {
            Tokens tokens = User.getTokens();
            String accessToken = "";
            String tokenType = "";
            if (tokens != null) {
                accessToken = tokens.getAccess_token();
                tokenType = tokens.getToken_type();
            }
            String authorization = tokenType + " " + accessToken;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(StringDecryptor.decrypt("") + authorization + StringDecryptor.decrypt(""));
            } else {
                mWebView.evaluateJavascript(StringDecryptor.decrypt("") + authorization + StringDecryptor.decrypt(""), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * isGoodsShare lands in PARAM_COMMERCE, which turns on CommerceBackEvent, the PlayTimer and
     * the wish-list read. A null isShowCalc is stored as a null extra, and getBooleanExtra reads
     * that back as false.
     */
    public static void start(Context context, String url, boolean isApplyTopBar, Boolean isShowCalc, boolean isGoodsShare, String source) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(SHOW_TOP_BAR, isApplyTopBar);
            intent.putExtra(SHOW_CALC, isShowCalc);
            intent.putExtra(PARAM_COMMERCE, isGoodsShare);
            intent.putExtra(PARAM_FROM, source);
            context.startActivity(intent);
        }
    }

    /**
     * Closes this screen whenever a WebFinishEvent is delivered.
     */
    public void onEventMainThread(WebFinishEvent event) {
        finish();
    }

    /**
     * Like the previous overload, plus PARAM_AOFEI, which lets initDevices register the device and
     * changes the calc dialog title.
     */
    public static void start(Context context, String url, boolean isApplyTopBar, Boolean isShowCalc, boolean isGoodsShare, boolean isAoFei, String source) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(SHOW_TOP_BAR, isApplyTopBar);
            intent.putExtra(SHOW_CALC, isShowCalc);
            intent.putExtra(PARAM_COMMERCE, isGoodsShare);
            intent.putExtra(PARAM_AOFEI, isAoFei);
            intent.putExtra(PARAM_FROM, source);
            context.startActivity(intent);
        }
    }

    /**
     * Like the commerce overload, plus the picture and music URLs that onCreate reads into mPicUrl
     * and mMusicUrl.
     */
    public static void start(Context context, String url, boolean isApplyTopBar, Boolean isShowCalc, boolean isGoodsShare, String picUrl, String musicUrl, String source) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(SHOW_TOP_BAR, isApplyTopBar);
            intent.putExtra(SHOW_CALC, isShowCalc);
            intent.putExtra(PARAM_COMMERCE, isGoodsShare);
            intent.putExtra(PARAM_PIC_URL, picUrl);
            intent.putExtra(PARAM_MUSIC_URL, musicUrl);
            intent.putExtra(PARAM_FROM, source);
            context.startActivity(intent);
        }
    }

    /**
     * orientation 1 gives sensor landscape and 2 gives sensor portrait, both fullscreen; any other
     * value gives portrait with the top bar.
     */
    public static void start(Context context, String url, int orientation) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, "");
            intent.putExtra(PARAM_ORIENTATION, orientation);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String url, String title) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * Starts for result through a cast to Activity, so callers must pass an Activity.
     */
    public static void start(Context context, String url, String title, int requestCode) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Also stores the login-source and piggy-bank extras, and also needs an Activity.
     */
    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource, boolean isPiggyBankSource) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            intent.putExtra(PIGGY_BANK_SOURCE, isPiggyBankSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Adds SOURCE, which onCreate reads into mSource, on top of the login-source and piggy-bank
     * extras.
     */
    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource, String source, boolean isPiggyBankSource) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            intent.putExtra(SOURCE, source);
            intent.putExtra(PIGGY_BANK_SOURCE, isPiggyBankSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource, String source) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            intent.putExtra(SOURCE, source);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Adds the goods id that enterPayActivityForOpen later hands to the pay screen.
     */
    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource, String source, String exchangeGoodsId, boolean isPiggyBankSource) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            intent.putExtra(SOURCE, source);
            intent.putExtra(EXCHANGE_GOODS_ID, exchangeGoodsId);
            intent.putExtra(PIGGY_BANK_SOURCE, isPiggyBankSource);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url, String title, int requestCode, boolean isLoginSource, String source, String exchangeGoodsId) {

        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(EXTRA_SOURCE, isLoginSource);
            intent.putExtra(SOURCE, source);
            intent.putExtra(EXCHANGE_GOODS_ID, exchangeGoodsId);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sets PARAM_PINDU so onCreate reads position into pinduPos.
     */
    public static void start(Context context, String url, int orientation, int position) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(LAUNCH_URL, url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(PARAM_TITLE, "");
            intent.putExtra(PARAM_ORIENTATION, orientation);
            intent.putExtra(PARAM_POSITION, position);
            intent.putExtra(PARAM_PINDU, true);
            context.startActivity(intent);
        }
    }

    // 音频焦点监听回调
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Transient losses, and any loss while the screen is resumed, leave focus alone.
        @Override
        public void onAudioFocusChange(int i) {
            // 暂停状态下失去音频焦点时重新请求
            if (isPause && i == AudioManager.AUDIOFOCUS_LOSS) {
                requestAudioFocus();
            }
        }
    };
}
