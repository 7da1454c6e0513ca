/*
 * Deletes files or whole directory trees and sums file sizes, both by recursing through listFiles.
 */
package core.common.util.file;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件删除与大小统计
 */
public class FileHelper {

    /** 删除一个文件或目录（连同其中的内容）。 */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            // A null or empty path returns false without touching the disk.
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles is null when the directory can't be read; its children are then skipped, and
        // the final delete fails if the directory isn't empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Child results are ignored: the return value reports only whether dir itself
                    // was removed.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** 文件的字节数；目录时为其中全部文件之和。 */
    public static long getLength(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getLength(child);
            }
        }
        return size;
    }
}
