/*
 * Read-only holder for a single status code, with no other fields.
 */
package com.lorvevia.magictalk.data;

public class AlbumExpired {
    private int status;

    public int getStatus() {
        return status;
    }
}
