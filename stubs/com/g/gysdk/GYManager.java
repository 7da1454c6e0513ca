// Stand-in for the GeYan one-tap sign-in SDK's com.g.gysdk.GYManager (not served by any registry): there is no carrier pre-login, so
// one-tap sign-in always reports failure (not signed in) on the main thread.
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

public class GYManager {
    private static final GYManager INSTANCE = new GYManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public GyPreloginResult getPreLoginResult() {
        return null;
    }

    public void eAccountLogin(EloginActivityParam param, int timeout, final GyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        final GYResponse response = new GYResponse(false, -1, "{\"errorCode\":-1,\"errorDesc\":\"no pre-login result\"}", null);
        main.post(() -> callBack.onFailed(response));
    }
}
