/*
 * Wraps a single read-only token string, the same shape as UpLoadTokenInfo.
 */
package com.lorvevia.magictalk.data;

public class UpLoadTokenInfoNoLoginModel {
    private String token;

    public String getToken() {
        return token;
    }
}
