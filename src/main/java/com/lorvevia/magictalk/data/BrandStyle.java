/*
 * Serializable brand look with colours, intro lines, brand and banner images, banner size, and a
 * list of albums. Album stores an array of these in its brand_styles column, so this class must
 * stay Serializable as well.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class BrandStyle implements Serializable {
    private String bg_color;
    private String album_title_color;
    private String album_border_color;
    private String intro_color;
    private String[] intro_text;
    private String brand_image_url;
    private String banner_image_url;
    private String banner_bg_image_url;
    /**
     * Banner width and height are plain ints and stay 0 unless set.
     */
    private int banner_image_width;
    private int banner_image_height;
    private Album[] albums;

    /**
     * 复制样式, 不带专辑
     */
    public BrandStyle copyWithoutAlbums() {
        // The copy shares the same intro_text array instead of cloning it, so changing its
        // elements affects both objects. albums stays null in the copy.
        BrandStyle copy = new BrandStyle();
        copy.bg_color = bg_color;
        copy.album_title_color = album_title_color;
        copy.album_border_color = album_border_color;
        copy.intro_color = intro_color;
        copy.intro_text = intro_text;
        copy.brand_image_url = brand_image_url;
        copy.banner_image_url = banner_image_url;
        copy.banner_bg_image_url = banner_bg_image_url;
        copy.banner_image_width = banner_image_width;
        copy.banner_image_height = banner_image_height;
        return copy;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getAlbum_title_color() {
        return album_title_color;
    }

    public String getAlbum_border_color() {
        return album_border_color;
    }

    public String getIntro_color() {
        return intro_color;
    }

    public String[] getIntro_text() {
        return intro_text;
    }

    public String getBrand_image_url() {
        return brand_image_url;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public String getBanner_bg_image_url() {
        return banner_bg_image_url;
    }

    public int getBanner_image_width() {
        return banner_image_width;
    }

    public int getBanner_image_height() {
        return banner_image_height;
    }

    public Album[] getAlbums() {
        return albums;
    }
}
