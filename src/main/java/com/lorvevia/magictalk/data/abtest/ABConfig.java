/*
 * Describes one A/B test entry: key, group, int status and an ABConfigData payload. All are
 * read-only and are null or 0 when absent.
 */
package com.lorvevia.magictalk.data.abtest;

public class ABConfig {
    private String key;
    private String group;
    private int status;
    private ABConfigData data;

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }

    public int getStatus() {
        return status;
    }

    public ABConfigData getData() {
        return data;
    }
}
