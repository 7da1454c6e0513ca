/*
 * Describes a store page: a coin balance, an awards_open flag, and two lists of GoodsListBean
 * entries, one for goods and one for gifts. The outer class is not Serializable but GoodsListBean
 * is, so single items can go through Java serialization while the page object cannot. Getters
 * return the stored list references themselves, so a caller's changes are seen by every other
 * holder. A list that was never set is null rather than empty.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;
import java.util.List;

public class NewStoreList {

    private int awards_open;
    private int coin;
    private List<GoodsListBean> goods_list;
    private List<GoodsListBean> gift_list;

    public int getAwards_open() {
        return awards_open;
    }

    public int getCoin() {
        return coin;
    }

    public List<GoodsListBean> getGift_list() {
        return gift_list;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setAwards_open(int awards_open) {
        this.awards_open = awards_open;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGift_list(List<GoodsListBean> gift_list) {
        this.gift_list = gift_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * No serialVersionUID is declared, so the stream identity is computed from the class shape.
     * Adding, removing or retyping a field makes items serialized earlier unreadable.
     */
    public static class GoodsListBean implements Serializable {

        /**
         * vip_price, point and price are three separate int amounts with no unit or conversion
         * applied here. An absent value reads as 0 and cannot be told apart from a real zero.
         */
        private int vip_price;
        private int point;
        private int price;
        /**
         * background, detail_background, new_background, vip_background and icon are independent
         * image strings; the class does not choose between them.
         */
        private String background;
        private String detail_background;
        private int limit_num;
        private String icon;
        /**
         * dur is stored as text, not a number, so any parsing is left to the caller.
         */
        private String dur;
        private String click_url;
        private int pay_type;
        private int stock_type;
        private String title;
        private String new_background;
        /**
         * stock_status, stock_type and the stock counts are plain ints with no checks between
         * them. Nothing here keeps stock_num within limit or limit_num, or ties stock_num_daily to
         * stock_num_default.
         */
        private int stock_status;
        private int id;
        private int activity;
        private String vip_background;
        private int stock_num;
        private int category;
        private int stock_num_default;
        private int limit;
        private int target_type;
        private int stock_num_daily;
        /**
         * type is a String, while the related category, target_type and pay_type codes are ints.
         */
        private String type;

        public int getActivity() {
            return activity;
        }

        public String getBackground() {
            return background;
        }

        public int getCategory() {
            return category;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getDetail_background() {
            return detail_background;
        }

        public String getDur() {
            return dur;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLimit() {
            return limit;
        }

        public int getLimit_num() {
            return limit_num;
        }

        public String getNew_background() {
            return new_background;
        }

        public int getPay_type() {
            return pay_type;
        }

        public int getPoint() {
            return point;
        }

        public int getPrice() {
            return price;
        }

        public int getStock_num() {
            return stock_num;
        }

        public int getStock_num_daily() {
            return stock_num_daily;
        }

        public int getStock_num_default() {
            return stock_num_default;
        }

        public int getStock_status() {
            return stock_status;
        }

        public int getStock_type() {
            return stock_type;
        }

        public int getTarget_type() {
            return target_type;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVip_background() {
            return vip_background;
        }

        public int getVip_price() {
            return vip_price;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setDetail_background(String detail_background) {
            this.detail_background = detail_background;
        }

        public void setDur(String dur) {
            this.dur = dur;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setLimit_num(int limit_num) {
            this.limit_num = limit_num;
        }

        public void setNew_background(String new_background) {
            this.new_background = new_background;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStock_num(int stock_num) {
            this.stock_num = stock_num;
        }

        public void setStock_num_daily(int stock_num_daily) {
            this.stock_num_daily = stock_num_daily;
        }

        public void setStock_num_default(int stock_num_default) {
            this.stock_num_default = stock_num_default;
        }

        public void setStock_status(int stock_status) {
            this.stock_status = stock_status;
        }

        public void setStock_type(int stock_type) {
            this.stock_type = stock_type;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVip_background(String vip_background) {
            this.vip_background = vip_background;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }
    }
}
