/*
 * Routes a JSON-described app-market ad to one of several launch paths, and puts ad targets behind
 * a login. handleMarketAd parses the payload with Gson. If the advertised package is installed, it
 * launches either an explicit component with extras or a deep link. Otherwise it tries, in order:
 * the first installed market app from the payload's list, a page for known download hosts, the APK
 * URL through a browser or an in-app download, and finally a web page. requireLogin shows a login
 * dialog when the user is logged out; on success it stores the user and hands off to
 * dispatchAdTarget. Every handleMarketAd call overwrites the shared sourceTag field.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.base.LoginSuccess;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.ads.MarketAdData;
import com.lorvevia.magictalk.data.ads.MarketAdParamsData;
import com.lorvevia.magictalk.data.ads.MarketAdSchemeData;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.util.AppManager;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.DownloadManagerUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理应用市场广告的跳转、下载，以及和应用市场的交互。
 */
public class MarketAdHandler {
    // 静态变量用于存放单例实例
    public static MarketAdHandler instance = null;

    // 单例模式获取实例
    public static MarketAdHandler getInstance() {
        // The instance is created lazily on the first call; the second null check inside the lock
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MarketAdHandler.class) {
                if (instance == null) {
                    instance = new MarketAdHandler();
                }
            }
        }
        return instance;
    }

    // 用于匹配下载链接的字符串数组
    public final String[] downloadHosts = {
            StringDecryptor.decrypt(""),
    };

    // 来源标识
    public String sourceTag = StringDecryptor.decrypt("");

    // 登录回调：用户不为空时处理登录成功事件
    private void onLoginSuccess(Activity activity, String url, LoginSuccess callback, int resultCode, User user) {
        // A null user means the dialog ended without a login, so nothing runs; resultCode is not
        // consulted.
        if (null == user) return;
        loginAndRun(user, activity, url, callback);
    }

    /**
     * 判断应用是否已安装
     *
     * @param context     当前上下文
     * @param packageName 应用包名
     * @return 如果已安装返回 true 否则返回 false
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for basic info; a missing package throws NameNotFoundException,
            // which is swallowed, so packageInfo stays null and the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return packageInfo != null;
    }


    // 处理应用市场广告的入口方法
    public void handleMarketAd(Context context, String data, String tag, int mode) {
        // 设置来源标识
        this.sourceTag = tag;
        // Any exception from parsing or launching is swallowed, so a malformed payload or a failed
        // startActivity leaves the user where they are.
        try {
            // 将JSON格式的数据转换为MarketAdData对象
            MarketAdData marketAdData = new Gson().fromJson(data, new TypeToken<MarketAdData>() {
            }.getType());

            // Gson yields null for null or empty input, which ends the call silently.
            if (marketAdData == null) {
                return;
            }

            // 获取应用相关信息
            String appPackageName = marketAdData.getApp_package_name();
            String appName = marketAdData.getApp_name();
            String apkDownloadMode = marketAdData.getApk_download_mode();
            String appDownloadUrl = marketAdData.getApp_download_url();
            String apkDownloadUrl = marketAdData.getApk_download_url();
            List<String> marketAppPackageNameList = marketAdData.getMarkets();
            String schemeType = marketAdData.getScheme_type();
            String scheme = marketAdData.getScheme();
            MarketAdSchemeData marketAdScheme2Data = marketAdData.getScheme_mode2();
            // Defaults used when scheme_mode2 is absent: an empty class name and an empty params
            // list.
            String clazz = "";
            List<MarketAdParamsData> params = new ArrayList<>();
            if (marketAdScheme2Data != null) {
                clazz = marketAdScheme2Data.getMain_class_name();
                params = marketAdScheme2Data.getParams();
            }


            // 检查目标应用是否已安装
            if (isPackageInstalled(context, appPackageName)) {
                // 按组件方式启动
                if (StringDecryptor.decrypt("").equals(schemeType)) {
                    // The scheme type matched the decoded constant, so the class named in
                    // scheme_mode2 is launched in the target package, with its params as extras.
                    launchComponent(context, clazz, appPackageName, params);
                }
                // 否则按链接打开
                else {
                    // Any other scheme type opens the raw scheme string as a deep link; a parse or
                    // launch failure is swallowed inside openDeepLink.
                    openDeepLink(context, scheme);
                }
            } else {
                // 查找是否安装有应用市场
                String marketAppPackageName = findInstalledPackage(marketAppPackageNameList);
                // findInstalledPackage returns "" when none of the listed markets is installed, so
                // a non-empty value means a market app can show the listing.
                if (!TextUtils.isEmpty(marketAppPackageName)) {
                    openMarketApp(context, appPackageName, marketAppPackageName);
                } else {
                    // 检查应用下载URL是否包含特定的下载链接
                    boolean urlHasDownloadLink = false;
                    // Each configured host is checked with a substring match, and the first hit
                    // ends the loop; a null appDownloadUrl never matches.
                    for (String url : downloadHosts) {
                        if (appDownloadUrl != null && appDownloadUrl.contains(url)) {
                            urlHasDownloadLink = true;
                            break;
                        }
                    }

                    // 如果包含特定下载链接，则打开网页
                    if (urlHasDownloadLink) {
                        // From API 23 (M) up, the download page loads in WebActivity with the
                        // caller's mode. Below that, only the APK URL may open in a browser, and
                        // only when the download mode matches; otherwise nothing opens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            WebActivity.start(context, appDownloadUrl, mode);
                        } else {
                            // 下载方式匹配时在浏览器中打开安装包地址
                            if (!TextUtils.isEmpty(apkDownloadUrl) && StringDecryptor.decrypt("").equals(apkDownloadMode)) {
                                openBrowser(apkDownloadUrl);
                            }
                        }
                        // Returning here means the APK-URL branches below are skipped after any
                        // host match, even when nothing was opened.
                        return;
                    }
                    // 如果存在下载的URL
                    else if (!TextUtils.isEmpty(apkDownloadUrl)) {
                        // 下载方式匹配时在浏览器中打开
                        if (StringDecryptor.decrypt("").equals(apkDownloadMode)) {
                            // A matching mode hands the APK URL to an external browser; any other
                            // value, null included, downloads it through DownloadManagerUtils with
                            // appName.
                            openBrowser(apkDownloadUrl);
                        }
                        // 否则应用内下载
                        else {
                            // 调用应用下载工具实现下载
                            DownloadManagerUtils.getInstance().startDownload(context,
                                    apkDownloadUrl,
                                    appName);
                        }
                    }
                    // 如果安装包下载URL为空，直接跳转到网页显示
                    else {
                        // This is the last fallback. openWebPage ignores an empty URL, so a
                        // payload with no usable URLs ends here with no effect.
                        openWebPage(context, appDownloadUrl);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // 查找给定包名列表中是否有已安装的应用
    public String findInstalledPackage(List<String> pkgNames) {
        // Walks the list in order and returns the first non-empty name that DeviceUtils reports as
        // installed, so list order sets market priority. For example, ["", a, b] with only b
        // installed returns b. A null or empty list, or any throw, gives "".
        try {
            // 判断包名列表是否为空及包含的元素个数是否为0
            if (null != pkgNames && pkgNames.size() > 0) {
                // 遍历包名列表
                for (String pkgName : pkgNames) {
                    // 检查每个包名是否为空或检查设备上是否已安装给定包名
                    if (!TextUtils.isEmpty(pkgName) && DeviceUtils.checkPackage(pkgName)) {
                        // 手机上应用已经安装则立刻返回包名
                        return pkgName;
                    }
                }
            }
        } catch (Throwable ignore) {
            // 在这里忽略任何异常
        }
        // 如果未找到已安装的应用或发生异常，则返回空字符串
        return "";
    }

    // 检查目标URL是否包含特定关键词，并执行相应处理
    public final void dispatchAdTarget(final Activity activity, final String targetUrl) {
        // Only targets containing the decoded keyword reach handleAdTarget; all others are
        // dropped. targetUrl must be non-null.
        if (targetUrl.contains(StringDecryptor.decrypt(""))) {
            handleAdTarget(activity, targetUrl);
        }
    }

    // 需要登录才能执行的操作
    public final void requireLogin(final Activity activity, final String targetUrl,
                              LoginSuccess callback) {

        // 检查用户登录状态
        if (!Utility.getUserStatus()) {

                // Returns without prompting when a foreground activity exists but is not a
                // UIBaseActivity, because the dialog is started from a UIBaseActivity; a null
                // current activity passes this check.
                if (AppManager.getInstance().currentActivity() != null && !(AppManager.getInstance().currentActivity() instanceof UIBaseActivity)) {
                    return;
                }

                UIBaseActivity currentActivity = (UIBaseActivity) AppManager.getInstance().currentActivity();


                // On success the lambda goes to onLoginSuccess, which stores the user, runs the
                // callback and dispatches the target; the failure lambda ignores the error.
                LoginDialogActivity.start(
                        currentActivity,
                        (resultCode, user) -> onLoginSuccess(activity, targetUrl, callback, resultCode, user),
                        (resultCode, errMsg) -> {},
                        null,
                        null,
                        null,
                        true
                );


        } else {
            // When already logged in, the target is dispatched directly and the callback is not
            // invoked on this path.
            dispatchAdTarget(activity, targetUrl);
        }
    }

    // 下载文件
    public void downloadFile(Context context, String url) {
        // Empty or null URLs are ignored before reaching Utility.downloadFile.
        if (!TextUtils.isEmpty(url)) {
            Utility.downloadFile(context, url);
        }
    }

    // 打开浏览器，展示特定URL
    public void openBrowser(String apkDownloadUrl) {
        if (!TextUtils.isEmpty(apkDownloadUrl)) {
            // Starting from the Application context, which is not an Activity, needs
            // FLAG_ACTIVITY_NEW_TASK; a bad URI or a missing handler throws and is swallowed.
            try {
                // 解析URL为Uri
                Uri uri = Uri.parse(apkDownloadUrl);
                // 创建Intent
                Intent intent = new Intent(
                        StringDecryptor.decrypt(""),
                        uri);
                // 添加FLAG_ACTIVITY_CLEAR_TOP flag
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 添加FLAG_ACTIVITY_NEW_TASK flag，在新任务栈中打开
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 通过Application启动Activity
                AppContext.getApplication().startActivity(intent);
            } catch (Exception ignore) {}
        }
    }

    // 打开应用市场，定位到特定应用的下载页面
    public void openMarketApp(Context context, String adAppPackageName, String marketAppPackageName) {
        try {
            // An empty package returns before any intent is built; otherwise the package name is
            // appended to the decoded URI prefix.
            if (TextUtils.isEmpty(adAppPackageName)) {
                return;
            }

            // 根据广告应用包名构建Uri
            Uri uri = Uri.parse(
                    StringDecryptor.decrypt("")
                            + adAppPackageName);
            // 创建Intent
            Intent intent = new Intent(
                    StringDecryptor.decrypt(""),
                    uri);

            // 如果有已安装的应用市场包名，设置包名以便于打开相应的应用市场
            if (!TextUtils.isEmpty(marketAppPackageName)) {
                // Setting the package sends the intent to that market app rather than to whatever
                // default handler the system would pick.
                intent.setPackage(marketAppPackageName);
            }

            // 添加FLAG_ACTIVITY_NEW_TASK flag，让应用市场在新任务栈中显示
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Activity，显示应用市场页面
            context.startActivity(intent);

        } catch (Throwable ignore) {
        }
    }

    // 打开网页
    public void openWebPage(Context context, String appDownloadUrl) {
        // Unlike the WebActivity call in handleMarketAd, no mode is passed here.
        if (!TextUtils.isEmpty(appDownloadUrl)) {
            // 使用自定义的WebActivity打开网页
            WebActivity.start(context, appDownloadUrl);
        }
    }

    // 激活并运行广告目标，携带用户信息
    public final void loginAndRun(User user, Activity context, String targetValue, LoginSuccess callback) {
        // 设置当前用户
        User.setCurrent(user);
        // 调用登录成功的回调
        if (callback != null) {
            // The user is stored first, so both the callback and the dispatch below see the
            // logged-in state.
            callback.onSuccess(user);
        }
        // 执行广告目标
        dispatchAdTarget(context, targetValue);
    }

    // 检查登录状态并执行相应操作
    public void checkLoginThenHandle(final Activity activity, final String targetUrl,
                                     LoginSuccess callback) {
        // 检查Activity是否存在
        if (activity == null) return;

        // Only targets containing the decoded keyword go through the login check; any other target
        // is ignored.
        if (targetUrl.contains(StringDecryptor.decrypt(""))) {
            requireLogin(activity, targetUrl, callback);
        }
    }

    // 使用Intent打开深层链接
    public void openDeepLink(Context context, String deepLink) {
        // The intent carries data but no action. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context start it, and a link no app can resolve throws and is swallowed.
        try {
            // 创建Intent
            Intent intent = new Intent();
            // 设置Intent的数据Uri
            intent.setData(Uri.parse(deepLink));
            // 设置Intent的标志，允许在新任务栈中打开目标应用
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Activity，打开深层链接
            context.startActivity(intent);
        } catch (Exception ignore) {}
    }

    // 启动特定组件
    public final void launchComponent(Context context, String clazz, String appPkgName, List<MarketAdParamsData> paramsList) {
        // 创建Intent
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        // setClassName targets the exact activity in the advertised package. This method catches
        // nothing, so a missing class reaches the catch in handleMarketAd as an exception.
        intent.setClassName(appPkgName, clazz);
        // 添加参数
        if (null != paramsList && paramsList.size() > 0) {
            // Each params entry becomes one extra keyed by getKey; a repeated key keeps the later
            // value.
            for (int i = 0; i < paramsList.size(); ++i) {
                intent.putExtra(paramsList.get(i).getKey(), paramsList.get(i).getValue());
            }
        }
        // 设置Intent的标志，允许在新任务栈中打开目标应用
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Activity，打开特定组件
        context.startActivity(intent);
    }

    // 以目标URL为数据启动Activity，异常抛给调用方
    public void startIntentAction(Context context, String targetUrl) throws Exception {
        // The catch rethrows unchanged, so callers see every parse or launch failure.
        try {
            // 创建Intent
            Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(targetUrl));
            // 设置Intent的标志，允许在新任务栈中打开目标应用
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动Activity
            context.startActivity(intent);
        } catch (Exception ex) {
            // 异常处理
            throw ex;
        }
    }

    // 将URI解析为Intent后启动，异常抛给调用方
    public void startParsedIntent(Context context, String targetUrl) throws Exception {
        // Parses the string as an intent URI; URI_ANDROID_APP_SCHEME also accepts android-app:
        // links. A category is then added.
        try {
            // 解析URI为Intent
            Intent intent = Intent.parseUri(targetUrl, Intent.URI_ANDROID_APP_SCHEME);
            // 添加Intent的类别
            intent.addCategory(StringDecryptor.decrypt(""));
            // 清除组件和选择器，避免直接指定目标组件
            intent.setComponent(null);
            // Clearing both component and selector leaves resolution to action, data and
            // categories alone. The cast below requires context to be an Activity, and request
            // code -1 asks for no result.
            intent.setSelector(null);
            // 启动Activity，打开目标应用
            ((Activity) context).startActivityIfNeeded(intent, -1);
        } catch (Exception ex) {
            // 异常处理
            throw ex;
        }
    }

    // 处理广告目标
    public final void handleAdTarget(Activity activity, String targetUrl) {
    }
}
