/*
 * Keeps three report settings in memory, loads them from AppPreferences when the singleton is
 * first created, and replaces them together in setInterestInfo. setInterestInfo also persists the
 * new values, so a new process starts with the same values.
 */
package ad.config;

import com.lorvevia.magictalk.data.InterestInfo;

import app.AppContext;
import app.AppPreferences;

public class ReportConfig {
    // 单例实例
    public static ReportConfig instance;
    // 信息对象，用于存储兴趣信息
    public InterestInfo interestInfo = null;
    // 报告广告请求内容
    public String reportAdRequest;
    public String reportBiddingRequest;
    public String videoTestTrack;

    // 构造函数，初始化报告广告请求内容
    public ReportConfig() {
        // A failure while reading preferences is swallowed, leaving any field not yet read as
        // null.
        try {

            reportAdRequest = AppPreferences.getInstance(AppContext.getApplication()).getReportAdRequest();

            reportBiddingRequest = AppPreferences.getInstance(AppContext.getApplication()).getReportBiddingRequest();

            videoTestTrack = AppPreferences.getInstance(AppContext.getApplication()).getVideoTestTrack();
        } catch (Exception ignored) {}
    }

    // 获取 ReportConfig 的单例实例
    public static ReportConfig getInstance() {
        if (instance == null) {
            synchronized (ReportConfig.class) {
                if (instance == null) {
                    instance = new ReportConfig();
                }
            }
        }
        return instance;
    }


    // 设置信息对象，并更新相关内容
    public void setInterestInfo(InterestInfo interestInfo) {
        // 设置信息对象
        this.interestInfo = interestInfo;
        // 更新报告广告请求内容
        this.reportAdRequest = interestInfo != null ? interestInfo.getReport_ad_request() : "";
        // A null InterestInfo clears all three settings to empty strings and persists the empties.
        // Each field is assigned before it is written, so memory and storage hold the same value.
        AppPreferences.getInstance(AppContext.getApplication()).setReportAdRequest(reportAdRequest);

        this.reportBiddingRequest = interestInfo != null ? interestInfo.getReport_bidding_request() : "";
        AppPreferences.getInstance(AppContext.getApplication()).setReportBiddingRequest(reportBiddingRequest);

        this.videoTestTrack = interestInfo != null ? interestInfo.getVideo_test_track() : "";
        AppPreferences.getInstance(AppContext.getApplication()).setVideoTestTrack(videoTestTrack);
    }
}
