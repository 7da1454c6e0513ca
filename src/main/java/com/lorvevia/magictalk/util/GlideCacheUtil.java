/*
 * Reports and clears Glide's image caches. Each clearing step checks the current thread because
 * Glide requires memory clearing on the main thread and disk clearing off it.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 图片缓存：大小与清理
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** 清内存缓存，须在主线程。 */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /** 清磁盘缓存（在后台线程时）与内存缓存（在主线程时）。 */
    public void clearImageAllCache(Context context) {
        // One call clears only one cache. From a background thread it clears the disk cache, and
        // the memory step below then does nothing; from the main thread it clears only memory.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Glide.get(context).clearDiskCache();
        }
        clearImageMemoryCache(context);
    }

    /** 磁盘缓存占用的字节数。 */
    public long getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return dir != null ? folderSize(dir) : 0L;
    }

    /**
     * Sums file lengths recursively. A directory whose listing is null contributes 0.
     */
    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
