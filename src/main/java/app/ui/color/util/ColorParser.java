/*
 * Trims the input, adds a missing #, expands three-digit shorthand, then lets Color.parseColor do
 * the parsing.
 */
package app.ui.color.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 解析颜色串：#RRGGBB、#AARRGGBB、#RGB，可省略 #。无法解析时抛出 IllegalArgumentException。
 */
public class ColorParser {

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            throw new IllegalArgumentException("empty color");
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        // Four characters means # plus three digits, so "#f0a" becomes "#ff00aa".
        if (value.length() == 4) {
            char r = value.charAt(1);
            char g = value.charAt(2);
            char b = value.charAt(3);
            value = "#" + r + r + g + g + b + b;
        }
        return Color.parseColor(value);
    }
}
