// Stand-in for the encrypted-preferences library (com.pddstudio:encrypted-preferences, whose AES dependency
// com.scottyab:aescrypt no registry serves): SharedPreferences whose keys and values are stored AES-encrypted.
package com.pddstudio.preferences.encrypted;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    private EncryptedPreferences(Builder builder) {
        String name = builder.name == null || builder.name.isEmpty()
                ? builder.context.getPackageName() + "_encrypted" : builder.name;
        preferences = builder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(builder.password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(hash, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        String value = preferences.getString(crypt(Cipher.ENCRYPT_MODE, key), null);
        String plain = value == null ? null : crypt(Cipher.DECRYPT_MODE, value);
        return plain == null ? defaultValue : plain;
    }

    public EncryptedEditor edit() {
        return new EncryptedEditor(preferences.edit());
    }

    public class EncryptedEditor {
        private final SharedPreferences.Editor editor;

        EncryptedEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public EncryptedEditor putString(String key, String value) {
            editor.putString(crypt(Cipher.ENCRYPT_MODE, key), crypt(Cipher.ENCRYPT_MODE, value));
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }

    public static class Builder {
        private final Context context;
        private String name;
        private String password = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withPreferenceName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEncryptionPassword(String password) {
            this.password = password == null ? "" : password;
            return this;
        }

        public EncryptedPreferences build() {
            return new EncryptedPreferences(this);
        }
    }
}
