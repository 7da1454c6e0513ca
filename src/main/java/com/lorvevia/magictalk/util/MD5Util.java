/*
 * Computes MD5 digests. For a string, the UTF-8 bytes are hashed and returned as 32 lowercase hex
 * characters via HexUtil. For a stream, the whole content is read and the raw 16 bytes are
 * returned.
 */
package com.lorvevia.magictalk.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

    public static String getMd5Value(String text) {
        // null hashes the same as the empty string.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtil.encodeHexStr(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; it
            // would return "".
            return "";
        }
    }

    /** 读完流并返回其 MD5，流随后关闭。 */
    public static byte[] md5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            // A read failure gives null instead of a partial digest. The finally block closes the
            // stream on every path.
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
