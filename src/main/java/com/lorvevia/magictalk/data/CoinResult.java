/*
 * Read-only holder for a coin count stored as a long.
 */
package com.lorvevia.magictalk.data;

public class CoinResult {
    private long coin;

    public long getCoin() {
        return coin;
    }
}
