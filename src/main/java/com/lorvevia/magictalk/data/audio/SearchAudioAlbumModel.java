/*
 * Holds one album entry, read only through getters, and is Serializable so it can be passed whole.
 * Next to the display fields it carries search_id, ops_request_misc and request_id, the same three
 * values AudioModel carries.
 */
package com.lorvevia.magictalk.data.audio;

import java.io.Serializable;

public class SearchAudioAlbumModel implements Serializable {
    private int id;
    private String name;
    private String description;
    private String square_image_url;
    private String[] square_image_url_corner;
    private int count;
    private String search_id;
    private String ops_request_misc;
    private String request_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSquare_image_url() {
        return square_image_url;
    }

    public String[] getSquare_image_url_corner() {
        return square_image_url_corner;
    }

    public int getCount() {
        return count;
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
