/*
 * Pairs an ad position with a list of blocked SDK names, both read-only.
 */
package com.lorvevia.magictalk.data.ads;

import java.util.List;

public class AdConfigsGromoreData {
    private String position;
    private List<String> block_sdk;

    public String getPosition() {
        return position;
    }

    public List<String> getBlock_sdk() {
        return block_sdk;
    }
}
