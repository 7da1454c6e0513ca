/*
 * Checks free storage against a 50 MiB threshold and, when space is short, frees room on a pool
 * thread. It first deletes the children of a cache directory, then removes downloaded videos whose
 * source is 1 or 2, one by one in query order. This goes on until free space exceeds the threshold
 * or no candidates remain. The caller only learns whether space was enough at call time; the
 * cleanup result is never reported back.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;

import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测本地存储是否充足
 * 如果剩余空间不足50M，在后台清空缓存目录，仍不足时按顺序删除部分下载视频
 */
public class LocalMemoryUtil {

    /**
     * Returns true at once when more than 52428800 bytes (50 × 1024 × 1024) are free; otherwise it
     * queues the cleanup and returns false before that cleanup has run.
     */
    public static boolean checkMemory(final Context context) {
        long availableSpare = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""));
        if (availableSpare > 52428800L) {
            return true;
        }
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                //剩余空间不足50M时清空缓存目录
                long availableSpare1 = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""));
                if (availableSpare1 <= 52428800L) {
                    FileUtil.deleteFolderChildren(new File(StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt(""))));
                }
                //仍不足时按顺序删除来源为1或2的下载视频，直到空间足够
                long availableSpare2 = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""));
                if (availableSpare2 <= 52428800L) {
                    List<VideoDownloadInfo> list = LocalDatabaseHelper.getHelper().getDownloadVideosDAO()
                            .queryBuilder()
                            .orderBy(StringDecryptor.decrypt(""), true)
                            .query();
                    List<VideoDownloadInfo> deleteList = new ArrayList<VideoDownloadInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSource() == 1
                                || list.get(i).getSource() == 2) {
                            deleteList.add(list.get(i));
                        }
                    }
                    // Each pass takes the head of the ascending-ordered list and deletes the video
                    // file, its database row and its related file, then measures free space again.
                    // A failure on one item is swallowed, so later items are still tried.
                    while (deleteList.size() > 0 && availableSpare2 <= 52428800L) {
                        VideoDownloadInfo downloadInfo = deleteList.get(0);
                        deleteList.remove(0);
                        try {
                            new File(downloadInfo.getVideo_local_path()).delete();
                            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().delete(downloadInfo);
                            FileUtil.removePreFile(downloadInfo.getId());
                        } catch (Exception e) {
                        }
                        availableSpare2 = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""));
                    }
                }
            } catch (Exception e) {
            }
        });
        return false;
    }
}
