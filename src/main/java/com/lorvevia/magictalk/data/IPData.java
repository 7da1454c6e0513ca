/*
 * Read-only holder for one ip string, exposed through a getter.
 */
package com.lorvevia.magictalk.data;

public class IPData {
    private String ip;

    public String getIp() {
        return ip;
    }
}
