/*
 * Records the click, download and install times for an ad report as strings, plus a track id.
 */
package com.lorvevia.magictalk.data;

public class HwAdReportInfo {

    public String click_at;//点击时间
    public String downloadTime;//下载时间
    public String installTime;//安装时间
    public String trackId;
}
