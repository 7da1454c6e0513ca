/*
 * Holds an access token, a refresh token and a token type, all read-only.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

/**
 * Serializable, and User stores it through Gson as JSON under its own key.
 */
public class Tokens implements Serializable {
    private String access_token;
    private String refresh_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
