/*
 * Holds one ad SDK's read-only configuration: identifying strings such as type, ids, name, firm
 * type and a counter key, an int total, and back-off thresholds. The back-off values come in
 * pairs, a general one and a paste one, both for click counts and for the times after a click,
 * after a failed request and after a successful request. Banner click counts have their own field.
 */
package com.lorvevia.magictalk.data.ad;

public class SdkConfigBean {
    private String sdk_type;
    private String sdk_id;
    private String ads_id;
    private String sdk_name;
    /**
     * AdConstants.AdsGroupCategory lists the string codes that its own comment ties to this field.
     */
    private String sdk_firm_type;
    private String counter_key;
    private int total;
    /**
     * Counts and times are longs with no unit given in code, and a field absent from the input
     * stays 0.
     */
    private long banner_backoff_clicks;
    private long paste_backoff_clicks;
    private long sdk_backoff_clicks;
    private long clicked_backoff_time;
    private long paste_clicked_backoff_time;
    private long request_fail_backoff_time;
    private long paste_request_fail_backoff_time;
    private long request_success_backoff_time;
    private long paste_request_success_backoff_time;

    public String getSdk_type() {
        return sdk_type;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public String getAds_id() {
        return ads_id;
    }

    public String getSdk_name() {
        return sdk_name;
    }

    public String getSdk_firm_type() {
        return sdk_firm_type;
    }

    public String getCounter_key() {
        return counter_key;
    }

    public int getTotal() {
        return total;
    }

    public long getBanner_backoff_clicks() {
        return banner_backoff_clicks;
    }

    public long getPaste_backoff_clicks() {
        return paste_backoff_clicks;
    }

    public long getSdk_backoff_clicks() {
        return sdk_backoff_clicks;
    }

    public long getClicked_backoff_time() {
        return clicked_backoff_time;
    }

    public long getPaste_clicked_backoff_time() {
        return paste_clicked_backoff_time;
    }

    public long getRequest_fail_backoff_time() {
        return request_fail_backoff_time;
    }

    public long getPaste_request_fail_backoff_time() {
        return paste_request_fail_backoff_time;
    }

    public long getRequest_success_backoff_time() {
        return request_success_backoff_time;
    }

    public long getPaste_request_success_backoff_time() {
        return paste_request_success_backoff_time;
    }
}
