// Stand-in for the maker's attribution SDK class com.dalnotra.attribution.AttributionSdk (written from its callers; the SDK itself is not
// available): keeps the configuration, runs the Huawei AppGallery attribution of HwAdCallUtil when it is
// enabled, remembers which events were tracked once; the attribution server can't be reached, so
// server attribution and event uploads report failure to the listener.
package com.dalnotra.attribution;

import android.app.Application;
import android.content.SharedPreferences;

import com.dalnotra.attribution.api.ApiManager;
import com.dalnotra.attribution.listener.AttributionListener;
import com.dalnotra.attribution.util.HwAdCallUtil;

public class AttributionSdk {
    private static final AttributionManager MANAGER = new AttributionManager();

    public static void init(Application application, AttributionConfig config) {
        MANAGER.application = application;
        MANAGER.config = config;
    }

    public static AttributionManager getAttributionManger() {
        return MANAGER;
    }

    public static class AttributionManager {
        private static final String PREFS = "attribution_sdk";
        private final ApiManager apiManager = new ApiManager();
        private Application application;
        private AttributionConfig config;
        private int attributeType = -1;

        public int getAttributeType() {
            return attributeType;
        }

        public void attribute(int type) {
            if (application == null || config == null || !privacyAgreed()) {
                return;
            }
            if (config.isUseHuaweiAttribute()) {
                HwAdCallUtil.INSTANCE.attribute(application, config, "", "", apiManager);
            } else if (config.getAttributionListener() != null) {
                config.getAttributionListener().onAttrFail("attribution server unavailable");
            }
        }

        public void trackOnce(String event) {
            if (application == null || config == null || !privacyAgreed()) {
                return;
            }
            SharedPreferences prefs = application.getSharedPreferences(PREFS, 0);
            if (prefs.getBoolean(event, false)) {
                return;
            }
            prefs.edit().putBoolean(event, true).apply();
            AttributionListener listener = config.getAttributionListener();
            if (listener != null) {
                listener.onEventFail("attribution server unavailable");
            }
        }

        private boolean privacyAgreed() {
            return config.getPrivacyPolicyListener() == null || config.getPrivacyPolicyListener().isPrivacyAgreed();
        }
    }
}
