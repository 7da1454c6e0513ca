/*
 * Holds read-only name, cover and path strings, with no setters or logic.
 */
package com.lorvevia.magictalk.data;

public class UpVideoInfo {
    private String name;
    private String cover;
    private String path;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPath() {
        return path;
    }
}
