/*
 * Holds a location lookup result as two strings, an area code and an overseas flag, through plain
 * getters and setters without validation; the flag is kept as text, not a boolean.
 */
package com.lorvevia.magictalk.data;

/**
 * 国外信息
 */
public class LocationData {
    private  String area_code;
    private String is_oversea;

    public String getArea_code() {
        return area_code;
    }

    public String getIs_oversea() {
        return is_oversea;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setIs_oversea(String is_oversea) {
        this.is_oversea = is_oversea;
    }


}
