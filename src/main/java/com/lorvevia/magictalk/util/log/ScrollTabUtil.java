/*
 * Maps numeric category ids to formatted tab labels and hands out fixed tab names for other
 * sections. Each of the three category methods uses a switch to pick a decrypted label. It returns
 * null when no label results and otherwise formats the label into a decrypted template. The other
 * four getters each return one decrypted string. Every value is decrypted again on each call, and
 * no state is kept between calls.
 */
package com.lorvevia.magictalk.util.log;

import android.text.TextUtils;

import app.StringDecryptor;

public class ScrollTabUtil {

    /**
     * 获取目录id对应的bbt记录
     */
    public static String getBbtTabForCategoryId(int categoryId) {
        // Starts as an empty literal, so an id that matches no case falls through to the null
        // return below; a case whose decrypted label is empty ends the same way.
        String tabName = "";
        // Only ids 1, 2, 5, 6, 7 and 8 give a label here; for example, 3 or 4 hits no case, so the
        // method returns null.
        switch (categoryId) {
            case 1:
                tabName = StringDecryptor.decrypt("");
                break;
            case 2:
                tabName = StringDecryptor.decrypt("");
                break;
            case 5:
                tabName = StringDecryptor.decrypt("");
                break;
            case 6:
                tabName = StringDecryptor.decrypt("");
                break;
            case 7:
                tabName = StringDecryptor.decrypt("");
                break;
            case 8:
                tabName = StringDecryptor.decrypt("");
                break;
        }
        if (TextUtils.isEmpty(tabName)) {
            return null;
        }
        // The decrypted template gets tabName as its only format argument, so the result is that
        // template with the label put in.
        return String.format(StringDecryptor.decrypt(""), tabName);
    }

    /**
     * 获取目录id对应的bbk记录
     */
    public static String getBbkTabForCategoryId(int categoryId) {
        String tabName = "";
        // This switch takes -1 and every id from 1 to 6, so 3 and 4 give a label here although the
        // bbt method returns null for them.
        switch (categoryId) {
            case 1:
                tabName = StringDecryptor.decrypt("");
                break;
            case 2:
                tabName = StringDecryptor.decrypt("");
                break;
            case 3:
                tabName = StringDecryptor.decrypt("");
                break;
            case 4:
                tabName = StringDecryptor.decrypt("");
                break;
            case 5:
                tabName = StringDecryptor.decrypt("");
                break;
            case 6:
                tabName = StringDecryptor.decrypt("");
                break;
            case -1:
                tabName = StringDecryptor.decrypt("");
                break;
        }
        if (TextUtils.isEmpty(tabName)) {
            return null;
        }
        return String.format(StringDecryptor.decrypt(""), tabName);
    }

    /**
     * 获取目录id对应的bbx记录
     */
    public static String getBbxTabForCategoryId(int categoryId) {
        String tabName = "";
        // Only 7, 8, 12 to 15 and -1 give a label; ids 9 to 11, for example, return null.
        switch (categoryId) {
            case 7:
                tabName = StringDecryptor.decrypt("");
                break;
            case 8:
                tabName = StringDecryptor.decrypt("");
                break;
            case 12:
                tabName = StringDecryptor.decrypt("");
                break;
            case 13:
                tabName = StringDecryptor.decrypt("");
                break;
            case 14:
                tabName = StringDecryptor.decrypt("");
                break;
            case 15:
                tabName = StringDecryptor.decrypt("");
                break;
            case -1:
                tabName = StringDecryptor.decrypt("");
                break;
        }
        if (TextUtils.isEmpty(tabName)) {
            return null;
        }
        return String.format(StringDecryptor.decrypt(""), tabName);
    }

    /**
     * 获取动效tab
     */
    public static String getAnimTabForCategoryId() {
        return StringDecryptor.decrypt("");
    }

    /**
     * 获取我的tab
     */
    public static String getMyTabName() {
        return StringDecryptor.decrypt("");
    }

    /**
     * 获取听故事tab
     */
    public static String getMyAudioTabName() {
        return StringDecryptor.decrypt("");
    }


    /**
     * 获取视频tab
     */
    public static String getMyVideoTabName() {
        return StringDecryptor.decrypt("");
    }
}
