/*
 * Read-only banner item with an id, title, image, link, type, position, and a scheme id with its
 * data array.
 */
package com.lorvevia.magictalk.data;

public class Banner {
    private String id;
    private String title;
    private String image_url;
    private String url;
    private int type;
    private String position;
    private String scheme_id;
    private String[] scheme_data;

    /**
     * True for a null or zero-length scheme_data array, so callers need no separate null check
     * before using its length.
     */
    public boolean isSchemeDataEmpty() {
        return scheme_data == null || scheme_data.length == 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public String[] getScheme_data() {
        return scheme_data;
    }
}
