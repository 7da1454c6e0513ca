/*
 * Wraps one read-only success flag, which stays false when never assigned.
 */
package com.lorvevia.magictalk.data;

public class SysRemove {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
