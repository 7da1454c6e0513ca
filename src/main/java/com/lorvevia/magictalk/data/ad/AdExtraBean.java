/*
 * Holds a background audio URL and a long flow ad show time limit, both read-only.
 */
package com.lorvevia.magictalk.data.ad;

public class AdExtraBean {
    private String background_audio_url;
    private long flow_ad_show_time_limit;

    public String getBackground_audio_url() {
        return background_audio_url;
    }

    public long getFlow_ad_show_time_limit() {
        return flow_ad_show_time_limit;
    }
}
