/*
 * Read-only set of app switches and settings, all kept as Strings, including those named as
 * durations or controls. Each reader must parse and validate the text itself, and a missing value
 * reads as null.
 */
package com.lorvevia.magictalk.data;

public class AppConfig {
    private String android_pad_free_ctl;
    private String record_latest_tab_ctl;
    /**
     * Held as text, so a reader that needs a number must handle both null and non-numeric values.
     */
    private String back_app_show_home_duration;
    private String play_reactivity_duration;
    private String entrance_point_ctl;
    private String entrance_point_icon;
    private String entrance_point_scheme;
    private String report_bidding_request;
    private String report_ad_request;
    private String video_frame_log_ctl;

    public String getAndroid_pad_free_ctl() {
        return android_pad_free_ctl;
    }

    public String getRecord_latest_tab_ctl() {
        return record_latest_tab_ctl;
    }

    public String getBack_app_show_home_duration() {
        return back_app_show_home_duration;
    }

    public String getPlay_reactivity_duration() {
        return play_reactivity_duration;
    }

    public String getEntrance_point_ctl() {
        return entrance_point_ctl;
    }

    public String getEntrance_point_icon() {
        return entrance_point_icon;
    }

    public String getEntrance_point_scheme() {
        return entrance_point_scheme;
    }

    public String getReport_bidding_request() {
        return report_bidding_request;
    }

    public String getReport_ad_request() {
        return report_ad_request;
    }

    public String getVideo_frame_log_ctl() {
        return video_frame_log_ctl;
    }
}
