/*
 * Pairs a main class name with a list of MarketAdParamsData key-value entries, both read-only.
 */
package com.lorvevia.magictalk.data.ads;

import java.util.List;

public class MarketAdSchemeData {
    private String main_class_name;
    private List<MarketAdParamsData> params;

    public String getMain_class_name() {
        return main_class_name;
    }

    public List<MarketAdParamsData> getParams() {
        return params;
    }
}
