/*
 * Drives account sessions against the user and device APIs: code login, token refresh, user info
 * reload, device id lookup and a blacklist report. Login and the blacklist report put their
 * parameters in a TreeMap, whose sorted keys give a fixed order, and send the result of
 * Utility.getSignString alongside them. requestUserInfo first runs refreshToken, which reads
 * expiry fields out of the stored tokens and either continues, refreshes or logs out; only then
 * does it fetch the profile. A successful login or profile reload stores the user with
 * User.setCurrent and passes a VIP-dependent action to the blacklist report.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.DeviceAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.api.UserInfoAPI;
import com.lorvevia.magictalk.data.RefreshToken;
import com.lorvevia.magictalk.data.ServerDevice;
import com.lorvevia.magictalk.data.TokenDecode;
import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.pay.PayRecordManager;

import app.support.lib.util.ErrorLogger;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.RefreshEvent;
import app.net.request.shield.CacheBypassManager;
import app.net.request.shield.ShieldManager;

import de.greenrobot.event.EventBus;

import java.util.TreeMap;

public class LoginUtil {

    public static final String ADD_BLACK_LIST = StringDecryptor.decrypt("");
    public static final String REMOVE_BLACK_LIST = StringDecryptor.decrypt("");

    /**
     * On success the returned sid is stored as tokens and the user as current. Three independent
     * steps then start: the pay record check, whose ready callback is what finally calls
     * loginResult.onSuccess; a shield sync; and the blacklist report. A failure goes straight to
     * loginResult.onFailed.
     */
    public static void login(final Context context, String code, LoginResult loginResult) {
        String nonce = Utility.getRandomParam();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), code);
        map.put(StringDecryptor.decrypt(""), nonce);
        String sign = Utility.getSignString(context, map);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).login(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), code, nonce, sign).enqueue(
                new BaseApiListener<User>() {
                    @Override
                    public void onApiSuccess(User o) {
                        User.setTokens(o.getSid());
                        User.setCurrent(o);
                        PayRecordManager.getInstance().checkPayRecord(new PayRecordManager.ReadyListener() {
                            @Override
                            public void onReady() {
                                loginResult.onSuccess(o);
                            }
                        });

                        ShieldManager.getSharedInstance().syncShields(context, new ShieldManager.ShieldSyncListener() {
                            @Override
                            public void onGetSuccess() {
                                // Runs only on a successful sync; a failed sync leaves the cache
                                // state untouched and posts nothing.
                                CacheBypassManager.getSharedInstance().markAllCached();
                                //刷新视频单集列表
                                EventBus.getDefault().post(new RefreshEvent());
                            }

                            public void onGetFailure() {
                            }
                        });

                        // Both branches report a blacklist action; only the action string differs
                        // between VIP and non-VIP users.
                        if (o.isVip()) {
                            xiaomiBlackList(context, StringDecryptor.decrypt(""));
                        } else {
                            xiaomiBlackList(context, StringDecryptor.decrypt(""));
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        loginResult.onFailed(errorMessage);
                    }
                });
    }

    /**
     * Registers a third-party account with platform id 3, the unionid and the user serialized as
     * JSON. On success the session tokens come from userInfo's own sid, and the server only
     * supplies the id copied into userInfo. That same userInfo object is handed to the listener.
     */
    private static void loginThirdParty(
            final Context context,
            final User userInfo,
            LoginResult listener) {
        RetrofitAdapter.getInstance()
                .create(UserAPI.class)
                .loginThirdParty(3, userInfo.getUnionid(), JSONUtil.toJSON(userInfo))
                .enqueue(new BaseApiListener<User>() {
                    @Override
                    public void onApiSuccess(User user) {
                        User.setTokens(userInfo.getSid());
                        userInfo.setId(user.getId());
                        listener.onSuccess(userInfo);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                        listener.onFailed(apiErrorMessage);
                    }
                });
    }

    /**
     * Fetches the server's device record and saves its did into AppPreferences. On the success
     * path a null record logs nothing, saves nothing and calls neither callback.
     */
    public static void initDeviceInfo(
            final Context context,
            final DeviceResult deviceResult
    ) {
        DeviceAPI deviceAPI = RetrofitUserAdapter.getInstance().create(DeviceAPI.class);
        deviceAPI.deveceInfo().enqueue(new BaseApiListener<ServerDevice>() {
            @Override
            public void onApiSuccess(ServerDevice serverDevice) {
                if (serverDevice != null) {
                    ErrorLogger.log(StringDecryptor.decrypt(""), serverDevice.toString());
                    String did = serverDevice.getDid();
                    AppPreferences.getInstance(context).setDid(did);
                    deviceResult.onSuccess();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                ErrorLogger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                deviceResult.onFailed();
            }
        });
    }

    public interface DeviceResult {
        void onSuccess();

        void onFailed();
    }


    /**
     * Splits the token with a separator from StringDecryptor, base64-decodes the second piece as
     * JSON into TokenDecode and returns its exp. A token with fewer than two pieces throws, and
     * refreshToken catches that.
     */
    public static int getExp(String token) {
        String[] tokenArr = token.split(StringDecryptor.decrypt(""));
        String payload = tokenArr[1];
        String json = Base64Util.base64Decode(payload);
        TokenDecode tokenDecode = JSONUtil.toObject(json, TokenDecode.class);
        return tokenDecode.getExp();
    }

    /**
     * Returns the midpoint of the token's validity window, nbf + (exp - nbf) / 2, in the same
     * units as those fields; integer division rounds odd spans down. For nbf 1000 and exp 8200 it
     * returns 1000 + 3600 = 4600, so a refresh becomes due halfway through the lifetime.
     */
    public static int needRefreshTokenTime(String token) {
        String[] tokenArr = token.split(StringDecryptor.decrypt(""));
        String payload = tokenArr[1];
        String json = Base64Util.base64Decode(payload);
        TokenDecode tokenDecode = JSONUtil.toObject(json, TokenDecode.class);
        int exp = tokenDecode.getExp();
        int iat = tokenDecode.getNbf();
        return iat + (exp - iat) / 2;
    }

    /**
     * Each path here ends in refreshSuccess.onSuccess, either directly or through
     * requestRefreshToken, whose callbacks also call it. So onSuccess means the check finished,
     * not that a refresh happened.
     */
    public static void refreshToken(final RefreshSuccess refreshSuccess) {
        try {
            Tokens tokens = User.getTokens();
            // Current time in seconds; the token fields are compared against it directly.
            long time = System.currentTimeMillis() / 1000;
            if (tokens != null) {
                int exp = needRefreshTokenTime(tokens.getAccess_token());
                if (exp < time) { //表示token 已经需要刷新了
                    int refreshExp = getExp(tokens.getRefresh_token());
                    // After logout the chain still continues through onSuccess rather than
                    // stopping.
                    if (refreshExp < time) {
                        //refresh_token 过期，直接退出
                        User.logout();
                        refreshSuccess.onSuccess();
                    } else {
                        requestRefreshToken(refreshSuccess);
                    }
                } else {
                    refreshSuccess.onSuccess();
                }
            } else {
                refreshSuccess.onSuccess();
            }
        } catch (Exception e) {
            refreshSuccess.onSuccess();
        }
    }

    /**
     * Without network the refresh is skipped and onSuccess is called at once, leaving the old
     * tokens in place.
     */
    public static void requestRefreshToken(final RefreshSuccess refreshSuccess) {
        if (!Utility.isNetWorkOk(AppContext.getApplication())) {
            refreshSuccess.onSuccess();
            return;
        }
        RetrofitUserAdapter.getInstance()
                .create(UserAPI.class)
                .refreshToken()
                .enqueue(new BaseApiListener<RefreshToken>() {
                    @Override
                    public void onApiSuccess(RefreshToken refreshToken) {
                        // Tokens are replaced only if some are still stored; when none are, the
                        // response is dropped.
                        if (User.getTokens() != null) {
                            User.setTokens(refreshToken.getSid());
                        }
                        refreshSuccess.onSuccess();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                        // Error code -808 keeps the current session. Any other failure, including
                        // a null error, shows a toast and logs the user out before continuing.
                        if (apiErrorMessage != null && -808 == apiErrorMessage.getCode()) {
                            refreshSuccess.onSuccess();
                        } else {
                            ToastUtils.show(AppContext.getApplication(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                            User.logout();
                            refreshSuccess.onSuccess();
                        }
                    }
                });
    }

    /**
     * Runs refreshToken first, then fetches the profile. A missing current user, an empty uid or a
     * null response all fail with one prepared network-error message.
     */
    public static void requestUserInfo(final Context context, final LoginResult loginResult) {
        final ApiErrorMessage apiErrorMessage = new ApiErrorMessage(-1, AppContext.getApplication().getResources().getString(R.string.message_network_error));
        refreshToken(new RefreshSuccess() {
            @Override
            public void onSuccess() {
                final User user = User.getCurrent();
                if (user == null) {
                    loginResult.onFailed(apiErrorMessage);
                    return;
                }
                final String uid = user.getUid();
                final String id = user.getId();
                if (TextUtils.isEmpty(uid)) {
                    loginResult.onFailed(apiErrorMessage);
                    return;
                }
                RetrofitUserAdapter.getInstance().create(UserInfoAPI.class).getUserInfo(StringDecryptor.decrypt("")).enqueue(new BaseApiListener<User>() {
                    @Override
                    public void onApiSuccess(User user) {
                        if (user == null) {
                            loginResult.onFailed(apiErrorMessage);
                            return;
                        }
                        // The fetched user gets the id saved from the previous current user before
                        // it replaces that user, so the id survives the reload.
                        user.setId(id);

                        if (user.isVip()) {
                            xiaomiBlackList(context, StringDecryptor.decrypt(""));
                        } else {
                            xiaomiBlackList(context, StringDecryptor.decrypt(""));
                        }

                        //重新设置当前用户
                        User.setCurrent(user);
                        loginResult.onSuccess(user);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        loginResult.onFailed(errorMessage);
                    }
                });
            }
        });
    }

    //仅小米设备：上报当前用户的黑名单操作
    public static void xiaomiBlackList(Context context, String action) {
        // Returns without any request when there is no current user, the device check in
        // DeviceUtils fails, or the uid is empty; the outcome of the request is ignored.
        User user = User.getCurrent();
        if (user == null || !DeviceUtils.isXiaomi()) {
            return;
        }
        String uid = user.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String random = Utility.getRandomParam();
        String imei = DeviceUtils.getImei(context);
        // The device code defaults to the OAID and is replaced by the lowercase MD5 of the IMEI
        // whenever an IMEI is available.
        String code = DeviceUtils.getOaid();
        if (!TextUtils.isEmpty(imei)) {
            code = MD5Util.getMd5Value(imei).toLowerCase();
        }
        // TreeMap keeps its keys sorted, so the signature is computed over a fixed parameter
        // order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StringDecryptor.decrypt(""), uid);
        params.put(StringDecryptor.decrypt(""), code);
        params.put(StringDecryptor.decrypt(""), action);
        params.put(StringDecryptor.decrypt(""), random);
        String sign = Utility.getSignString(context, params);
        DeviceAPI deviceAPI = RetrofitUserAdapter.getThreadInstance().create(DeviceAPI.class);
        deviceAPI.blacklist(uid, code, action, random, sign).enqueue(new BaseApiListener<Void>() {
            @Override
            public void onApiSuccess(Void data) {

            }

            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {

            }
        });
    }

    public interface LoginResult {
        void onSuccess(User user);

        void onFailed(ApiErrorMessage apiErrorMessage);
    }

    /**
     * Has no failure method because refreshToken and requestRefreshToken call onSuccess on every
     * outcome, including logout and errors.
     */
    public interface RefreshSuccess {
        void onSuccess();
    }
}
