/*
 * Retrofit callback that unwraps the ApiResponse envelope for subclasses through onApiSuccess and
 * onApiFailure. Transport errors, HTTP error statuses and envelope-level failures each become an
 * ApiErrorMessage with a numeric code. A body that marks success goes through several steps in
 * order. First the CacheBypassManager entry for the request URL is invalidated, then the server
 * timestamp may trigger a wipe of stored preferences. After that the data is delivered, and
 * finally the optional getOffset and getMessage hooks receive the envelope's next value and
 * message. Some envelope codes also log the user out before the failure is reported.
 */
package com.lorvevia.magictalk.api;

import android.text.TextUtils;

import com.google.gson.stream.MalformedJsonException;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.TimeUtils;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.net.request.shield.CacheBypassManager;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API 回调接口类
 */

public abstract class BaseApiListener<T> implements Callback<ApiResponse<T>> {

    public abstract void onApiFailure(ApiErrorMessage response);

    public abstract void onApiSuccess(T data);

    /**
     * Negative values keep these client-side codes apart from HTTP statuses and parsed server
     * codes, which also reach onApiFailure.
     */
    private static final int REQUEST_EXCEPTION_CODE = -801;
    private static final int RESPONSE_NULL_CODE = -802;
    private static final int RESPONSE_BODY_NULL_CODE = -803;
    private static final int REQUEST_FAILED_DEBUG_CODE = -804;
    private static final int REQUEST_FAILED_RELEASE_CODE = -805;
    private static final int UNKONWN_CODE = -806;
    public static final int FAILED_OBJECT_NULL_CODE = -807;
    public static final int REQUEST_FAILED_TIMEOU_CODE = -808;

    /**
     * Hook called after onApiSuccess with the envelope's next value; empty by default.
     */
    public void getOffset(int offset) {

    }

    /**
     * Hook called after getOffset, only when the envelope message is not null; empty by default.
     */
    public void getMessage(String message) {

    }


    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {

        // Starts from the throwable's toString, so an unrecognised exception reports its own text
        // with code -805. A SocketTimeoutException gives (-808, generic network-error text). Other
        // IOExceptions and MalformedJsonException keep -805 but also get the generic text.
        String tError = t != null ? t.toString() : AppContext.getApplication().getResources().getString(R.string.message_network_error);
        int errorCode = REQUEST_FAILED_RELEASE_CODE;
        if (t != null) {
            if (t instanceof SocketTimeoutException) {
                errorCode = REQUEST_FAILED_TIMEOU_CODE;
                tError = AppContext.getApplication().getResources().getString(R.string.message_network_error);
            } else if (t instanceof IOException || t instanceof MalformedJsonException) {
                tError = AppContext.getApplication().getResources().getString(R.string.message_network_error);
            }
        }
        onApiFailure(new ApiErrorMessage(errorCode, tError));
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> r) {
        // Any exception raised while unwrapping is caught and reported as -801 with its message.
        // This includes exceptions from onApiSuccess itself or from Integer.parseInt on a
        // non-numeric code.
        try {
            // For a non-2xx response the HTTP status becomes the error code. The message comes
            // from the error body parsed as ApiResponse when that parse succeeds, and is the
            // generic text otherwise.
            if (r == null || !r.isSuccessful()) {
                if (r == null) {
                    onApiFailure(new ApiErrorMessage(RESPONSE_NULL_CODE, AppContext.getApplication().getResources().getString(R.string.message_network_error)));
                    return;
                }
                ResponseBody errorBody = r.errorBody();
                if (errorBody == null) {
                    onApiFailure(new ApiErrorMessage(r.code(), AppContext.getApplication().getResources().getString(R.string.message_network_error)));
                    return;
                }
                // errorBody.string() consumes the OkHttp body, so it can be read only this once.
                ApiResponse errorResponse = JSONUtil.toObject(errorBody.string(), ApiResponse.class);
                onApiFailure(new ApiErrorMessage(r.code(), errorResponse == null ? AppContext.getApplication().getResources().getString(R.string.message_network_error) : errorResponse.message));
                return;
            }
            try {
                // Failures here are ignored so that invalidation never blocks delivery.
                CacheBypassManager.getSharedInstance().invalidate(call.request().url().url().toString());
            } catch (Exception e) {
            }
            // An empty 2xx body counts as success with null data, and the getOffset and getMessage
            // hooks are skipped.
            if (r.body() == null) {
                onApiSuccess(null);
                return;
            }
            // Envelope-level failure: some codes log the user out first, then the code is parsed
            // as an int for the error.
            if (!r.body().isSuccess()) {
                String code = r.body().getCode();
                if (StringDecryptor.decrypt("").equals(code) || StringDecryptor.decrypt("").equals(code)
                        || StringDecryptor.decrypt("").equals(code) || StringDecryptor.decrypt("").equals(code)
                        || StringDecryptor.decrypt("").equals(code)) {
                    User.logout();
                }
                // An empty code is replaced with a fixed fallback before parsing. A non-numeric
                // code makes parseInt throw, which ends in the -801 path.
                if (TextUtils.isEmpty(code)) {
                    code = StringDecryptor.decrypt("");
                }
                String message = r.body().message;
                onApiFailure(new ApiErrorMessage(Integer.parseInt(code),
                        TextUtils.isEmpty(message) ? AppContext.getApplication().getResources().getString(R.string.message_network_error) : message));
                return;
            }

            // Runs before data delivery, so any preference wipe has already happened when the
            // subclass sees the data.
            setBannerStatus(call, r);

            if (r.body().getData() != null) {
                onApiSuccess(r.body().getData());

            } else {
                onApiSuccess(null);
            }
            // Called even when the data was null, always after onApiSuccess.
            getOffset(r.body().getNext());
            if (r.body().getMessage() != null) {
                getMessage(r.body().getMessage());
            }
        } catch (Exception e) {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            onApiFailure(new ApiErrorMessage(REQUEST_EXCEPTION_CODE, e.getMessage()));

        }
    }


