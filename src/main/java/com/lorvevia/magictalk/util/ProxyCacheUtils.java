/*
 * Relocates downloaded videos and then clears a storage directory. moveCacheFileSync walks every
 * download record whose stored path contains a marker substring. It moves that file into a target
 * directory, copies a saved long keyed by the old absolute path to the new path, and rewrites the
 * record only if the moved file exists. cleanCache runs that move and then deletes the files in
 * its directory, except those with a kept suffix; moveCacheFile runs the move on a thread pool.
 * Both synchronized methods lock the class, so a clean and a background move cannot interleave.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.io.File;
import java.util.List;

public class ProxyCacheUtils {
    public synchronized static void cleanCache() {
        try {
            // Called while already holding the class lock; static synchronized locks are
            // reentrant, so this does not block.
            moveCacheFileSync();
            String targetDirectory = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
            File[] targets = new File(targetDirectory).listFiles();
            if (targets != null && targets.length > 0) {
                for (File file : targets) {
                    // Files whose absolute path ends with the kept suffix survive, and every other
                    // top-level entry is deleted. Delete results and exceptions are ignored.
                    if (!file.getAbsolutePath().endsWith(StringDecryptor.decrypt(""))) {
                        file.delete();
                    }
                }
            }


        } catch (Exception e) {
        }

    }

    /**
     * 转移缓存文件
     */
    public static void moveCacheFile() {
        ThreadExecutor.runOnThreadPool(() -> {
            moveCacheFileSync();
        });

    }

    /**
     * 存储移动的同步方法
     */
    private synchronized static void moveCacheFileSync() {
        try {
            List<VideoDownloadInfo> videoDownloadInfoList = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
            for (VideoDownloadInfo downloadInfo : videoDownloadInfoList) {
                if (!TextUtils.isEmpty(downloadInfo.getVideo_local_path()) && downloadInfo.getVideo_local_path().contains(StringDecryptor.decrypt(""))) {
                    File file = new File(downloadInfo.getVideo_local_path());
                    String targetDirectory = StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""));
                    String newPath = targetDirectory + File.separator + file.getName();
                    FileUtil.moveFile(file.getAbsolutePath(), targetDirectory);
                    // The long saved under the old absolute path is copied to the new path key
                    // only when it is positive; the old key is left in place.
                    long positionLong = AppPreferences.getInstance(AppContext.getApplication()).getDeviceLong(file.getAbsolutePath());
                    if (positionLong > 0) {
                        AppPreferences.getInstance(AppContext.getApplication()).setDeviceLong(newPath, positionLong);
                    }
                    // The record is updated only after the file is confirmed at the new path, so a
                    // failed move leaves the database pointing at the original path.
                    if (new File(newPath).exists()) {
                        downloadInfo.setVideo_local_path(newPath);
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().update(downloadInfo);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }
}
