/*
 * Holds one public int count, read and written directly without accessors.
 */
package com.lorvevia.magictalk.data.ad;

public class NoClickActiveDayBean {
    public int count;
}
