/*
 * Carries one long value, close_replay_ttl; no unit is stated here.
 */
package com.lorvevia.magictalk.data.abtest;

public class ABConfigData {
    private long close_replay_ttl;

    public long getClose_replay_ttl() {
        return close_replay_ttl;
    }
}