    /**
     * Applies only to URLs starting with either RetrofitTestAdapter base URL. The first timestamp
     * seen (stored value 0) is saved and nothing else happens. After that, both times are
     * formatted with one pattern, and a difference wipes local preferences. A second format
     * comparison decides whether the stored time is replaced. All errors are swallowed.
     */
    private void setBannerStatus(Call<ApiResponse<T>> call, Response<ApiResponse<T>> r){
        try {
            String path = call.request().url().url().toString();
            if (!TextUtils.isEmpty(path) && (path.startsWith(RetrofitTestAdapter.ERGEDD_TEST_URL) || path.startsWith(RetrofitTestAdapter.ERGEDD_URL))) {
                long serverTime = r.body().getTimestamp();
                long last = AppPreferences.getInstance(AppContext.getApplication()).getServerTime();
                if (last == 0) {
                    AppPreferences.getInstance(AppContext.getApplication()).setServerTime(serverTime);
                    return;
                }
                String date0 = TimeUtils.formatBySecond(serverTime, StringDecryptor.decrypt(""));
                String date1 = TimeUtils.formatBySecond(last, StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(date1) && !date1.equals(date0)) {
                    cleanConfig();
                }
                date0 = TimeUtils.formatBySecond(serverTime, StringDecryptor.decrypt(""));
                date1 = TimeUtils.formatBySecond(last, StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(date1) && !date1.equals(date0)) {
                    AppPreferences.getInstance(AppContext.getApplication()).setServerTime(serverTime);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the token, profile, session, ad and reward state, history, favourites, downloads,
     * settings, cache flags, notifications, timestamps, device cache, last sync and statistics,
     * and resets the time offset to 0.
     */
    private void cleanConfig() {
        AppPreferences.getInstance(AppContext.getApplication()).clearToken();
        AppPreferences.getInstance(AppContext.getApplication()).clearUserProfile();
        AppPreferences.getInstance(AppContext.getApplication()).clearSessionId();
        AppPreferences.getInstance(AppContext.getApplication()).clearLastAdTime();
        AppPreferences.getInstance(AppContext.getApplication()).clearRewardState();
        AppPreferences.getInstance(AppContext.getApplication()).clearPlayHistory();
        AppPreferences.getInstance(AppContext.getApplication()).clearFavorites();
        AppPreferences.getInstance(AppContext.getApplication()).clearDownloads();
        AppPreferences.getInstance(AppContext.getApplication()).clearSettings();
        AppPreferences.getInstance(AppContext.getApplication()).clearCacheFlags();
        AppPreferences.getInstance(AppContext.getApplication()).clearNotifications();
        AppPreferences.getInstance(AppContext.getApplication()).clearTimestamps();
        AppPreferences.getInstance(AppContext.getApplication()).resetTimeOffset(0L);
        AppPreferences.getInstance(AppContext.getApplication()).clearDeviceCache();
        AppPreferences.getInstance(AppContext.getApplication()).clearLastSync();
        AppPreferences.getInstance(AppContext.getApplication()).clearStatistics();
    }

}
