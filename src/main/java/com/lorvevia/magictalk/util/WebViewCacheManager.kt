/*
 * Locates and clears the app's WebView cache: a base directory resolved through StorageUtils,
 * recursive pruning of files older than a cutoff, and a wipe of one directory together with a
 * cache database. The two clearing methods swallow every exception, so a caller gets a partial
 * result instead of an error.
 */
package com.lorvevia.magictalk.util

import android.content.Context

import app.AppContext
import app.StringDecryptor

import java.io.File

object WebViewCacheManager {
    @JvmStatic
    fun getCacheFileBaseDir(): File {
        val cacheBasePath: File
        // The File only wraps the resolved path; nothing here creates the directory.
        val path = StorageUtils.getFileDirectory(
            AppContext.getApplication(),
            StringDecryptor.decrypt("")
        )
        cacheBasePath = File(path)
        return cacheBasePath
    }

    /**
     * 根据时间清除WebView缓存
     * @param dir 文件
     * @param numDays 时间戳，修改时间早于它的文件会被删除
     * @return 删除的文件数量
     */
    @JvmStatic
    fun clearCacheFolder(dir: File, numDays: Long): Int {
        var deletedFiles = 0
        if (dir.isDirectory) {
            try {
                // If listFiles returns null, iterating it throws, the catch swallows the error,
                // and the count so far is returned.
                for (child in dir.listFiles()) {
                    //递归删除文件夹的子文件
                    if (child.isDirectory) {
                        // Children are emptied first, so a directory can be deleted once it is
                        // empty. numDays is compared with lastModified as a millisecond timestamp:
                        // a cutoff of now minus 86400000 deletes files untouched for a day.
                        deletedFiles += clearCacheFolder(child, numDays)
                    }
                    //如果修改时间<制定时间而且删除文件成功，则删除数量+1
                    if (child.lastModified() < numDays && child.delete()) {
                        deletedFiles++
                    }
                }
            } catch (e: Exception) {
            }
        }
        return deletedFiles
    }

    /**
     * 删除缓存的所有文件和数据库
     */
    @JvmStatic
    fun clearFileAndDB(context: Context, targetDirectory: File) {
        try {
            if (targetDirectory.exists() && targetDirectory.isDirectory()) {
                val files = targetDirectory.listFiles()
                // Only direct children are deleted. A non-empty subdirectory fails to delete, and
                // then the target directory stays too.
                for (file in files) {
                    file.delete()
                }
                targetDirectory.delete()
            }
            //清空数据库的缓存
            val isDeleted = context.deleteDatabase(StringDecryptor.decrypt("")) ||
                context.deleteDatabase(StringDecryptor.decrypt(""))
            // Because of the short-circuit, the second database name is tried only when deleting
            // the first one returns false.
            if (isDeleted) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            }
        } catch (e: Exception) {
        }
    }


}
