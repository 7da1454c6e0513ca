/*
 * Public-field holder for a time option: a timeType code, selected and unselected icon ints, and a
 * presetTime long, all assigned by the single constructor.
 */
package com.lorvevia.magictalk.data.video;

public class PlaySetTimeModelNew {
    public int timeType;
    public int selectedIcon;
    public int unselectedIcon;
    public long presetTime;

    public PlaySetTimeModelNew(int timeType, int selectedIcon, int unselectedIcon, long presetTime) {
        this.timeType = timeType;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.presetTime = presetTime;
    }
}
