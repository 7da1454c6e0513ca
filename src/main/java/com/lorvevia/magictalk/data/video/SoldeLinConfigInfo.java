/*
 * Read-only holder of a status int, an always_play_url string and a list of SoldeLinInfo configs,
 * all exposed through getters.
 */
package com.lorvevia.magictalk.data.video;

import java.util.List;

public class SoldeLinConfigInfo {
    private int status;
    private String always_play_url;
    private List<SoldeLinInfo> configs;

    public int getStatus() {
        return status;
    }

    public String getAlways_play_url() {
        return always_play_url;
    }

    public List<SoldeLinInfo> getConfigs() {
        return configs;
    }
}
