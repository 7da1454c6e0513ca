/*
 * Holds an event string and a nested Data payload made of two long counts, coin and stayCoin, plus
 * a success flag. It has only getters and setters. A fresh instance has null data and event, and a
 * fresh Data starts at 0, 0 and false.
 */
package com.lorvevia.magictalk.data.game;

public class JsMsgModel {

    private Data data;
    private String event;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public static class Data {

        /**
         * The counts are long, so values beyond the int range still fit.
         */
        private long coin;
        private long stayCoin;
        private boolean success;

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public long getStayCoin() {
            return stayCoin;
        }

        public void setStayCoin(long stayCoin) {
            this.stayCoin = stayCoin;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
