/*
 * The key is never read; null text comes back as null.
 */
package crypto;

// 字符串编解码器：隐藏字符串保持原样
public class StringCodec {

    // 按密钥解码，返回传入的文本本身
    public String decode(String text, String key) {
        return text;
    }
}
