/*
 * Builds random strings. generateString draws each character independently from a fixed alphabet,
 * and generateNumber2 builds a string of distinct decimal digits of the requested length.
 */
package com.lorvevia.magictalk.util;

import app.StringDecryptor;

import java.util.Random;

public class RandomUtil {
    public static String generateString(int length) {
        String allChar = StringDecryptor.decrypt("");
        StringBuilder stringBuffer = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(allChar.length());
            stringBuffer.append(allChar.charAt(number));

        }
        return stringBuffer.toString();
    }

    public static String generateNumber2(int length) {
        int temp[] = new int[length];

        for (int i = 0; i < temp.length; i++) {

            Random ran = new Random();
            temp[i] = ran.nextInt(10);
            int d = temp[i];

            // A digit already used in an earlier slot makes i step back, so the same slot is drawn
            // again. For example, drawing 3, 7, 3 redraws the third slot until a new digit
            // appears, so each digit occurs at most once.
            for (int j = 0; j < i; j++) {
                if (d == temp[j]) {
                    i--;
                    break;
                }
            }
        }
        String result = "";
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                result = result + temp[i];
            }
        }
        return result;
    }
}
