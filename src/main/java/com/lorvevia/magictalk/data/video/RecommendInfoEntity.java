/*
 * Read-only holder of a single icon string.
 */
package com.lorvevia.magictalk.data.video;

public class RecommendInfoEntity {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
