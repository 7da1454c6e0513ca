/*
 * Wraps a single read-only url string.
 */
package com.lorvevia.magictalk.data;

public class UploadInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
