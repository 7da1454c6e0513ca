/*
 * Holds one search result item with an id, name, image and URL, plus search_id, ops_request_misc
 * and request_id strings, all read-only.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class SearchCartoonModel implements Serializable {
    private int id;
    private String name;
    private String squ_image;
    private String url;
    /**
     * These three strings come back only through their getters; nothing in the class derives or
     * checks them.
     */
    private String search_id;
    private String ops_request_misc;
    private String request_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSqu_image() {
        return squ_image;
    }

    public String getUrl() {
        return url;
    }

    public String getSearch_id() {
        return search_id;
    }

    public String getOps_request_misc() {
        return ops_request_misc;
    }

    public String getRequest_id() {
        return request_id;
    }
}
