/*
 * Mutable holder for one int total, which starts at 0.
 */
package com.lorvevia.magictalk.data.ad;

public class AdCountBean {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
