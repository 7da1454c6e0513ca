/*
 * Two public long counters, all_time and play_time, with no behavior.
 */
package com.lorvevia.magictalk.data.pad;

public class PadRemainModel {
    public long all_time;
    public long play_time;
}
