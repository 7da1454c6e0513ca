/*
 * Provides one shared EncryptedPreferences, built on first use from the application context,
 * stored under a named preference file and protected by an encryption password.
 */
package com.lorvevia.magictalk.util;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import app.AppContext;
import app.StringDecryptor;

public class EncryptedSpUtil {
    private static final String PREFERENCES_FILE = StringDecryptor.decrypt("");

    /**
     * Being volatile lets threads that pass the first null check in getInstance skip the lock once
     * the object is built, while the lock makes sure only one instance is created.
     */
    private static volatile EncryptedPreferences encryptedPreferences;

    private EncryptedSpUtil() {

    }

    public static EncryptedPreferences getInstance() {
        if (encryptedPreferences == null) {
            synchronized (EncryptedSpUtil.class) {
                if (encryptedPreferences == null) {
                    encryptedPreferences = (new EncryptedPreferences.Builder(AppContext.getApplication()))
                            .withPreferenceName(PREFERENCES_FILE)
                            .withEncryptionPassword(StringDecryptor.decrypt("")).build();
                }
            }
        }
        return encryptedPreferences;
    }
}
