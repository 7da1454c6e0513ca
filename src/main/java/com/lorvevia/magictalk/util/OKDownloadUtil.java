/*
 * Builds OkDownload tasks, converts byte counts into a whole percentage, and launches the system
 * installer for a downloaded APK. A task's directory comes from StorageUtils.getFileDirectory on
 * the save path, and its file name is the URL's cache key unless one is given. Each task uses one
 * connection, reports progress at most every 20 ms, and downloads again even if the file was
 * already completed.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.DownloadTask;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OKDownloadUtil {

    public static DownloadTask createDownloadTask(String url, String savePath) {
        return createDownloadTask(url, savePath, getFileName(url));
    }

    /**
     * The ratio is formatted with a StringDecryptor pattern, parsed back, multiplied by 100 and
     * truncated to int. For example, 250 of 1000 is 0.25 before formatting. Nothing here is
     * caught, so text that parseFloat cannot read propagates as NumberFormatException.
     */
    public static int getDownloadProgress(long total, long progress) {
        double progress1 = (double) progress / (double) total;
        float d1 = Float.parseFloat(new DecimalFormat(StringDecryptor.decrypt("")).format(progress1));
        return (int) (d1 * 100);
    }

    public static void installAPK(Context context, String filePath) {
        try {
            File file = new File(filePath);
            Intent intent = new Intent(StringDecryptor.decrypt(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 a file URI cannot be handed to another app, so the file is shared as a
            // FileProvider content URI with read permission granted. Older versions pass
            // Uri.fromFile directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecryptor.decrypt(""), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri,
                        StringDecryptor.decrypt(""));
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)),
                        StringDecryptor.decrypt(""));
            }
            // A failure from the FileProvider lookup or from starting the activity is only
            // printed, and the method returns normally.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getParentFile(String filePath) {
        return StorageUtils.getFileDirectory(AppContext.getApplication(), filePath);
    }

    public static String getFileName(String url) {
        return StorageUtils.getDownloadCacheKey(url);
    }


    /**
     * Returns null if building the task throws, so callers must check the result. The directory is
     * resolved before the try, so a failure there propagates to the caller.
     */
    public static DownloadTask createDownloadTask(String url, String savePath, String cacheKey) {
        DownloadTask task = null;
        String dir = OKDownloadUtil.getParentFile(savePath);
        try {
            Map<String, List<String>> headers = new HashMap<>();
            // The single header is added only when its StringDecryptor value is non-empty.
            // Otherwise the task gets an empty header map.
            if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
                List<String> strings = new ArrayList<>();
                strings.add(StringDecryptor.decrypt(""));
                headers.put(StringDecryptor.decrypt(""), strings);
            }
            task = new DownloadTask.Builder(url, new File(dir))
                    .setFilename(cacheKey)
                    .setMinIntervalMillisCallbackProcess(20)
                    .setConnectionCount(1)
                    .setPassIfAlreadyCompleted(false)
                    .setHeaderMapFields(headers)
                    .build();
        } catch (Exception ignored) {
        }
        return task;
    }
}
