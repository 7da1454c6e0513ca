/*
 * Routes a tapped ad or store item to its destination by an integer jump target. The destination
 * can be an in-app handler, a market or download handler, a web page, the external browser or a
 * lottery screen; codes without their own branch go to dealOther, which reads a JSON scheme to
 * open a shopping or common app, falling back to a web page. dealClick is the entry point for a
 * UnionBean and passes custom-category ads to dealCustomAd; vipAdvertise is a parallel router over
 * the AdVipType codes. The single manager lives in a static volatile field that is created lazily
 * under a class lock. Parse errors in a scheme are caught and dropped, so a malformed payload
 * opens nothing.
 */
package com.lorvevia.magictalk.view.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.base.LoginSuccess;
import com.lorvevia.magictalk.data.JDAppInfo;
import com.lorvevia.magictalk.data.ad.AdExtraBean;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.data.ads.WXMinData;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.CommonActivity;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.dialog.TaoBaoStoreDialog;

import app.AppPreferences;
import app.StringDecryptor;
import ad.config.MarketAdHandler;
import ad.config.TargetUrlHandler;
import app.report.ReportConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdClickManager {

    /**
     * Holds the object built by getManager, which reuses it as long as the referent has not been
     * collected.
     */
    private static WeakReference<AdClickManager> WeakReferenceInstance;
    private static volatile AdClickManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the field is set, and the inner
     * check stops two threads that both saw null from each building a manager; volatile makes the
     * assignment visible to other threads.
     */
    public static AdClickManager getInstance(){
        if (null == instance){
            synchronized (AdClickManager.class){
                if (null == instance){
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new manager only when no reference exists yet or its referent was collected, and
     * returns whatever the reference holds.
     */
    private static AdClickManager getManager(){
        if (null == WeakReferenceInstance || null == WeakReferenceInstance.get()){
            WeakReferenceInstance = new WeakReference<>(new AdClickManager());
        }
        return WeakReferenceInstance.get();
    }

    /**
     * The pv tag is passed through unchanged to the handlers; a null bean is ignored.
     */
    public void dealClick(Context context, UnionBean unionBeanData, String pv){
        if (null == unionBeanData){
            return;
        }
        //先判断target
        int target = unionBeanData.getTarget();
        String scheme = unionBeanData.getClick_url();
        // The lottery target is exempt from the empty click URL check because its branch can run
        // on pv alone.
        if (target != AdConstants.AdJumpType.LOTTER.getType() && TextUtils.isEmpty(scheme)){
            return;
        }

        int adType = unionBeanData.getAds_category();
        if (adType == AdConstants.AdsCategory.CUSTOME.getAdType()){
            // This is null unless the target is VLOG_AD and the bean's extra config parses.
            String backGroudUrl = getAudioUrl(unionBeanData, target);
            dealCustomAd(context, target, scheme, pv, backGroudUrl);
        } else if (adType == AdConstants.AdsCategory.NOVEL.getAdType()){
        }else if (adType == AdConstants.AdsCategory.VIDEO.getAdType()){
        }else if (adType == AdConstants.AdsCategory.GAME.getAdType()){
        }else if (adType == AdConstants.AdsCategory.THIRD.getAdType()){
        }
    }

    /**
     * Repeats the guard from dealClick because this method is public and can be reached without
     * it. The targets are compared in order and the first matching AdJumpType code wins.
     */
    public void dealCustomAd(Context context, int target, String scheme, String pv, String backGroudUrl){
        if (target != AdConstants.AdJumpType.LOTTER.getType() && TextUtils.isEmpty(scheme)){
            return;
        }

        if (target == AdConstants.AdJumpType.INNER.getType()){

            TargetUrlHandler.getInstance().openTargetUrl(context, scheme);


        }else if(target == AdConstants.AdJumpType.OUTER.getType()){
            // OUTER and MARTKET take the same path: pv plus a decrypted suffix as the tag, and
            // package method 0.
            MarketAdHandler.getInstance().handleMarketAd(context, scheme, pv + StringDecryptor.decrypt(""), 0);
        }else if (target == AdConstants.AdJumpType.MARTKET.getType()){
            MarketAdHandler.getInstance().handleMarketAd(context, scheme, pv + StringDecryptor.decrypt(""), 0);
        }else if (target == AdConstants.AdJumpType.DOWNLOAD.getType()){

            MarketAdHandler.getInstance().downloadFile(context, scheme);

        }else if(target == AdConstants.AdJumpType.H5.getType()){

            WebActivity.start(context, scheme);

        }else if (target == AdConstants.AdJumpType.NOTHING.getType()){

        }else if (target == AdConstants.AdJumpType.OUTER_WEB.getType()){

            MarketAdHandler.getInstance().openBrowser(scheme);

        }else if (target == AdConstants.AdJumpType.VLOG_AD.getType()){

        }else if (target == AdConstants.AdJumpType.LOTTER.getType()){
            // With an empty pv the click URL stands in, e.g. pv "" and scheme "x" make goLottery
            // receive "x".
            if (TextUtils.isEmpty(pv)){
                pv = scheme;
            }
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            Utility.goLottery(((Activity) context), pv, StringDecryptor.decrypt(""));
        }else if (target == AdConstants.AdJumpType.WEB.getType()){
            CommonActivity.Companion.start(context, scheme);
        }else {
            dealOther(context, target, scheme);
        }
    }

    /**
     * Returns null for every target except VLOG_AD, for an empty extra config, and when parsing
     * throws.
     */
    public String getAudioUrl(UnionBean unionBeanData, int target){
        String backGroudUrl = null;
        if (target == AdConstants.AdJumpType.VLOG_AD.getType()){
            try {
                String extraJson = unionBeanData.getExtra_config();
                if (!TextUtils.isEmpty(extraJson)){
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, which the catch below absorbs, leaving the
                    // result null.
                    AdExtraBean adExtraBean = gson.fromJson(extraJson, new TypeToken<AdExtraBean>(){}.getType());
                    if (adExtraBean != null){
                        backGroudUrl = adExtraBean.getBackground_audio_url();
                    }
                }
            }catch (Exception e){
            }
        }
        return backGroudUrl;
    }

    /**
     * The first three branches use StoreJumpType codes, but dealOther compares the remaining
     * target against AdJumpType codes.
     */
    public void dealCustomStore(Context context, int target, String scheme){
        if (target == AdConstants.StoreJumpType.INNER.getType()){
            TargetUrlHandler.getInstance().openTargetUrl(context, scheme);
        }else if (target == AdConstants.StoreJumpType.H5.getType()){
            WebActivity.start(context, scheme);
        }else if (target == AdConstants.StoreJumpType.NOTHING.getType()){

        }else {
            dealOther(context, target, scheme);
        }
    }


    /**
     * Handles five AdJumpType codes; any other target does nothing.
     */
    private void dealOther(Context context, int target, String scheme){
        if (target == AdConstants.AdJumpType.WXMIN.getType()){
            enterWX(scheme);
        }else if (target == AdConstants.AdJumpType.TAOBAO.getType()){
            totaoBao(context, scheme);
        }else if (target == AdConstants.AdJumpType.TIMAO.getType()){
            toTmall(context, scheme);
        }else if (target == AdConstants.AdJumpType.JINGDONG.getType()){
            toJingDong(context, scheme);
        }else if (target == AdConstants.AdJumpType.COMMON.getType()){
            toCommon(context, scheme);
        }
    }


    //微信小程序
    private void enterWX(String scheme){
        try {
            // Parse failures of the scheme JSON are swallowed, so a bad payload opens nothing.
            WXMinData wxMinData = JSONUtil.toObject(scheme, WXMinData.class);
            if (wxMinData != null){
                jumpWXmin(wxMinData);
            }
        }catch (Exception e){

        }
    }

    private void jumpWXmin(WXMinData wxMinData){
    }

    //去淘宝
    public void totaoBao(Context context, String scheme){
        if (TextUtils.isEmpty(scheme)){
            return;
        }
        try {
            // If the package under the decrypted name is not installed, the raw scheme is opened
            // as a web page instead.
            if (!DeviceUtils.checkPackage(StringDecryptor.decrypt(""))){
                WebActivity.start(context, scheme);
                return;
            }
            String uri;
            // For a scheme with either decrypted prefix, the text after the first separator is
            // kept and re-prefixed; split takes a regex, and with no separator index 1 is out of
            // range, which the catch turns into a no-op.
            if (scheme.startsWith(StringDecryptor.decrypt("")) || scheme.startsWith(StringDecryptor.decrypt(""))){
                String[] splitStr = scheme.split(StringDecryptor.decrypt(""));
                String contentData = splitStr[1];
                uri = StringDecryptor.decrypt("") + contentData;
            }else {
                uri = StringDecryptor.decrypt("") + scheme;
            }
            Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(uri));
            // NEW_TASK lets startActivity run from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * The scheme is a JSON object; optString yields "" for a missing key, so a missing web field
     * opens an empty URL when the app is absent.
     */
    public void toTmall(Context context, String scheme){
        if (TextUtils.isEmpty(scheme)){
            return;
        }
        try {
            JSONObject schemeObj = new JSONObject(scheme);
            String pchttp = schemeObj.optString(StringDecryptor.decrypt(""));
            String content = schemeObj.optString(StringDecryptor.decrypt(""));

            if (!DeviceUtils.checkPackage(StringDecryptor.decrypt(""))){
                WebActivity.start(context, pchttp);
                return;
            }
            // The deep link is the content field wrapped in a decrypted prefix and suffix.
            String url = StringDecryptor.decrypt("") + content + StringDecryptor.decrypt("");
            Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Parses the scheme into JDAppInfo and hands its four fields to WebActivity.startForJD; no
     * package check is done here.
     */
    public void toJingDong(Context context, String scheme){
        if (TextUtils.isEmpty(scheme)){
            return;
        }
        try {
            Gson gson = new Gson();
            JDAppInfo jdAppInfo = gson.fromJson(scheme, new TypeToken<JDAppInfo>(){}.getType());
            if (jdAppInfo != null){
                String packageName = jdAppInfo.getPackage_name();
                String params = jdAppInfo.getParams();
                String h5 = jdAppInfo.getSource_url();
                String target = jdAppInfo.getTarget_url();
                WebActivity.startForJD(context, h5, params, packageName, target);
            }
        }catch (Exception e){
        }
    }

    /**
     * Expects a JSON object with a web URL, an app package and an app URL. If the package is
     * missing, the web URL opens only when non-empty; otherwise an intent with no action, only the
     * app URL as data, is started.
     */
    public void toCommon(Context context, String scheme){
        if (TextUtils.isEmpty(scheme)){
            return;
        }
        try {
            JSONObject schemeObj = new JSONObject(scheme);
            String pchttp = schemeObj.optString(StringDecryptor.decrypt(""));
            String appPack = schemeObj.optString(StringDecryptor.decrypt(""));
            String appHttp = schemeObj.optString(StringDecryptor.decrypt(""));

            if(!DeviceUtils.checkPackage(appPack)){
                if(!TextUtils.isEmpty(pchttp)){
                    WebActivity.start(context, pchttp);
                }
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(appHttp));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){

        }
    }


    /**
     * Unlike dealCustomAd, this takes an Activity, forwards packageMethod to the market handler,
     * and has a login-gated ACTIVITY target that reports through loginSuccess.
     */
    public void vipAdvertise(Activity context, int target, String scheme, String pv, String backGroudUrl, int packageMethod, LoginSuccess loginSuccess){

        if (target != AdConstants.AdVipType.LOTTER.getType() && TextUtils.isEmpty(scheme)){
            return;
        }

        if (target == AdConstants.AdVipType.INNER.getType()){
            TargetUrlHandler.getInstance().openTargetUrl(context, scheme);
        }else if(target == AdConstants.AdVipType.OUTER.getType()){
            MarketAdHandler.getInstance().handleMarketAd(context, scheme, pv + StringDecryptor.decrypt(""), packageMethod);
        }else if (target == AdConstants.AdVipType.MARTKET.getType()){
            MarketAdHandler.getInstance().handleMarketAd(context, scheme, pv + StringDecryptor.decrypt(""), packageMethod);
        }else if (target == AdConstants.AdVipType.DOWNLOAD.getType()){
            MarketAdHandler.getInstance().downloadFile(context, scheme);
        }else if(target == AdConstants.AdVipType.H5.getType()){
            // A scheme that begins with the report region value opens CommonActivity with that
            // region value itself, not with the scheme.
            if (scheme.startsWith(ReportConfig.getRegion())){
                CommonActivity.Companion.start(context, ReportConfig.getRegion());
            }else {
                WebActivity.start(context, scheme);
            }
        }else if (target == AdConstants.AdVipType.ACTIVITY.getType()){
            MarketAdHandler.getInstance().checkLoginThenHandle(context, scheme, loginSuccess);
        }else if (target == AdConstants.AdVipType.NOTHING.getType()){
        }else if (target == AdConstants.AdVipType.OUTER_WEB.getType()){
            MarketAdHandler.getInstance().openBrowser(scheme);
        }else if (target == AdConstants.AdVipType.LOTTER.getType()){
            // The lottery branch passes backGroudUrl where dealCustomAd passes pv.
            Utility.goLottery(context, backGroudUrl, StringDecryptor.decrypt(""));
        }else if (target == AdConstants.AdJumpType.TAOBAO.getType()) {
            // Only for one decrypted pv value is a consent dialog considered. The shown flag is
            // saved before the dialog appears, so it shows once per stored preference even if the
            // user declines; declining opens nothing.
            if (!TextUtils.isEmpty(pv) && pv.equals(StringDecryptor.decrypt(""))) {
                if (!AppPreferences.getInstance(context).isTaoBaoDialogShown()) {
                    AppPreferences.getInstance(context).setTaoBaoDialogShown(true);
                    TaoBaoStoreDialog.OnButtonClickListener onButtonClickListener = new TaoBaoStoreDialog.OnButtonClickListener() {
                        @Override
                        public void onAgree() {
                            dealOther(context, target, scheme);
                        }

                        @Override
                        public void onDisagree() {
                        }
                    };
                    TaoBaoStoreDialog metaWebDialog = new TaoBaoStoreDialog(context, onButtonClickListener);
                    metaWebDialog.show();
                } else {
                    dealOther(context, target, scheme);
                }
            } else {
                dealOther(context, target, scheme);
            }
        } else {
            // Any other code is resolved by dealOther against AdJumpType codes.
            dealOther(context, target, scheme);
        }
    }
}
