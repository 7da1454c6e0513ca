/*
 * Serializable url and int postion pair, read-only; it stays Serializable so a PreInfo holding it
 * can serialize.
 */
package com.lorvevia.magictalk.data.video;

import java.io.Serializable;

public class PreItemInfo implements Serializable {
    private String url;
    private int postion;

    public String getUrl() {
        return url;
    }

    public int getPostion() {
        return postion;
    }
}
