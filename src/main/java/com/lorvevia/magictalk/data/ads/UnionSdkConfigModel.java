/*
 * Holds one type string that is only read back through its getter.
 */
package com.lorvevia.magictalk.data.ads;

public class UnionSdkConfigModel {
    private String type;

    public String getType() {
        return type;
    }
}
