/*
 * Holds the nested value of a home recommendation: left and right banner strings, an icon and a
 * middle_ver string. All four fields are null until set, and the accessors add no logic.
 */
package com.lorvevia.magictalk.data;

public class HomeRecommendValueInfo {

    private String banner_left;

    private String banner_right;

    private String icon;

    private String middle_ver;

    public String getBanner_left() {
        return banner_left;
    }

    public String getBanner_right() {
        return banner_right;
    }

    public String getIcon() {
        return icon;
    }

    public String getMiddle_ver() {
        return middle_ver;
    }

    public void setBanner_left(String banner_left) {
        this.banner_left = banner_left;
    }

    public void setBanner_right(String banner_right) {
        this.banner_right = banner_right;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMiddle_ver(String middle_ver) {
        this.middle_ver = middle_ver;
    }
}
