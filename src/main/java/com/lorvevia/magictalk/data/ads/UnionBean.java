/*
 * Describes one ad material: an id, an integer category and target, a title, a style, click and
 * source URLs, a screen image, width and height as strings, and an extra_config string. It is
 * Serializable. Category, style, target and click URL have setters, so callers can change them
 * after creation; the rest are read-only.
 */
package com.lorvevia.magictalk.data.ads;

import java.io.Serializable;

public class UnionBean implements Serializable {
    private String stuff_id;
    private int ads_category;
    private String ads_title;
    /**
     * FlowAdStyle's comment names ORIGINAL and SVGA as the values for this field, but the field
     * itself accepts any string.
     */
    private String ads_style;
    private int target;
    private String click_url;
    private String source_url;
    private String screen_image;
    /**
     * Width and height are strings, so numeric use needs parsing, which throws on empty or
     * non-numeric values.
     */
    private String width;
    private String height;
    private String extra_config;

    public String getStuff_id() {
        return stuff_id;
    }

    public int getAds_category() {
        return ads_category;
    }

    public void setAds_category(int ads_category) {
        this.ads_category = ads_category;
    }

    public String getAds_title() {
        return ads_title;
    }

    public String getAds_style() {
        return ads_style;
    }

    public void setAds_style(String ads_style) {
        this.ads_style = ads_style;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getScreen_image() {
        return screen_image;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getExtra_config() {
        return extra_config;
    }
}
