/*
 * Groups ad enums that each carry a fixed code read through a getter. Ad slots, jump types, VIP
 * jump types, store jump types and ad categories use int codes; ad platforms and SDK init status
 * use string codes. ordinal() does not equal the code in AdType, AdVipType, StoreJumpType or
 * AdsCategory, so callers must use the getter.
 */
package com.lorvevia.magictalk.data.ads;

public class AdConstants {

    /**
     * 广告位, 配置里的 position
     */
    public enum AdType {
        /**
         * Codes run 1 to 9, one above each ordinal; SPLASH_AD, for example, has ordinal 0 but code
         * 1.
         */
        SPLASH_AD(1),
        BANNER_AD(2),
        EXIT_AD(3),
        VIDEO_FLOAT_AD(4),
        VIDEO_FLOAT_OPTIMIZE_AD(5),
        Interstitial_OPTIMIZE_AD(6),
        Interstitial_AD(7),
        VIDEO_BACK_AD(8),
        FLOAT_AD(9);

        private final int adType;

        AdType(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    /**
     * 广告点击后的跳转方式
     */
    public enum AdJumpType {
        /**
         * Codes 0 to 14 are contiguous, so in this enum the code equals the ordinal; WEB, for
         * example, is 13 in both.
         */
        NOTHING(0),
        INNER(1),
        OUTER(2),
        MARTKET(3),
        DOWNLOAD(4),
        H5(5),
        OUTER_WEB(6),
        VLOG_AD(7),
        LOTTER(8),
        TAOBAO(9),
        TIMAO(10),
        JINGDONG(11),
        WXMIN(12),
        WEB(13),
        COMMON(14);

        private final int type;

        AdJumpType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 会员广告点击后的跳转方式
     */
    public enum AdVipType {
        /**
         * Shares codes 0 to 6 and 8 with AdJumpType, but has no 7 and adds ACTIVITY.
         */
        NOTHING(0),
        INNER(1),
        OUTER(2),
        MARTKET(3),
        DOWNLOAD(4),
        H5(5),
        OUTER_WEB(6),
        /**
         * Because code 7 is skipped, LOTTER has ordinal 7 but code 8, and ACTIVITY uses 15, one
         * past AdJumpType's last code.
         */
        LOTTER(8),
        ACTIVITY(15);

        private final int type;

        AdVipType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 商城入口的跳转方式
     */
    public enum StoreJumpType {
        NOTHING(0),
        INNER(1),
        /**
         * H5 has code 5, the same as H5 in AdJumpType, while its ordinal is 2.
         */
        H5(5);

        private final int type;

        StoreJumpType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 广告类别
     */
    public enum AdsCategory {
        /**
         * Codes start at 1, so CUSTOME is 1 and THIRD is 5.
         */
        CUSTOME(1),
        NOVEL(2),
        VIDEO(3),
        GAME(4),
        THIRD(5);

        private final int adType;

        AdsCategory(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }
    }

    /**
     * 广告平台, 对应 sdk_firm_type
     */
    public enum AdsGroupCategory {
        /**
         * Every code string is lowercase. No lookup from string to constant is provided, so
         * callers must scan values().
         */
        BAIDU_STREAM("baidu"),
        QUMENG_STREAM("qumeng"),
        GDT_STREAM("gdt"),
        CSJ_STREAM("csj"),
        XIAOMI_STREAM("xiaomi"),
        KUAISHOU_STREAM("kuaishou"),
        OPPO_STREAM("oppo"),
        HUAWEI_STREAM("huawei"),
        VIVO_STREAM("vivo"),
        GROMORE_STREAM("gromore"),
        LORVEVIA_STREAM("lorvevia");

        private final String adType;

        AdsGroupCategory(String adType) {
            this.adType = adType;
        }

        public String getAdType() {
            return adType;
        }
    }

    /**
     * 广告 SDK 初始化状态
     */
    public enum AdInitStatus {
        /**
         * The only constant here, so any other init status string has no matching value.
         */
        AD_STATUS_INITIALIZED("initialized");

        private final String initStatus;

        AdInitStatus(String initStatus) {
            this.initStatus = initStatus;
        }

        public String getInitStatus() {
            return initStatus;
        }
    }
}
