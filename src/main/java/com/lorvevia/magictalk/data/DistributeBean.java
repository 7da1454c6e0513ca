/*
 * Read-only holder pairing an int target type with a click URL string.
 */
package com.lorvevia.magictalk.data;

public class DistributeBean {
    private int target_type;
    private String click_url;

    public int getTarget_type() {
        return target_type;
    }

    public String getClick_url() {
        return click_url;
    }
}
