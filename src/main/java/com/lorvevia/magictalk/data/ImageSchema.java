/*
 * Describes how image URLs are built: a list of hosts, a schema string and a ResizeMode giving the
 * center-crop and no-crop values. Static constants hold the keys for the original path, format,
 * width, height and resize mode, plus the two crop mode names, each exposed through a static
 * getter. Instance accessors read and write the fields directly.
 */
package com.lorvevia.magictalk.data;

import app.StringDecryptor;

public class ImageSchema {
    public String[] hosts;
    public ResizeMode resize_mode;
    public String schema;

    /**
     * Each key and mode constant is computed once through StringDecryptor.decrypt when the class
     * is initialised, and the static getters return those same values.
     */
    public static final String KEY_ORIGINAL_PATH = StringDecryptor.decrypt("");
    public static final String KEY_FORMAT = StringDecryptor.decrypt("");
    public static final String KEY_WIDTH = StringDecryptor.decrypt("");
    public static final String KEY_HEIGHT = StringDecryptor.decrypt("");
    public static final String KEY_RESIZE_MODE = StringDecryptor.decrypt("");

    public static final String CENTER_CROP = StringDecryptor.decrypt("");
    public static final String NO_CROP = StringDecryptor.decrypt("");

    public static String getKeyFormat() {
        return KEY_FORMAT;
    }

    public static String getKeyHeight() {
        return KEY_HEIGHT;
    }

    public static String getKeyOriginalPath() {
        return KEY_ORIGINAL_PATH;
    }

    public static String getKeyResizeMode() {
        return KEY_RESIZE_MODE;
    }

    public static String getKeyWidth() {
        return KEY_WIDTH;
    }

    public String[] getHosts() {
        return hosts;
    }

    /**
     * The accessor pair uses camel case while the field keeps the name resize_mode, so code that
     * reads the field directly must use that name.
     */
    public ResizeMode getResizeMode() {
        return resize_mode;
    }

    public String getSchema() {
        return schema;
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public void setResizeMode(ResizeMode resize_mode) {
        this.resize_mode = resize_mode;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * A non-static inner class, so creating one in Java code needs an enclosing ImageSchema
     * instance, as in schema.new ResizeMode().
     */
    public class ResizeMode {
        public String center_crop;
        public String no_crop;

        public String getCenter_crop() {
            return center_crop;
        }

        public String getNo_crop() {
            return no_crop;
        }

        public void setCenter_crop(String center_crop) {
            this.center_crop = center_crop;
        }

        public void setNo_crop(String no_crop) {
            this.no_crop = no_crop;
        }
    }
}
