/*
 * Holds page-source strings: the two private keys come from StringDecryptor.decrypt at class load,
 * while the public fields are plain static strings that can be reassigned.
 */
package com.lorvevia.magictalk.util.track;

import app.StringDecryptor;

/**
 * 定义页面 页面来源 常量
 */

public class PageSourceConstants {
    private static final String AUDIO_SOURCE_KEY = StringDecryptor.decrypt("");
    private static final String AUDIO_RC_KEY = StringDecryptor.decrypt("");


    public static String VIDEO_SOURCE = "";//视频播放页面
    public static String AUDIO_SOURCE = "";
    public static String PAY_SOURCE = "";
    public static String ACTIVITY_UNLOCK_SOURCE = "";
    public static String VIDEO_SEARCH_SOURCE = "";
}
