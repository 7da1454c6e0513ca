/*
 * Caches the pre-login result from GYManager and reports whether one is available to a callback on
 * the main thread. preload stores whatever the SDK returns, even null. preLogin uses the cached
 * result or asks the SDK again. On a hit it posts a null error with zero delay; on a miss it waits
 * timeoutMs and checks once more.
 */
package app.crash;

import android.os.Handler;
import android.os.Looper;

import com.g.gysdk.GYManager;
import com.g.gysdk.GyPreloginResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 一键登录的预取号：preload 先向登录 SDK 取一次预取号结果，
 * preLogin 在主线程回调，取到结果时错误为 null，否则回调错误信息。
 */
public class PreLoginService {

    public static final PreLoginService INSTANCE = new PreLoginService();
    /**
     * Alias of INSTANCE; both names refer to the same single object.
     */
    public static final PreLoginService instance = INSTANCE;

    private static final String ERROR_NO_RESULT = "pre-login unavailable";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a write made by the main-thread runnable is visible to a later preLogin
     * call on another thread.
     */
    private volatile GyPreloginResult preloginResult;

    private PreLoginService() {
    }

    public void preload() {
        preloginResult = GYManager.getInstance().getPreLoginResult();
    }

    /** timeoutMs 内没有预取号结果即回调错误。 */
    public void preLogin(int timeoutMs, final Function1<? super String, Unit> callback) {
        GyPreloginResult result = preloginResult != null ? preloginResult : GYManager.getInstance().getPreLoginResult();
        if (result != null) {
            preloginResult = result;
            post(callback, null, 0);
            return;
        }
        // Only one recheck happens after the delay, with no polling. A negative timeout is clamped
        // to zero.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GyPreloginResult later = GYManager.getInstance().getPreLoginResult();
                if (later != null) {
                    preloginResult = later;
                }
                if (callback != null) {
                    callback.invoke(later != null ? null : ERROR_NO_RESULT);
                }
            }
        }, Math.max(0, timeoutMs));
    }

    private void post(final Function1<? super String, Unit> callback, final String error, long delay) {
        if (callback == null) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.invoke(error);
            }
        }, delay);
    }
}
