/*
 * Holder of a url and gap, is_lock and recommend ints, all read-only, plus an enable flag written
 * through setEnable.
 */
package com.lorvevia.magictalk.data.video;

public class SoldeLinInfo {
    private String url;
    private int gap;
    private int is_lock;
    private int recommend;
    private boolean enable;

    public String getUrl() {
        return url;
    }

    public int getGap() {
        return gap;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
