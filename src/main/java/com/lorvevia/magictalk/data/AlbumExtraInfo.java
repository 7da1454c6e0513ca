/*
 * Read-only, Serializable set of texts: an IP name and a gift title, name, detail, image and cost.
 * Album stores it in its ext column as a serialized value, so it must stay Serializable.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class AlbumExtraInfo implements Serializable {
    private String ip_name;
    private String gift_title;
    private String gift_name;
    private String gift_detail;
    private String gift_image;
    private String gift_cost;

    public String getIp_name() {
        return ip_name;
    }

    public String getGift_title() {
        return gift_title;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_detail() {
        return gift_detail;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_cost() {
        return gift_cost;
    }
}
