/*
 * Wraps one read-only int, remain_count, which stays 0 when never assigned.
 */
package com.lorvevia.magictalk.data;

public class ShareAoFeiBean {
    private int remain_count;

    public int getRemain_count() {
        return remain_count;
    }
}
