/*
 * Seals and unseals strings. encrypt ciphers the content with the fixed AES_PASS key and a
 * 16-character IV taken from a caller-supplied string at a given offset, puts the offset in front
 * as base-32 text, prepends a MAC of that text keyed by HMAC_PASS, and Base64-encodes the whole
 * result. decrypt reverses these steps: it checks the MAC first and returns null on a mismatch or
 * any error. Both sides must pass the same extendedIV string, because only the offset travels
 * inside the message. sha256 and PayLoadModel are separate from this path.
 */
package com.lorvevia.magictalk.util;

import android.util.Base64;

import app.StringDecryptor;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String AES_PASS = StringDecryptor.decrypt("");
    private static final String HMAC_PASS = StringDecryptor.decrypt("");

    /**
     * Returns the ciphertext as unwrapped Base64, or null on any failure. Key and IV bytes come
     * from getBytes in the platform charset, so their byte lengths must suit the cipher.
     */
    private static String aesEncrypt(String content, String aesPassCode, String aesIv) {
        try {
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(""));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesPassCode.getBytes(),
                    StringDecryptor.decrypt("")), new IvParameterSpec(aesIv.getBytes()));
            byte[] encrypted = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Expects the bytes of Base64 text. It decodes them, deciphers with the same key and IV setup
     * as aesEncrypt, and returns null on failure.
     */
    private static String aesDecrypt(byte[] content, String aesPassCode, String aesIv) {

        try {
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(""));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesPassCode.getBytes(),
                    StringDecryptor.decrypt("")), new IvParameterSpec(aesIv.getBytes()));
            byte[] decrypted = cipher.doFinal(Base64.decode(new String(content), Base64.DEFAULT));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes length characters starting at offset and wraps around to the start. For example,
     * "abcde" with offset 3 and length 4 gives positions 3, 4, 0, 1, which is "deab". An empty
     * source string makes the modulo throw ArithmeticException.
     */
    private static String circularSubstr(String extendedIV, int offset, int length) {
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < length; i++) {
            int pos = (offset + i) % extendedIV.length();
            res.append(extendedIV.charAt(pos));
        }

        return res.toString();
    }

    public static String encrypt(String content, String extendedIV, int iv_offset) {
        try {
            //结果：hmac + 32进制iv偏移 + aes密文，再整体base64
            String aesIv = circularSubstr(extendedIV, iv_offset, 16);
            // decrypt reads back only one base-32 character, so a round trip works only for
            // offsets 0 to 31; for example, 20 is written as "k". A negative offset makes
            // circularSubstr index below zero, and the catch then returns an empty string.
            String encrypted = Integer.toString(iv_offset, 32) + aesEncrypt(content, AES_PASS, aesIv);

            // The MAC covers the offset character and the ciphertext together, so changing either
            // one makes decrypt fail.
            String integrity = hmacSha256(encrypted, HMAC_PASS) + encrypted;

            return Base64.encodeToString(integrity.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }

    }

    public static String decrypt(String content, String extendedIV) {

        try {
            byte[] integrity = Base64.decode(content, Base64.DEFAULT);

            //前64字节为hmac（先校验再解密），第65字节为32进制iv偏移，其余为aes密文
            byte[] hashsData = new byte[64];
            // Input shorter than 64 bytes throws here and ends in null through the catch.
            System.arraycopy(integrity, 0, hashsData, 0, hashsData.length);

            String expectedHmac = hmacSha256(new String(integrity, 64, integrity.length - 64), HMAC_PASS);
            // MessageDigest.isEqual compares the whole arrays without stopping at the first
            // differing byte. Both sides are lowercased, so the letter case of the stored MAC text
            // does not matter.
            if (expectedHmac == null || !MessageDigest.isEqual(
                    expectedHmac.toLowerCase().getBytes(),
                    new String(hashsData).toLowerCase().getBytes())) {
                return null;
            }

            String utf8IV = new String(integrity, 64, 1);
            // Byte 64 is parsed as a single base-32 digit. Anything else throws
            // NumberFormatException, which results in null.
            int iv_offset = Integer.parseInt(utf8IV, 32);

            String aesIvStrLatin1 = circularSubstr(extendedIV, iv_offset, 16);
            // Takes the bytes after the MAC and the offset digit; for example, a 90-byte payload
            // leaves 25 bytes of Base64 ciphertext.
            byte[] aesEncryptedLatin = new byte[integrity.length - 64 - 1];

            System.arraycopy(integrity, 65, aesEncryptedLatin, 0, integrity.length - 65);
            return aesDecrypt(aesEncryptedLatin, AES_PASS, aesIvStrLatin1);

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Formats the digest as lowercase hex padded to at least 64 digits. Signum 1 keeps the value
     * non-negative, and the padding restores leading zero bytes that BigInteger would drop.
     * Returns null on failure.
     */
    public static String sha256(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            byte[] hash = digest.digest(input.getBytes(StringDecryptor.decrypt("")));
            BigInteger bigInt = new BigInteger(1, hash);
            return String.format("%064x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats each byte of the MAC with the decrypted pattern and appends the results in order.
     * Any failure returns null, and decrypt treats null as a MAC mismatch.
     */
    public static String hmacSha256(String data, String secret) {
        try {
            Mac sha256_HMAC = Mac.getInstance(StringDecryptor.decrypt(""));

            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), StringDecryptor.decrypt(""));
            sha256_HMAC.init(secret_key);

            byte[] hash = sha256_HMAC.doFinal(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format(StringDecryptor.decrypt(""), b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each instance sets its own defaults: t is the creation time in whole Unix seconds, u comes
     * from RandomUtil.generateString(16), and key stays null until it is assigned.
     */
    public static class PayLoadModel {
        public String key;
        public long t = System.currentTimeMillis() / 1000;
        public String u = RandomUtil.generateString(16);
        public String v = StringDecryptor.decrypt("");
    }


}
