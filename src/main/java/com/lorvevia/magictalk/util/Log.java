/*
 * Mirrors the usual tagged logging calls, but every method body is empty, so all messages passed
 * here are discarded.
 */
package com.lorvevia.magictalk.util;

public class Log {
    public static void d(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }
}
