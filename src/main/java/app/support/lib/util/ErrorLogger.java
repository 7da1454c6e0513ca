/*
 * Logs at error level; a null message is written as the text "null".
 */
package app.support.lib.util;

import android.util.Log;

// 错误日志记录
public class ErrorLogger {

    // 按标签记录一条错误信息
    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
