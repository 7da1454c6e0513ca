/*
 * Holds three string values, each null until its setter runs; the no-arg constructor and setters
 * are the only way to fill them.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field changes it, so data serialized earlier can no longer be read back.
 */
public class InterestInfo implements Serializable {
    private String report_ad_request;
    private String report_bidding_request;
    private String video_test_track;

    public InterestInfo() {
    }

    public String getReport_ad_request() {
        return report_ad_request;
    }

    public String getReport_bidding_request() {
        return report_bidding_request;
    }

    public String getVideo_test_track() {
        return video_test_track;
    }

    public void setReport_ad_request(String report_ad_request) {
        this.report_ad_request = report_ad_request;
    }

    public void setReport_bidding_request(String report_bidding_request) {
        this.report_bidding_request = report_bidding_request;
    }

    public void setVideo_test_track(String video_test_track) {
        this.video_test_track = video_test_track;
    }
}
