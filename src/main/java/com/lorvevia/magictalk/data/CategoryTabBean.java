/*
 * Serializable tab description with an id, category id, title, layout, selected text, tracking
 * value and a drawable id. Only id, title and imageDrawable have setters.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class CategoryTabBean implements Serializable {
    private int id;
    private int category_id;
    private String title;
    private String layout;
    /**
     * selected is text, not a boolean, so callers must compare its value.
     */
    private String selected;
    private int ctl_track;
    private int imageDrawable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLayout() {
        return layout;
    }

    public String getSelected() {
        return selected;
    }

    public int getCtl_track() {
        return ctl_track;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
