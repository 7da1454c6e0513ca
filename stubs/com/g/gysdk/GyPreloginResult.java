// Stand-in for the GeYan one-tap sign-in SDK's com.g.gysdk.GyPreloginResult (not served by any registry).
package com.g.gysdk;

public class GyPreloginResult {
    private final String privacyName;
    private final String privacyUrl;

    public GyPreloginResult(String privacyName, String privacyUrl) {
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
