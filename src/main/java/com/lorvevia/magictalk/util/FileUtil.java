/*
 * Handles local files: preview clips stored as files/pre/<video id>/<position>, recursive
 * deletion, moving and copying, reading a subtitle file as text, and an OkHttp disk cache. The
 * preview helpers all build on preRoot, so getPreFileExists, removePreAllFile and removePreFile
 * resolve the same folder for a given video id. copy is the shared stream loop used by both
 * moveFile and copyRawFileToSdCard.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.magictalk.data.video.PreInfo;
import com.lorvevia.magictalk.data.video.PreItemInfo;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.AppContext;
import okhttp3.Cache;

/**
 * 文件操作；“预置”文件是视频的试看片段，每个视频一个目录（files/pre/视频id），片段以序号为文件名。
 */
public class FileUtil {

    private static final String PRE_DIRECTORY = "pre";
    private static final long OKHTTP_CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * removePreFile passes null here, which falls back to the application context. The mkdirs
     * result is not checked, so a failed creation shows up later as missing files.
     */
    private static File preRoot(Context context) {
        Context ctx = context != null ? context : AppContext.getApplication();
        File root = new File(ctx.getFilesDir(), PRE_DIRECTORY);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public static String getPreFileDirPath(Context context, VideoModel video) {
        return new File(preRoot(context), String.valueOf(video.getId())).getAbsolutePath();
    }

    public static String getPrePath(Context context, VideoModel video, PreItemInfo info) {
        // Example: video id 42 and position 3 give .../files/pre/42/3.
        return getPreFileDirPath(context, video) + File.separator + info.getPostion();
    }

    /** 该视频的试看片段是否都已在本地。 */
    public static boolean getPreFileExists(Context context, VideoModel video) {
        if (video == null) {
            return false;
        }
        PreInfo preInfo = video.getVsample();
        if (preInfo == null) {
            return false;
        }
        List<PreItemInfo> items = preInfo.getItem();
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (PreItemInfo info : items) {
            File file = new File(getPrePath(context, video, info));
            // A zero-length file counts as missing, so one empty clip marks the whole video as not
            // available locally.
            if (!file.exists() || file.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static void removePreAllFile(Context context, VideoModel video) {
        deleteDir(getPreFileDirPath(context, video));
    }

    public static void removePreFile(int videoId) {
        deleteDir(new File(preRoot(null), String.valueOf(videoId)).getAbsolutePath());
    }

    /** 删除目录及其中全部文件。 */
    public static void deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        // Children go first because File.delete removes only empty directories.
        deleteFolderChildren(dir);
        dir.delete();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory path returns false here instead of being deleted.
        return file.isFile() && file.delete();
    }

    /** 删除目录下的全部内容，目录本身保留。 */
    public static void deleteFolderChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Depth-first: a subdirectory is emptied before its own delete on the next line.
                deleteFolderChildren(child);
            }
            child.delete();
        }
    }

    /** 把文件移到目标目录下，文件名不变；先尝试改名，不行就复制后删除原文件。 */
    public static boolean moveFile(String srcPath, String targetDirectory) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(targetDirectory)) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File dir = new File(targetDirectory);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, src.getName());
        // renameTo fails across mount points, for example between internal and external storage.
        // The copy below covers that case.
        if (src.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            // Removes a partial copy so the source stays the only file.
            target.delete();
            return false;
        }
        // The copy already succeeded at this point. The return value reports only whether the
        // source was removed, so false can mean the file now exists in both places.
        return src.delete();
    }

    /** 把 raw 资源复制到存储目录 directoryName 下的 fileName。 */
    public static boolean copyRawFileToSdCard(String directoryName, String fileName, int rawRes) {
        Context context = AppContext.getApplication();
        String dirPath = StorageUtils.getFileDirectory(context, directoryName);
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, fileName);
        try (InputStream in = context.getResources().openRawResource(rawRes);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }

    /** 读出字幕文件的全部文本。 */
    public static String readSRTFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line endings are normalized to '\n', and a '\n' also follows the last line. A
                // missing or unreadable file gives "".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }

    /** OkHttp 的磁盘缓存，放在应用缓存目录下的 name 子目录。 */
    public static Cache getOKHttpCache(String name) {
        Context context = AppContext.getApplication();
        File dir = new File(context.getCacheDir(), TextUtils.isEmpty(name) ? "http" : name);
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A null or empty name uses the "http"
        // directory.
        return new Cache(dir, OKHTTP_CACHE_SIZE);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Only flushes; closing is left to the callers' try-with-resources blocks.
        out.flush();
    }
}
