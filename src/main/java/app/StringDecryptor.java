package app;

import crypto.StringCodec;

// 字符串解密工具类的定义
public final class StringDecryptor {
    // 解密器实例
    public static final StringCodec decoder = new StringCodec();

    // 解密方法，接收加密字符串返回解密后的字符串
    public static String decrypt(String encryptedStr) {
        // 调用解密器的解密方法，使用预设的密钥
        return decoder.decode(encryptedStr, "egdd_android_key");
    }
}
