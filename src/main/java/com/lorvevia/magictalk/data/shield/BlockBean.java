/*
 * Read-only pair of an int id and a cover string.
 */
package com.lorvevia.magictalk.data.shield;

public class BlockBean {
    private int id;
    private String cover;

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }
}
