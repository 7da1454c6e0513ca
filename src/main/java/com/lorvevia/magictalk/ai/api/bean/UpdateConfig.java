/*
 * Upgrade details nested in MagicConfig: appid, new_version and app_version as Strings, a list of
 * per-channel download links and an array of upgrade text lines.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateConfig implements Serializable {

    private String appid;
    private String new_version;
    private String app_version;
    private List<UpgradeUrl> download_url;
    private String[] upgrade_content;

    
    public String getApp_version() {
        return app_version;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * Each UpgradeUrl pairs a channel name with a link; picking the entry for a channel is left to
     * the caller.
     */
    public List<UpgradeUrl> getDownload_url() {
        return download_url;
    }

    public String getNew_version() {
        return new_version;
    }
    
    /**
     * Returns the stored array reference itself, so changes made by a caller show up in this
     * object.
     */
    public String[] getUpgrade_content() {
        return upgrade_content;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDownload_url(List<UpgradeUrl> download_url) {
        this.download_url = download_url;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setUpgrade_content(String[] upgrade_content) {
        this.upgrade_content = upgrade_content;
    }
}
