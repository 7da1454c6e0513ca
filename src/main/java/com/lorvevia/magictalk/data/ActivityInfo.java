/*
 * Groups two read-only holders. PriceContent describes one price option as text fields plus a
 * selected flag, and PayAct describes a pay entry with an image, a link and a type.
 */
package com.lorvevia.magictalk.data;

import android.text.TextUtils;

public class ActivityInfo {
    public static class PriceContent {
        private String is_contract;
        private String productname;
        private String cost;
        private String price_view;
        private String price_month_view;
        private String detail;
        private boolean selected;

        public String getIs_contract() {
            return is_contract;
        }

        public String getProductname() {
            return productname;
        }

        public String getCost() {
            return cost;
        }

        public String getPrice_view() {
            return price_view;
        }

        public String getPrice_month_view() {
            return price_month_view;
        }

        public String getDetail() {
            return detail;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class PayAct {
        private String image_url;
        private int type;
        private String url;

        public String getImage_url() {
            return image_url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True only when both image_url and url are non-empty; type is not checked, so a PayAct
         * with type 0 can still pass.
         */
        public boolean checkData() {
            return !TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(url);
        }
    }
}
