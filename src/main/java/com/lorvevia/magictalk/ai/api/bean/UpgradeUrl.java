/*
 * Pairs a channel_name with a download_url string; UpdateConfig keeps a list of these so each
 * channel can carry its own link.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class UpgradeUrl implements Serializable {
    private String channel_name;
    private String download_url;

    public String getChannel_name() {
        return channel_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
