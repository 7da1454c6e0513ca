/*
 * Wraps a single read-only token string.
 */
package com.lorvevia.magictalk.data;

public class UpLoadTokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
