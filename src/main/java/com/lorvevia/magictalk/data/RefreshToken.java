/*
 * Wraps a Tokens object in the field sid, exposed only through a getter.
 */
package com.lorvevia.magictalk.data;

public class RefreshToken {
    private Tokens sid;

    public Tokens getSid() {
        return sid;
    }
}
