/*
 * Converts between text and Base64 using UTF-8, and returns an empty string for null input.
 */
package com.lorvevia.magictalk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码与解码；解码同时接受标准和 URL 安全两种写法，可缺补位。
 */
public class Base64Util {

    public static String base64Encryption(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decode(String text) {
        if (text == null) {
            return "";
        }
        // Maps the URL-safe letters - and _ back to + and /.
        String value = text.trim().replace('-', '+').replace('_', '/');
        // Pads to a multiple of 4. A 6-character input gets two '='. Malformed input makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        while (value.length() % 4 != 0) {
            value += "=";
        }
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
