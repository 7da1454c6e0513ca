/*
 * Activity result contract that starts an intent built from a decrypted action and type and
 * returns the Uri of the chosen item, or null when nothing usable comes back.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringDecryptor;

public class PickPicture extends ActivityResultContract<String, Uri> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String input) {
        // The input string is ignored; the intent depends only on decrypted constants.
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setType(StringDecryptor.decrypt(""));
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result or a missing intent gives null, so callers must handle a null Uri.
        if (intent != null && resultCode == Activity.RESULT_OK){
            return intent.getData();
        }
        return null;
    }
}
