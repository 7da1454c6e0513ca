/*
 * Holds one background color string, global_bg_color, read through a getter.
 */
package com.lorvevia.magictalk.data.friend;

public class FriendColorMode {
    private String global_bg_color;

    public String getGlobal_bg_color() {
        return global_bg_color;
    }
}
