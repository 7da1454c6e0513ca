/*
 * Wraps a success flag and one AdConfigModel, which nests the rule list with two other lists.
 */
package com.lorvevia.magictalk.data.ads;

public class AdConfigsDataNew {
    private boolean success;
    private AdConfigModel data;

    public boolean isSuccess() {
        return success;
    }

    public AdConfigModel getData() {
        return data;
    }
}
