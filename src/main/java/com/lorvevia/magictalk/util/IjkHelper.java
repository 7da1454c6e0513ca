/*
 * Loads three native libraries in a fixed order and sets the static isSoLoaded flag to true only
 * when all three loads succeed.
 */
package com.lorvevia.magictalk.util;

import app.StringDecryptor;

public class IjkHelper {

    public static boolean isSoLoaded;

    /**
     * 加载ijkplayer播放库，失败时标记为未加载
     */
    public static void loadIjkSoLibrary() {
        try {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isSoLoaded);
            System.loadLibrary(StringDecryptor.decrypt(""));
            System.loadLibrary(StringDecryptor.decrypt(""));
            System.loadLibrary(StringDecryptor.decrypt(""));
            isSoLoaded = true;
        } catch (Throwable e) {
            // Catching Throwable is needed because a failed load throws UnsatisfiedLinkError,
            // which is an Error rather than an Exception; any failure leaves the flag false.
            isSoLoaded = false;
        }
    }

}
