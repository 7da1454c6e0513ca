/*
 * Both methods act only when the context is non-null and DeviceUtils reports a Xiaomi device;
 * otherwise the read returns false and the write does nothing. Every exception is swallowed. If no
 * provider is found, acquireContentProviderClient returns null, and the query may return a null
 * cursor. The read then falls back to false, and the update is skipped without any signal to the
 * caller.
 */
package com.lorvevia.magictalk.util;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.StringDecryptor;

/**
 * Reads and updates the privacy status through a Xiaomi system content provider.
 */
public class XiaomiSystemSplashUtil {

    public static boolean getPrivacyStatus(Context context) {
        boolean result = false;
        if (context == null || !DeviceUtils.isXiaomi()) {
            return result;
        }
        try {
            // The provider URI, the selection and the result key are all strings from
            // StringDecryptor.
            Uri ContentUri = Uri.parse(StringDecryptor.decrypt(""));
            Cursor cursor = context.getContentResolver().acquireContentProviderClient(ContentUri).query(ContentUri,
                    null, StringDecryptor.decrypt(""), null, null);
            // The status is read from the cursor's extras bundle, not from its rows.
            Bundle bundle = cursor.getExtras();
            result = bundle.getBoolean(StringDecryptor.decrypt(""));
        } catch (Exception e) {

        }
        return result;
    }

    public static void updatePrivacyStatus(Context context, boolean value) {
        if (context == null || !DeviceUtils.isXiaomi()) {
            return;
        }
        try {
            Uri ContentUri = Uri.parse(StringDecryptor.decrypt(""));
            ContentValues values = new ContentValues();
            // The update sends a fixed key and value pair along with the boolean under a second
            // key, and it passes no selection.
            values.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            values.put(StringDecryptor.decrypt(""), value);
            ContentProviderClient client = context.
                    getContentResolver().
                    acquireContentProviderClient(ContentUri);
            client.update(ContentUri, values, null, null);
        } catch (Exception e) {

        }
    }
}
