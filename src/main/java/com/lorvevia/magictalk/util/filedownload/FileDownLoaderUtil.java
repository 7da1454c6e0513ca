/*
 * Downloads the sample items of a VideoModel into a per-video directory and tells a listener once
 * they are on disk. preDownLoadAction first checks whether the files already exist and, if so,
 * reports completion at once. Otherwise it clears the old files, builds one download task per
 * PreItemInfo and runs them one after another. A counter kept in the anonymous DownloadListener2
 * tracks how many tasks remain, and completion is reported only when the last task ends and the
 * existence check passes.
 */
package com.lorvevia.magictalk.util.filedownload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.lorvevia.magictalk.data.video.PreItemInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Log;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import app.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownLoaderUtil {
    public final static String TAG = FileDownLoaderUtil.class.getSimpleName();

    /**
     * Returns without ever calling the listener when the sample is missing, its status is not 1,
     * or it has no items. The listener may be null.
     */
    public static void preDownLoadAction(final Context context, final VideoModel videoInfo,
                                         final DownLoadListener listener) {
        Log.i(TAG, StringDecryptor.decrypt("") + videoInfo.getName());
        final String fileDirPath = FileUtil.getPreFileDirPath(context, videoInfo);
        if (FileUtil.getPreFileExists(context, videoInfo)) {
            Log.e(TAG, StringDecryptor.decrypt(""));
            if (listener != null) {
                listener.downLoadComplete(fileDirPath);
            }
            return;
        }

        // Old files are removed before the sample check, so a video whose sample is unusable ends
        // with its files removed and no callback.
        FileUtil.removePreAllFile(context, videoInfo);
        if (videoInfo.getVsample() == null
                || videoInfo.getVsample().getStatus() != 1
                || videoInfo.getVsample().getItem() == null
                || videoInfo.getVsample().getItem().size() == 0) {
            return;
        }

        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            // mkdir creates only the last directory level, and its result is only logged before
            // the downloads start.
            boolean mkdir = fileDir.mkdir();
            Log.i(TAG, StringDecryptor.decrypt("") + mkdir);
        }

        final List<PreItemInfo> preArrays = videoInfo.getVsample().getItem();
        // All tasks go into one queue built from a committed QueueSet, so they share the single
        // listener below and run serially.
        DownloadContext.Builder builder = new DownloadContext.QueueSet().commit();
        for (PreItemInfo info : preArrays) {
            Log.i(TAG, StringDecryptor.decrypt("") + FileUtil.getPrePath(context, videoInfo, info));
            // A header is attached only when the decrypted value is non-empty; otherwise the task
            // gets an empty header map.
            Map<String, List<String>> headerMap = new HashMap<String, List<String>>();
            String value = StringDecryptor.decrypt("");
            if (!TextUtils.isEmpty(value)) {
                List<String> list = new ArrayList<>();
                list.add(value);
                headerMap.put(StringDecryptor.decrypt(""),
                        list);
            }
            // Each file is named from the item's position plus a fixed suffix, so two items with
            // the same position write to the same file name.
            DownloadTask downTask = new DownloadTask
                    .Builder(info.getUrl(), fileDir).setFilename(
                            info.getPostion() + StringDecryptor.decrypt("")
                    ).setHeaderMapFields(headerMap)
                    .build();

            builder.bindSetTask(downTask);
        }

        builder.build().startOnSerial(new DownloadListener2() {
            // Starts at the number of items and drops by one on every task end, whether the task
            // completed or not.
            public int count = preArrays.size();

            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // Decremented before the cause check so failed tasks still count. For example,
                // with 3 items count reaches 0 only at the third end.
                count--;
                if (cause == EndCause.COMPLETED) {
                    if (task.getFile() != null) {
                        Log.i(TAG, StringDecryptor.decrypt("") + task.getFile().getAbsolutePath());
                    }
                    // Both conditions must hold at once. If the last task to end did not complete,
                    // this branch never runs for it and no completion is reported.
                    if (FileUtil.getPreFileExists(context, videoInfo)
                            && count == 0) {
                        Log.i(TAG, StringDecryptor.decrypt(""));
                        if (listener != null) {
                            listener.downLoadComplete(fileDirPath);
                        }
                    }
                } else {
                    // Failures are only logged; the message stays empty when no underlying
                    // exception is given.
                    String message = "";
                    if (realCause != null) {
                        message = realCause.getMessage();
                    }
                    Log.e(TAG, StringDecryptor.decrypt("") + cause + StringDecryptor.decrypt("") + message);
                }
            }
        });
    }

    /**
     * Receives the same directory path whether the files were already present or just downloaded.
     */
    public interface DownLoadListener {
        void downLoadComplete(String path);
    }
}
