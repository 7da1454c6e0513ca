/*
 * Lazily builds one EncryptedPreferences bound to the application context and an encryption
 * password, then caches it in a public static field that later calls return; the null check is
 * unsynchronized, and outside code can reassign the field.
 */
package com.lorvevia.magictalk.util;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import app.AppContext;
import app.StringDecryptor;

public class EncryptedPreferencesUtil {
    public static EncryptedPreferences encryptedPreferences;

    public EncryptedPreferencesUtil() {
    }

    public static EncryptedPreferences getInstance() {
        if (encryptedPreferences == null) {
            encryptedPreferences = (new EncryptedPreferences.Builder(AppContext.getApplication())).withEncryptionPassword(StringDecryptor.decrypt("")).build();
        }

        return encryptedPreferences;
    }
}
