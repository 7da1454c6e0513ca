/*
 * Holds read-only long values vip_statime and vip_endtime, with no logic.
 */
package com.lorvevia.magictalk.data;

public class VipTimeInfo {
    private long vip_statime;
    private long vip_endtime;

    public long getVip_statime() {
        return vip_statime;
    }

    public long getVip_endtime() {
        return vip_endtime;
    }
}
