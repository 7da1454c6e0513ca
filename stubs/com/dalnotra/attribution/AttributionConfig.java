// Stand-in for the maker's attribution SDK class com.dalnotra.attribution.AttributionConfig (written from its callers; the SDK itself is
// not available).
package com.dalnotra.attribution;

import com.dalnotra.attribution.listener.AttributionListener;

public class AttributionConfig {
    public interface PrivacyPolicyListener {
        boolean isPrivacyAgreed();
    }

    private final String appId;
    private final String channel;
    private final String userId;
    private final String certPath;
    private final boolean useHuaweiAttribute;
    private final boolean log;
    private final AttributionListener attributionListener;
    private final PrivacyPolicyListener privacyPolicyListener;

    private AttributionConfig(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        userId = builder.userId;
        certPath = builder.certPath;
        useHuaweiAttribute = builder.useHuaweiAttribute;
        log = builder.log;
        attributionListener = builder.attributionListener;
        privacyPolicyListener = builder.privacyPolicyListener;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUseHuaweiAttribute() {
        return useHuaweiAttribute;
    }

    public boolean isLog() {
        return log;
    }

    public AttributionListener getAttributionListener() {
        return attributionListener;
    }

    public PrivacyPolicyListener getPrivacyPolicyListener() {
        return privacyPolicyListener;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private String userId;
        private String certPath;
        private boolean useHuaweiAttribute;
        private boolean log;
        private AttributionListener attributionListener;
        private PrivacyPolicyListener privacyPolicyListener;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCertPath(String certPath) {
            this.certPath = certPath;
            return this;
        }

        public Builder setUseHuaweiAttribute(boolean useHuaweiAttribute) {
            this.useHuaweiAttribute = useHuaweiAttribute;
            return this;
        }

        public Builder setLog(boolean log) {
            this.log = log;
            return this;
        }

        public Builder setAttributionListener(AttributionListener attributionListener) {
            this.attributionListener = attributionListener;
            return this;
        }

        public Builder setPrivacyPolicyListener(PrivacyPolicyListener privacyPolicyListener) {
            this.privacyPolicyListener = privacyPolicyListener;
            return this;
        }

        public AttributionConfig build() {
            return new AttributionConfig(this);
        }
    }
}
