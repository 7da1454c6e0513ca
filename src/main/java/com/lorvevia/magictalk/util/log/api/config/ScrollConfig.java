/*
 * Groups seven scroll tab keys as implicitly static final interface constants; each is decrypted
 * once, when the interface is first initialized, and then shared by every reader.
 */
package com.lorvevia.magictalk.util.log.api.config;

import app.StringDecryptor;

public interface ScrollConfig {
    String BBK_TAB = StringDecryptor.decrypt("");
    String BBT_TAB = StringDecryptor.decrypt("");
    String BBX_TAB = StringDecryptor.decrypt("");

    String ANIM_TAB = StringDecryptor.decrypt("");
    String MY_TAB = StringDecryptor.decrypt("");
    String MY_VIDEO_HISTORY_TAB = StringDecryptor.decrypt("");
    String MY_AUDIO_HISTORY_TAB = StringDecryptor.decrypt("");
}
