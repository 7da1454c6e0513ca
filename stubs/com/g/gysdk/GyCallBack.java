// Stand-in for the GeYan one-tap sign-in SDK's com.g.gysdk.GyCallBack (not served by any registry).
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
