/*
 * Read-only holder for one flag, show_float_icon, which is false unless set.
 */
package com.lorvevia.magictalk.data;

public class AoFeiConfig {
    private boolean show_float_icon;

    public boolean isShow_float_icon() {
        return show_float_icon;
    }
}
