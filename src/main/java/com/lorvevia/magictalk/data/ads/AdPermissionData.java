/*
 * Holds a read-only title and description string, with no logic.
 */
package com.lorvevia.magictalk.data.ads;

public class AdPermissionData {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
