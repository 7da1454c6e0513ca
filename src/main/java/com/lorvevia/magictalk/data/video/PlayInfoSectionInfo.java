/*
 * Read-only description of one stream entry: quality, quality_tag and quality_name labels, its url
 * and an md5 string. Each field is exposed through a getter only, with no setters.
 */
package com.lorvevia.magictalk.data.video;

public class PlayInfoSectionInfo {
    private String quality;
    private String quality_tag;
    private String quality_name;
    private String url;
    private String md5;

    public String getQuality() {
        return quality;
    }

    public String getQuality_tag() {
        return quality_tag;
    }

    public String getQuality_name() {
        return quality_name;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
