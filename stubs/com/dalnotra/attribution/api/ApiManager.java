// Stand-in for the maker's attribution SDK class com.dalnotra.attribution.api.ApiManager (written from its callers; the SDK itself is not
// available): the attribution server can't be reached, so each request reports failure.
package com.dalnotra.attribution.api;

public class ApiManager {
    public void attributeHuawei(String userId, String imei, String oaid, String appEnterTime, String appStartDownloadTime,
                                String appCompleteInstallTime, String track, ApiBaseListener<Object> listener) {
        if (listener != null) {
            listener.onApiFailure("attribution server unavailable");
        }
    }
}
