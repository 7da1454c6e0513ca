/*
 * Computes great-circle distance with the spherical law of cosines on a sphere of radius 6371 km.
 */
package com.lorvevia.magictalk.util;

import app.StringDecryptor;

public class MapUtils {
    /**
     * @brief 计算两地之间的距离（公里，按整公里截断）
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double b = rad(longitude1) - rad(longitude2); //经度之差
        double s = Math.cos(Lat1) * Math.cos(Lat2) * Math.cos(b) + Math.sin(Lat1) * Math.sin(Lat2);
        //计算两点距离的公式
        s = Math.acos(s);  //两点所对的球心角（弧度）
        s = s * 6371.0 * 1000.0;//乘以地球半径（米），就得到了距离
        // Math.round yields a long, and dividing by the integer 1000 truncates: 12345.6 m rounds
        // to 12346, then 12346 / 1000 gives 12, returned as 12.0.
        return Math.round(s) / 1000;

    }


    /**
     * 转化为弧度(rad)
     */

    private static double rad(double d) {
        return d * (Math.PI / 180.0);
    }

    public static void main(String[] args) {
        System.out.println(StringDecryptor.decrypt("") + MapUtils.getDistance(205.395583333332, 57.9323888888888, 206.400000, 57.940000));
    }
}
