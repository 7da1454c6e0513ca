/*
 * Loads two native libraries when the class initializes and keeps one static Builder, set by
 * create, that drives log-file cleanup. getCachePath, getLogPath and getLogZipPath build paths
 * under the app's files directory and return null for a null Application. checkAliveTimeFile and
 * deleteHistroyLogFile take the log directory and retention days from that Builder, compare each
 * file's last-modified day against a midnight cutoff, and remove old files and every subdirectory
 * through the recursive deleteFile. Cleanup does nothing until create has been called.
 */
package com.lorvevia.magictalk.util.xlog;

import android.app.Application;
import android.text.TextUtils;

import app.StringDecryptor;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志系统辅助工具类
 */

public class XLogHelper {
    static {
        //要预先加载好动态库，在onCreate中调用对象的create
        System.loadLibrary(StringDecryptor.decrypt(""));
        // If either library fails to load, class initialization fails, so the error appears on the
        // first use of XLogHelper.
        System.loadLibrary(StringDecryptor.decrypt(""));
    }

    //用于日志加密的公钥
    public static final String XLOG_PUB_KEY = StringDecryptor.decrypt("");
    //加密用的密码
    public static final String LOG_FILE_PW = StringDecryptor.decrypt("");
    /**
     * Shared by both cleanup methods; each call to create replaces it.
     */
    private static Builder builder;
    public static void v(String msg) {

    }

    public static void d(String msg) {

    }

    public static void i(String msg) {

    }

    public static void w(String msg) {

    }

    public static void e(String msg) {

    }

    public static void f(String msg) {

    }

    public static Builder create(Application app) {
        builder = new Builder(app);
        return builder;
    }

    public static void close() {
    }

    public static String getCachePath(Application app) {
        if (app == null) {
            return null;
        }
        // Only builds the string of two nested folders; nothing is created on disk here.
        return app.getFilesDir() + File.separator + StringDecryptor.decrypt("")
                + File.separator + StringDecryptor.decrypt("");
    }

    public static String getLogPath(Application app) {
        if (app == null) {
            return null;
        }
        return app.getFilesDir() + File.separator + StringDecryptor.decrypt("")
                + File.separator + StringDecryptor.decrypt("");
    }

    public static void flush() {
        // Flushing here only triggers the retention cleanup.
        checkAliveTimeFile();
    }

    /**
     * 获取日志压缩文件的存储地址
     */
    public static String getLogZipPath(Application app) {
        if (app == null) {
            return null;
        }
        // The zip location is one level under the files directory, unlike the two-level cache and
        // log paths.
        return app.getFilesDir() + File.separator + StringDecryptor.decrypt("");
    }

    /**
     * 检查日志文件的存活时间，超过后删除
     */
    public static void checkAliveTimeFile() {
        try {
            if (builder == null) {
                return;
            }
            // Each early return leaves files untouched: no builder, an empty path, a
            // non-directory, or a listing that returned null.
            String logPath = builder.getLogPath();
            if (TextUtils.isEmpty(logPath)) {
                return;
            }

            File dir = new File(logPath);
            if (!dir.isDirectory()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // 除去今天，保留最近 getMaxAliveTime 天
            int maxAliveTime = builder.getMaxAliveTime();
            Calendar c = Calendar.getInstance();
            // Example: maxAliveTime 3 and today the 10th give a cutoff of midnight on the 7th, so
            // files from the 7th or earlier go and those from the 8th to the 10th stay. A value of
            // 0 puts the cutoff at today's midnight and removes everything.
            c.add(Calendar.DAY_OF_YEAR, -maxAliveTime);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date maxDate = c.getTime();

            for (File file : files) {
                if (file == null) {
                    continue;
                }
                // Subdirectories are removed whatever their age.
                if (file.isDirectory()) {
                    deleteFile(file);
                } else {
                    //文件的创建或者更新时间
                    Date createTime = getCreateOrUpdataTime(file);
                    //当前的时间减去  最大的存活时间
                    if (maxDate.after(createTime) || maxDate.equals(createTime)) {
                        deleteFile(file);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 删除历史日志
     */
    public static void deleteHistroyLogFile() {
        try {
            if (builder == null) {
                return;
            }
            String logPath = builder.getLogPath();
            if (TextUtils.isEmpty(logPath)) {
                return;
            }

            File dir = new File(logPath);
            if (!dir.isDirectory()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            //如果日志文件的保留天数小于等于1，返回
            if (builder.getMaxAliveTime() <= 1) {
                // A retention of one day or less skips this cleanup entirely.
                return;
            }

            // 删除昨天及更早的日志
            Calendar c = Calendar.getInstance();
            // For longer retention, the cutoff is yesterday's midnight, so only files modified
            // today remain, however large maxAliveTime is.
            c.add(Calendar.DAY_OF_YEAR, -1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date maxDate = c.getTime();

            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (file.isDirectory()) {
                    deleteFile(file);
                } else {
                    //文件的创建或者更新时间
                    Date createTime = getCreateOrUpdataTime(file);
                    if (maxDate.after(createTime) || maxDate.equals(createTime)) {
                        deleteFile(file);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 文件的创建或者更新时间
     *
     * @param f 文件
     * @return 最后更新时间所在当天的零点
     */
    public static Date getCreateOrUpdataTime(File f) {
        // Truncates lastModified to local midnight, so 14:35 on the 8th becomes 00:00 on the 8th.
        // A file that no longer exists reports 0, which truncates to a day long before any cutoff.
        long creatTime = f.lastModified();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(creatTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 删除指定文件夹或文件。带判空机制
     */
    private static synchronized void deleteFile(final File file) {
        // Synchronized on the class, so concurrent cleanups delete one entry at a time. Children
        // are removed depth-first before their directory because File.delete fails on a non-empty
        // directory. Exceptions and failed deletes are ignored.
        try {
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        deleteFile(file1);
                    }
                }
            }
            // Runs for both files and directories; a directory is removed only if all of its
            // children were deleted first.
            file.delete();
        } catch (Exception e) {
        }
    }
}
