/*
 * Wraps a single read-only string field named did.
 */
package com.lorvevia.magictalk.data;

public class ServerDevice {
    private String did;

    public String getDid() {
        return did;
    }
}
