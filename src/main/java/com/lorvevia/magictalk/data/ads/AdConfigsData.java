/*
 * Wraps a success flag and a flat list of AdConfigsParamData rules.
 */
package com.lorvevia.magictalk.data.ads;

import java.util.List;

public class AdConfigsData {
    private boolean success;
    private List<AdConfigsParamData> data;

    public boolean isSuccess() {
        return success;
    }

    public List<AdConfigsParamData> getData() {
        return data;
    }
}
