/*
 * Describes an app to promote or install: package name and app name, a download mode with two
 * download URLs, a list of markets, a scheme type and scheme string, and a MarketAdSchemeData
 * holding a main class name and key-value params. All fields are read-only, and nothing here
 * chooses between the URLs or the schemes.
 */
package com.lorvevia.magictalk.data.ads;

import java.util.List;

public class MarketAdData {
    private String app_package_name;
    private String app_name;
    private String apk_download_mode;
    /**
     * app_download_url and apk_download_url are separate fields; callers decide which applies,
     * along with how to use apk_download_mode.
     */
    private String app_download_url;
    private String apk_download_url;
    private List<String> markets;
    private String scheme_type;
    private String scheme;
    private MarketAdSchemeData scheme_mode2;

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApk_download_mode() {
        return apk_download_mode;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getApk_download_url() {
        return apk_download_url;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public String getScheme_type() {
        return scheme_type;
    }

    public String getScheme() {
        return scheme;
    }

    public MarketAdSchemeData getScheme_mode2() {
        return scheme_mode2;
    }
}
