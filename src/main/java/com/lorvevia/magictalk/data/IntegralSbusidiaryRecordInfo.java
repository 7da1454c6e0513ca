/*
 * Describes one coin change entry, plus a showType flag that picks between LIST_TYPE and
 * TIPS_TYPE.
 */
package com.lorvevia.magictalk.data;

public class IntegralSbusidiaryRecordInfo {

    public final static int LIST_TYPE = 1;
    public final static int TIPS_TYPE = 2;

    private int coin;
    private int coin_res;
    private int type;
    private String updated_at;
    /**
     * Defaults to LIST_TYPE (1), so any instance built with the no-arg constructor counts as a
     * list entry unless setShowType(TIPS_TYPE) is called; the setter accepts any int without
     * checking it.
     */
    private int showType = LIST_TYPE;

    public IntegralSbusidiaryRecordInfo() {

    }

    public int getCoin() {
        return coin;
    }

    public int getCoin_res() {
        return coin_res;
    }

    public int getShowType() {
        return showType;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoin_res(int coin_res) {
        this.coin_res = coin_res;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
