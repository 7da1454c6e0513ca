/*
 * Collects source-chain keys as interface constants in three groups: section keys, then click and
 * list keys, then search, history and home keys. Every String key is decrypted once when the
 * interface is initialized and is then shared as a static final value.
 */
package com.lorvevia.magictalk.util.log.api.source;

import app.StringDecryptor;

public interface SourceChainConfig {


    String BBK = StringDecryptor.decrypt("");
    String BBT = StringDecryptor.decrypt("");
    String BBX = StringDecryptor.decrypt("");
    String ANIM = StringDecryptor.decrypt("");
    String MINE = StringDecryptor.decrypt("");
    String SEARCH = StringDecryptor.decrypt("");

    /**
     * Unlike the String keys, this is a compile-time constant, so code that reads it has the value
     * 2 copied in when it is compiled and must be rebuilt if this changes.
     */
    int ALBUM_SCHEME = 2;
    String BRAND_TOP_ALBUM_CLICK = StringDecryptor.decrypt("");
    String BRAND_LIST_ALBUM_CLICK = StringDecryptor.decrypt("");
    String COLLECT_BANNER = StringDecryptor.decrypt("");
    String COLLECT_PLAY = StringDecryptor.decrypt("");
    String COLLECT_VER_ALBUM = StringDecryptor.decrypt("");
    String CATEGORY_BANNER = StringDecryptor.decrypt("");
    String ALBUM_LIST = StringDecryptor.decrypt("");
    String BBK_COLLECT_LIST = StringDecryptor.decrypt("");
    String BANNER_CLICK_VALUE = StringDecryptor.decrypt("");
    String BBT_BANNER_CLICK = StringDecryptor.decrypt("");

    String SEARCH_RESPONSE = StringDecryptor.decrypt("");
    String MY_HISTORY_VIDEO_CLICK = StringDecryptor.decrypt("");
    String MY_HISTORY_RECOMMEND_CLICK = StringDecryptor.decrypt("");
    String MY_HISTORY_RECOMMEND_AUDIO_CLICK = StringDecryptor.decrypt("");
    String HOME_HISTORY_RECOMMEND = StringDecryptor.decrypt("");
    String HOME_AUDIO = StringDecryptor.decrypt("");
    String HOME_MINE = StringDecryptor.decrypt("");
    String SEARCH_AUDIO = StringDecryptor.decrypt("");

}
