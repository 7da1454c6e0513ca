/*
 * Outer class with one nested empty class, PromotionBean, and no fields or methods of its own.
 */
package com.lorvevia.magictalk.data;

public class CarouseBannerData {
    public static class PromotionBean {
    }
}
