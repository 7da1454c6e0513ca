/*
 * Wraps one read-only integer status, which stays 0 when never assigned.
 */
package com.lorvevia.magictalk.data;

public class OrderStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
