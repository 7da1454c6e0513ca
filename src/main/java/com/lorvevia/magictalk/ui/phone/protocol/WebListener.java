/*
 * Main JavaScript bridge for a WebView. Page script can call each @JavascriptInterface method, and
 * most of them pass their arguments to the ExchangeResult given at construction. Some are renamed
 * on the way: changeNavbarShow becomes onShowStyle, feedBackSuccess becomes onFinish, and
 * webPopCaclute becomes showMathTopic. A few methods parse a JSON argument first and pass the
 * fields they extract, dropping the call without notice when the JSON or a number in it is
 * malformed. Android calls these methods on a background bridge thread, not the UI thread, so
 * receivers that touch views need to post to the main thread.
 */
package com.lorvevia.magictalk.ui.phone.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorvevia.magictalk.data.WebEventBean;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;

import com.blankj.utilcode.util.GsonUtils;
import app.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class WebListener {
    private String pageVersion = StringDecryptor.decrypt("");
    private final Context mContext;
    /**
     * Receives the forwarded calls. Most bridge methods check it for null first, so setting it to
     * null silences them.
     */
    public ExchangeResult mResult;
    /**
     * Set from the constructor but never read by this class's methods.
     */
    public String mFrom;

    public WebListener(Context context, String pageVersion, String from, ExchangeResult result) {
        mContext = context;
        // Replaces the initial value of pageVersion with the caller's value.
        this.pageVersion = pageVersion;
        mResult = result;
        this.mFrom = from;
    }

    /**
     * Host-side actions the page can trigger. Receivers get the raw strings, except for onShare,
     * openShopApp and openMiniProgramQrcode, whose fields the bridge extracts first.
     */
    public interface ExchangeResult {
        void goBack();

        void setTitle(String paramJson);

        void onShare(String title, String descript, String picture, String link);

        void toCall(String paramJson);

        void onSuccess();

        void onLogin();

        void login();

        void onShowStyle(String paramJson1, String paramJson2, String paramJson3);

        void onShowClose(boolean flag);

        void onShowRecord(boolean flag);

        void onFinish();

        void onPay(String paramJson);

        void initWeb();

        void onOpenThirdSite(String json);

        String onClientToH5();

        void onDialogShow();

        void onLogout();

        void onOpen();

        void onVip();

        void onRenew();

        void openNativePage(int paramJson);

        void adJumpWithType(String paramJson);

        void openShopApp(int type, UnionBean bean);

        void bannerClick(int adCategory, String relId, int adId);

        void showMathTopic(String json);

        void openMiniProgramQrcode(String userName, String path);

    }

    @JavascriptInterface
    public void adJumpWithType(String paramJson) {
        if (mResult != null) {
            mResult.adJumpWithType(paramJson);
        }
    }

    @JavascriptInterface
    public void bannerClick(int adCategory, String relId, int adId) {
        if (mResult != null) {
            mResult.bannerClick(adCategory, relId, adId);
        }
    }

    @JavascriptInterface
    public void changeNavbarShow(String paramJson, String bgcolor, String txcolor) {
        if (mResult != null) {
            mResult.onShowStyle(paramJson, bgcolor, txcolor);
        }
    }

    /**
     * Returns the host's string to the page synchronously. When there is no receiver, the page
     * gets an empty string rather than null.
     */
    @JavascriptInterface
    public String clientToH5() {
        if (mResult != null) {
            return mResult.onClientToH5();
        }
        return "";
    }

    @JavascriptInterface
    public void exchangeSuccess() {
        if (mResult != null) {
            mResult.onSuccess();
        }
    }

    @JavascriptInterface
    public void feedBackSuccess() {
        if (mResult != null) {
            mResult.onFinish();
        }
    }

    @JavascriptInterface
    public void goBack() {
        if (mResult != null) {
            mResult.goBack();
        }
    }

    @JavascriptInterface
    public void initWeb() {
        if (mResult != null) {
            mResult.initWeb();
        }
    }

    @JavascriptInterface
    public void login() {
        if (mResult != null) {
            mResult.login();
        }
    }

    @JavascriptInterface
    public void logout() {
        if (mResult != null) {
            mResult.onLogout();
        }
    }

    @JavascriptInterface
    public void openHelp() {
        // Always asks for native page 3, through the same openNativePage callback that the page
        // can also call directly with its own number.
        mResult.openNativePage(3);
    }

    @JavascriptInterface
    public void openMiniProgramQrcode(String json) {
        if (mResult != null) {
            try {
                // Both keys are read with optString, so a missing key gives an empty string
                // instead of an exception. Only JSON that cannot be parsed skips the callback.
                JSONObject jsonObject = new JSONObject(json);
                String userName = jsonObject.optString(StringDecryptor.decrypt(""));
                String path = jsonObject.optString(StringDecryptor.decrypt(""));
                mResult.openMiniProgramQrcode(userName, path);
            } catch (JSONException e) {

            }
        }
    }

    @JavascriptInterface
    public void openNativePage(int paramJson) {
        if (mResult != null) {
            mResult.openNativePage(paramJson);
        }
    }

    @JavascriptInterface
    public void openShopApp(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            UnionBean unionBean = new UnionBean();
            // The target arrives as a string and is parsed to an int. A missing key yields an
            // empty string, and parseInt("") throws NumberFormatException, so the catch drops the
            // call, as it does for malformed JSON.
            unionBean.setTarget(Integer.parseInt(jsonObject.optString(StringDecryptor.decrypt(""))));
            unionBean.setClick_url(jsonObject.optString(StringDecryptor.decrypt("")));
            // The ad category is fixed to the CUSTOME type, and the first argument passed to
            // openShopApp is always 0.
            unionBean.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType());
            if (mResult != null) {
                mResult.openShopApp(0, unionBean);
            }
        } catch (JSONException | NumberFormatException e) {

        }
    }


    @JavascriptInterface
    public void openThirdSite(String paramJson) {
        // Null or empty input is dropped before it reaches the receiver.
        if (!TextUtils.isEmpty(paramJson)) {
            if (mResult != null) {
                mResult.onOpenThirdSite(paramJson);
            }
        }
    }

    @JavascriptInterface
    public void openVip() {
        if (mResult != null) {
            mResult.onVip();
        }
    }

    @JavascriptInterface
    public void openWxShare(String paramJson) {
        try {
            JSONObject jObject = new JSONObject(paramJson);
            // getString throws when a key is missing, so the share is sent only when all four
            // values are present. The callback takes picture before link, which is the reverse of
            // the order in which they are read.
            String title = jObject.getString(StringDecryptor.decrypt(""));
            String descript = jObject.getString(StringDecryptor.decrypt(""));
            String link = jObject.getString(StringDecryptor.decrypt(""));
            String picture = jObject.getString(StringDecryptor.decrypt(""));
            if (mResult != null) {
                mResult.onShare(title, descript, picture, link);
            }
        } catch (JSONException e) {

        }

    }

    @JavascriptInterface
    public void reportWarehouse(String paramJson) {
    }

    @JavascriptInterface
    public void reportWarehouseAll(String aliasTag, String paramsJson) {
    }

    @JavascriptInterface
    public void setTitle(String paramJson) {
        if (mResult != null) {
            mResult.setTitle(paramJson);
        }
    }

    @JavascriptInterface
    public void storeLogin() {
        if (mResult != null) {
            mResult.onLogin();
        }
    }

    @JavascriptInterface
    public void toCall(String paramJson) {
        // Empty or null input shows a toast instead of calling the receiver, and this toast
        // appears even when mResult is null.
        if (TextUtils.isEmpty(paramJson)) {
            ToastUtil.showMessage(mContext, StringDecryptor.decrypt(""));
        } else {
            if (mResult != null) {
                mResult.toCall(paramJson);
            }
        }
    }

    @JavascriptInterface
    public void toOpen() {
        if (mResult != null) {
            mResult.onOpen();
        }
    }

    @JavascriptInterface
    public void toPay(String paramJson) {
        if (mResult != null) {
            mResult.onPay(paramJson);
        }
    }

    @JavascriptInterface
    public void toRenew() {
        if (mResult != null) {
            mResult.onRenew();
        }
    }

    @JavascriptInterface
    public void toShowClose(boolean flag) {
        if (mResult != null) {
            mResult.onShowClose(flag);
        }
    }

    @JavascriptInterface
    public void toShowRecord(boolean flag) {
        if (mResult != null) {
            mResult.onShowRecord(flag);
        }
    }

    @JavascriptInterface
    public void toToast(String msg, boolean isShortTime) {
        // Handled entirely here, without the receiver: the flag chooses between a short and a long
        // toast.
        if (isShortTime) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showLong(msg);
        }
    }

    @JavascriptInterface
    public void warehouseReport(String json) {
        WebEventBean bean = GsonUtils.fromJson(json, WebEventBean.class);
    }

    @JavascriptInterface
    public void webPopCaclute(String paramJson) {
        if (mResult != null) {
            mResult.showMathTopic(paramJson);
        }
    }

    @JavascriptInterface
    public void webPopTaoBaoAlert() {
        if (mResult != null) {
            mResult.onDialogShow();
        }
    }

}
