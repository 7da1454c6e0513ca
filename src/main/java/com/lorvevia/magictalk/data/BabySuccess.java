/*
 * Read-only holder for a single babyid string, with a getter only.
 */
package com.lorvevia.magictalk.data;

public class BabySuccess {
    private String babyid;

    public String getBabyid() {
        return babyid;
    }
}
