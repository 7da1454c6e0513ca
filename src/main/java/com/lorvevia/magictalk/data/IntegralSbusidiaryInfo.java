/*
 * Groups a current coin balance with a list of coin change entries and an expire value kept as a
 * Gson JsonObject.
 */
package com.lorvevia.magictalk.data;

import com.google.gson.JsonObject;

import java.util.List;

public class IntegralSbusidiaryInfo {
    /**
     * Left untyped, so readers must look its contents up by key; null until setExpire runs.
     */
    private JsonObject expire;
    private int now_coin;
    private List<IntegralSbusidiaryRecordInfo> record;

    public JsonObject getExpire() {
        return expire;
    }

    public int getNow_coin() {
        return now_coin;
    }

    public List<IntegralSbusidiaryRecordInfo> getRecord() {
        return record;
    }

    public void setExpire(JsonObject expire) {
        this.expire = expire;
    }

    public void setNow_coin(int now_coin) {
        this.now_coin = now_coin;
    }

    public void setRecord(List<IntegralSbusidiaryRecordInfo> record) {
        this.record = record;
    }
}
