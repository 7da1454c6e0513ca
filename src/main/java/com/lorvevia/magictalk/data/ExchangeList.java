/*
 * Holds an exchange list: an awards icon string, an awards_open int and a list of ExchangeListBean
 * entries, each with name, pay_type, time and title. The accessors read and write the fields
 * directly, with nothing derived.
 */
package com.lorvevia.magictalk.data;

import java.util.List;

public class ExchangeList {

    private String awards_icon;
    private int awards_open;
    /**
     * Stays null until setExchange_list is called, so callers must check for null before
     * iterating; the getter hands back the stored list object itself.
     */
    private List<ExchangeListBean> exchange_list;

    public String getAwards_icon() {
        return awards_icon;
    }

    public int getAwards_open() {
        return awards_open;
    }

    public List<ExchangeListBean> getExchange_list() {
        return exchange_list;
    }

    public void setAwards_icon(String awards_icon) {
        this.awards_icon = awards_icon;
    }

    public void setAwards_open(int awards_open) {
        this.awards_open = awards_open;
    }

    public void setExchange_list(List<ExchangeListBean> exchange_list) {
        this.exchange_list = exchange_list;
    }

    /**
     * Static nested class, so entries can be created without an enclosing ExchangeList instance.
     */
    public static class ExchangeListBean {
        private String name;
        private int pay_type;
        private int time;
        private String title;

        public String getName() {
            return name;
        }

        public int getPay_type() {
            return pay_type;
        }

        public int getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
