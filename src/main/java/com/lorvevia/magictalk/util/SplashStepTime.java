/*
 * Static stopwatches for splash-screen steps. Each start method records the current wall-clock
 * time, and the matching end method returns the milliseconds elapsed since then. An end call with
 * no prior start measures from 0 and so returns the full epoch time. endApiTime401 reads the same
 * apiTime as endApiTime.
 */
package com.lorvevia.magictalk.util;

public class SplashStepTime {

    private static long adTime;
    private static long adClickTime;
    private static long homeTime;
    private static long showHomeTime;
    private static long apiTime;

    public static void startApiTime() {
        apiTime = System.currentTimeMillis();
    }

    public static long endApiTime() {
        // End calls do not reset the start, so repeated calls keep growing until start is called
        // again.
        return System.currentTimeMillis() - apiTime;
    }

    public static long endApiTime401(){
        return System.currentTimeMillis() - apiTime;
    }

    public static void startAdClickTime() {
        adClickTime = System.currentTimeMillis();
    }

    public static long endAdClickTime() {
        return System.currentTimeMillis() - adClickTime;
    }

    public static void startAdTime() {
        adTime = System.currentTimeMillis();
    }

    public static long endAdTime() {
        return System.currentTimeMillis() - adTime;
    }

    public static void startHomeTime() {
        homeTime = System.currentTimeMillis();
    }

    public static long endHomeTime() {
        return System.currentTimeMillis() - homeTime;
    }

    public static void startShowHomeTime() {
        showHomeTime = System.currentTimeMillis();
    }

    public static long endShowHomeTime() {
        return System.currentTimeMillis() - showHomeTime;
    }
}
