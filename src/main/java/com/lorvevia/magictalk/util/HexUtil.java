/*
 * Turns a byte array into lowercase hex, two characters per byte with the high nibble first; null
 * gives "".
 */
package com.lorvevia.magictalk.util;

/**
 * 字节与十六进制字符串
 */
public class HexUtil {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking after int promotion keeps the index in 0–15 even for negative bytes. Byte
            // 0xFF (−1) masks to 0xF0, which shifts to 15 and gives "ff".
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return new String(out);
    }
}
