/*
 * Holds one read-only key and value string pair, used in a scheme's params.
 */
package com.lorvevia.magictalk.data.ads;

public class MarketAdParamsData {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
