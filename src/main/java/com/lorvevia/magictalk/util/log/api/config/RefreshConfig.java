/*
 * Groups five refresh keys as interface constants, which are implicitly public static final, so
 * each is decrypted once when the interface is initialized.
 */
package com.lorvevia.magictalk.util.log.api.config;

import app.StringDecryptor;

public interface RefreshConfig {
    String BBK = StringDecryptor.decrypt("");
    String BBT = StringDecryptor.decrypt("");
    String BBX = StringDecryptor.decrypt("");
    String ANIM = StringDecryptor.decrypt("");
    String MY = StringDecryptor.decrypt("");
}
