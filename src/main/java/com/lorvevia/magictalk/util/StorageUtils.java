/*
 * Resolves where the app keeps downloads and caches on internal or removable storage, measures how
 * much space that media uses, and frees space when needed. getFileDirectory is the central
 * resolver that most other methods call. It picks a volume-specific folder (getExternalFilesDirs
 * on API 19+, reflective volume paths below that), creates it, and falls back to the external
 * Movies files dir and then the internal files dir. clearMediaCache compares free disk space and
 * the app's cache total with the 5 GB threshold in canFreeSize, then runs clearCache, which
 * deletes auto-downloaded entries in order of update time until the threshold test passes.
 * checkSDDownloadFile expires files and records older than FILE_EXPIRED, using timestamps kept in
 * Hawk and AppPreferences under each file's absolute path.
 */
package com.lorvevia.magictalk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.data.DownLoadContainerInfo;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchLocalModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.orhanobut.hawk.Hawk;

import core.common.util.file.FileHelper;
import app.AppContext;
import app.AppPreferences;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import static app.StringDecryptor.decrypt;

public class StorageUtils {
    /**
     * Read once at class load and compared with 19 (KitKat) to choose between getExternalFilesDirs
     * and the reflective volume listing.
     */
    private static final int osNum = Build.VERSION.SDK_INT;


    /**
     * These names are decrypted once at class load. On API 19+ they are passed to
     * getExternalFilesDirs as the subfolder type; on older releases they are appended after the
     * package name.
     */
    public static final String MUSICES_DIRECTORY = decrypt("");
    public static final String PATCH_DIRECTORY = decrypt("");
    /**
     * 下载的SO
     */
    public static final String SO_DIRECTORY = decrypt("");
    public static final String CACHE_DIRECTORY = decrypt("");
    public static final String GOODS_TOP_CACHE_DIRECTORY = decrypt("");
    public static final String KALA_WORK_CACHE_DIRECTORY = decrypt("");
    public static final String TIKTOK_CACHE_DIRECTORY = decrypt("");
    public static final String AICHAT_CACHE_DIRECTORY = decrypt("");
    public static final String AICHAT_ASR_AUDIO_DIRECTORY_TEMP = decrypt("");
    public static final String AICHAT_ASR_AUDIO_DIRECTORY = decrypt("");
    public static final String AICHAT_TTS_AUDIO_DIRECTORY_TEMP = decrypt("");
    public static final String AICHAT_TTS_AUDIO_DIRECTORY = decrypt("");
    public static final String AICHAT_SUBTITLE_CACHE_DIRECTORY = decrypt("");
    public static final String KALA_WORK_DOWNLOAD_DIRECTORY = decrypt("");
    public static final String FRIEND_CACHE_DIRECTORY = decrypt("");
    public static final String WEB_CACHE = decrypt("");
    public static final String AUDIO_BOOK_DIRECTORY = decrypt("");
    public static final String KALA_OK_DIRECTORY = decrypt("");
    public static final String KALA_OK_DIRECTORY_PCM = decrypt("");
    public static final String KALA_OK_DIRECTORY_AAC = decrypt("");
    public static final String KALA_OK_DIRECTORY_VIDEO = decrypt("");
    public static final String GAMES_CACHE_DIRECTORY = decrypt("");
    public static final String GAMES_DIRECTORY = decrypt("");

    public static final String MOVIES_DIRECTORY = decrypt("");

    public static final String PHOTO_DIRECTORY = decrypt("");
    public static final String EYE_PROTECTION = decrypt("");
    public static final String OAID_CERT_FILE = decrypt("");
    public static final String APP_DOWNLOAD_DIRECTORY = decrypt("");
    public static final String APP_DOWNLOAD_FILENAME = decrypt("");

    /**
     * Tri-state cache: null until hasSdcard() first runs, after which it holds that result for the
     * rest of the process.
     */
    private static Boolean hasSdcard = null;

    /**
     * Its pattern is decrypted at class load, and only formatBytes uses it.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat(decrypt(""));

    /**
     * Re-entry guard for clearMediaCache, so a call that overlaps a running clean returns without
     * doing anything.
     */
    private static boolean isClearMediaCache = false;

    /**
     * The key is a decrypted prefix plus the URL's String.hashCode, so distinct URLs with equal
     * hashes share a key; "a" hashes to 97, and a negative hash keeps its minus sign. A null URL
     * gives null.
     */
    public static String getCacheKey(String url) {
        return null != url ? decrypt("") + url.hashCode() : url;
    }

    /**
     * Uses the same hash scheme as getCacheKey but with its own decrypted prefix.
     */
    public static String getDownloadCacheKey(String url) {
        return null != url ? decrypt("") + url.hashCode() : url;
    }

    public static String getDownloadVideoCacheKey(String url) {
        return null;
    }

    /**
     * Calls a StorageManager method by reflection with the path and compares the returned state
     * with a decrypted constant. A null path or any reflection failure counts as not mounted.
     * getFileDirectorySDKUnder19 uses this to decide whether the second volume is usable.
     */
    public static boolean checkMounted(Context context, String path) {
        if (path == null) {
            return false;
        }
        StorageManager sm = (StorageManager) context.getSystemService(decrypt(""));
        try {
            String state = (String) sm.getClass().getMethod(decrypt(""), new Class[]{String.class}).invoke(sm, new Object[]{path});
            if (decrypt("").equals(state)) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Gates getFileDirectoryDefault and getSDPath on the primary external storage state.
     */
    private static boolean mounted() {
        return decrypt("").equals(Environment.getExternalStorageState());
    }

    /**
     * Collects candidate storage roots from two sources. First come the app's per-volume external
     * dirs, primary first; then mount points read line by line from a decrypted file path. Because
     * the primary volume is first, index 1 is treated as the removable card by getSdcardPath and
     * hasSdcard.
     */
    @TargetApi(19)
    public static List<String> getStoragePaths() {
        List<String> pathsList = new ArrayList<>();
        if (osNum >= 19) {
            try {
                // Entries for unavailable volumes can be null and are skipped.
                for (File file : AppContext.getApplication().getExternalFilesDirs(null)) {
                    try {
                        if (file != null) {
                            // Symlinks are resolved here so that mount points found later compare
                            // equal in the contains check.
                            if (!file.getAbsolutePath().equals(file.getCanonicalPath()))
                                pathsList.add(file.getCanonicalPath());
                            else
                                pathsList.add(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // If canonicalisation throws, the unresolved absolute path is kept
                        // instead.
                        if (file != null)
                            pathsList.add(file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
            }
        }
        try {
            Scanner s = new Scanner(new File(decrypt("")));
            while (s.hasNext()) {
                String line = s.nextLine();
                if (line.startsWith(decrypt(""))) {
                    // Split on single spaces. A matching line with fewer than three fields throws,
                    // and the outer catch then ends the whole scan and keeps the paths gathered so
                    // far.
                    String[] lineElements = line.split(" ");
                    // The third field is taken as the mount point, e.g. "x y /mnt/ext z" yields
                    // "/mnt/ext".
                    String element = lineElements[2];
                    if (element.contains(decrypt("")))
                        element = element.substring(0, element.indexOf(decrypt("")));
                    // Mount points containing this second marker are dropped; the others are added
                    // only if new and readable.
                    if (element.contains(decrypt(""))) {
                    } else {
                        if (!pathsList.contains(element))
                            if (isFilePathAvailable(element)) {
                                pathsList.add(element);
                            }
                    }
                }
            }
        } catch (Exception e) {
            // swallow - don't care
        }
        return pathsList;
    }

    public static boolean isFilePathAvailable(String path) {
        File file = new File(path);
        // listFiles returns null for a directory it cannot list, and the resulting exception is
        // caught by the scan in getStoragePaths.
        return file.isDirectory() && file.canRead() && file.listFiles().length >= 0;
    }

    public static String getSdcardPath() {
        List<String> list = getStoragePaths();
        // The second entry is taken as the SD card. Fewer than two paths gives null, and
        // getStoragePaths never returns null itself.
        return (list != null && list.size() >= 2) ? list.get(1) : null;
    }

    /**
     * For a directory, only the lengths of its direct children are summed; subfolders are not
     * walked. A missing path gives 0, and an unlistable directory throws and also yields 0. The
     * context argument is not used.
     */
    public static long getFileSize(Context context, String path) {
        long size = 0L;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    size += f.length();
                }
            } else {
                size = file.length();
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 删除私域视频和音频
     * */
    public static void removePrivateMediaFile() {
        // Targets finished records with source 2. A database row is removed only when its file
        // still exists, and the row is deleted before the file. Preset files are removed for every
        // finished source-2 video, even when its local path is empty. Any exception silently skips
        // all remaining records.
        try {
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videoDownloads = helper.getDownloadVideosDAO().queryForAll();
            if (videoDownloads != null && videoDownloads.size() != 0) {
                for (VideoDownloadInfo info : videoDownloads) {
                    if (info.is_finished() && info.getSource() == 2) {
                        String video_local_path = info.getVideo_local_path();
                        if (!TextUtils.isEmpty(video_local_path)) {
                            File file = new File(video_local_path);
                            if (file.exists()) {
                                // 删除数据库记录、删除本地文件
                                helper.getDownloadVideosDAO().delete(info);
                                file.delete();
                            }
                        }
                        // 删除预置视频
                        FileUtil.removePreFile(info.getId());
                    }
                }
            }

            // The audio pass mirrors the video pass but has no preset-file step.
            List<AudioDownloadInfo> audioDownloadInfos = helper.getDownloadAudiosDAO().queryForAll();
            if (audioDownloadInfos != null && audioDownloadInfos.size() != 0) {
                for (AudioDownloadInfo info : audioDownloadInfos) {
                    if (info.is_finished() && info.getSource() == 2) {
                        String audio_local_path = info.getAudio_local_path();
                        if (!TextUtils.isEmpty(audio_local_path)) {
                            File file = new File(audio_local_path);
                            if (file.exists()) {
                                // 删除数据库记录、删除本地文件
                                helper.getDownloadAudiosDAO().delete(info);
                                file.delete();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

    }


    /**
     * 获取APP缓存大小
     * 当下载视频和音频时，获取真实下载文件大小
     */
    private static long getAppTotalCacheSize() {
        // Sums finished downloads of every source plus the recursive sizes of the cache, subtitle
        // and AI chat directories. clearCache rechecks this total before each deletion when it
        // runs in size mode. A null query result throws, and the sum collected up to that point is
        // returned.
        long appSize = 0;
        try {
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videoDownloads = helper.getDownloadVideosDAO().queryForAll();
            List<AudioDownloadInfo> audioDownloadInfos = helper.getDownloadAudiosDAO().queryForAll();
            for (VideoDownloadInfo info : videoDownloads) {
                if (info.is_finished() ) {
                    String video_local_path = info.getVideo_local_path();
                    if (!TextUtils.isEmpty(video_local_path)) {
                        File file = new File(video_local_path);
                        if (file.exists()) {
                            appSize += file.length();

                        }
                    }
                }
            }

            for (AudioDownloadInfo info : audioDownloadInfos) {
                if (info.is_finished() ) {
                    String audio_local_path = info.getAudio_local_path();
                    if (!TextUtils.isEmpty(audio_local_path)) {
                        File file = new File(audio_local_path);
                        if (file.exists()) {

                            appSize += file.length();
                        }
                    }
                }
            }

            String fileDirectory = StorageUtils.getFileDirectory(App.getInstance().getApplicationContext(), StorageUtils.CACHE_DIRECTORY);
            if (!TextUtils.isEmpty(fileDirectory)) {
                File file = new File(fileDirectory);
                appSize += FileHelper.getLength(file);
            }

            String subtitleDirectory = StorageUtils.getFileDirectory(App.getInstance().getApplicationContext(), StorageUtils.AICHAT_SUBTITLE_CACHE_DIRECTORY);
            if (!TextUtils.isEmpty(subtitleDirectory)) {

                appSize += FileHelper.getLength(new File(subtitleDirectory));
            }
            String aiChatCacheDir = getFileDirectory(App.getInstance().getApplicationContext(), StorageUtils.AICHAT_CACHE_DIRECTORY);
            if (!TextUtils.isEmpty(aiChatCacheDir)) {

                appSize += FileHelper.getLength(new File(aiChatCacheDir));
            }

        } catch (Exception e) {

        }
        return appSize;

    }

    /**
     * 获取本地视频、音频、Glide 的内存大小
     */
    public static long getAppCacheSize() {
        // Adds the directory sizes from getTotalCacheSize, the Glide cache and the preset tree.
        // Any exception returns 0, and partial sums are discarded.
        try {
            long webCache = getTotalCacheSize();
            // Glide 缓存数据
            long glideCache = GlideCacheUtil.getInstance().getCacheSize(App.getInstance().getApplicationContext());
            // 计算预置部分的大小
            long preSize = getPreTotalSize(App.getInstance().getApplicationContext());
            return webCache + glideCache + preSize;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 清除缓存
     */
    private static void clearCache(boolean isLessThanMinSize) {
        // First gathers deletion candidates: auto-downloaded videos, auto-downloaded audios whose
        // source is not 0, and every chat-watch model. It then wipes the cache directory and the
        // matching AI chat files in every case. Only after that does it delete candidates one at a
        // time, in order of update time, until the stop condition is met.
        try {
            // 所有视频+音频数据库对象
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            // Collections.sort below is stable, so these query orders only decide ties in update
            // time within the merged list.
            List<VideoDownloadInfo> videoDownloadInfoList = helper.getDownloadVideosDAO().queryBuilder().orderBy(decrypt(""), true).query();
            List<AudioDownloadInfo> audioDownloadInfoList = helper.getDownloadAudiosDAO().queryBuilder().orderBy(decrypt(""), true).query();
            List<ChatWatchLocalModel> chatWatchModels = helper.getChatWatchDao().queryBuilder().orderBy(decrypt(""), true).query();


            List<DownLoadContainerInfo> downLoadContainerInfoList = new ArrayList<>();
  
            // 将普通视频数据加入集合
            if (videoDownloadInfoList != null) {
                for (VideoDownloadInfo info : videoDownloadInfoList) {
                    if (info.isIs_auto()) {
                        downLoadContainerInfoList.add(new DownLoadContainerInfo(info));
                    }

                }
            }
            // 将音频数据加入集合
            if (audioDownloadInfoList != null) {
                for (AudioDownloadInfo info : audioDownloadInfoList) {
                    // Unlike videos, audios also need a non-zero source to be eligible.
                    if (info.isIs_auto() && info.getSource() != 0) {
                        downLoadContainerInfoList.add(new DownLoadContainerInfo(info));
                    }
                }
            }
            
            // 将点读机数据加入集合
            if (chatWatchModels != null) {
                for (ChatWatchLocalModel model : chatWatchModels) {
                    downLoadContainerInfoList.add(new DownLoadContainerInfo(model));
                }
            }

            // 删除 cache 目录下的全部文件
            String fileDirectory = StorageUtils.getFileDirectory(App.getInstance().getApplicationContext(), StorageUtils.CACHE_DIRECTORY);
            if (!TextUtils.isEmpty(fileDirectory)) {
                File file = new File(fileDirectory);
                if (file.exists()) {
                    FileHelper.deleteDir(file);
                }
            }


            // A separate try, so a failure while listing AI chat files does not stop the record
            // deletions that follow.
            try {
                // 清除AI视频目录下的文件
                String aiChatCacheDir = getFileDirectory(AppContext.getApplication(), StorageUtils.AICHAT_CACHE_DIRECTORY);
                File aiChatCacheDirFile = new File(aiChatCacheDir);
                File[] aiChatCacheFiles = aiChatCacheDirFile.listFiles();
                if (aiChatCacheFiles != null && aiChatCacheFiles.length > 0) {
                    for (File item : aiChatCacheFiles) {
                        // Only direct children whose path ends with the decrypted suffix are
                        // removed; nested folders are not visited.
                        if (item.getAbsolutePath().endsWith(decrypt(""))) {
                            item.delete();
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Placed after the directory wipes, so those always run even when there are no records
            // to delete.
            if (downLoadContainerInfoList.size() == 0) {
                return;
            }

            // 将视频音频按 更新时间 进行排序
            Collections.sort(downLoadContainerInfoList, new Comparator<DownLoadContainerInfo>() {
                @Override
                public int compare(DownLoadContainerInfo o1, DownLoadContainerInfo o2) {
                    // Long.compare avoids the overflow risk of subtracting timestamps. Ascending
                    // order removes the least recently updated items first, e.g. times 200, 50,
                    // 100 are visited as 50, 100, 200.
                    return Long.compare(o1.getUpdateTime(), o2.getUpdateTime());
                }
            });

            // 对音频和视频进行删除
            for (DownLoadContainerInfo info : downLoadContainerInfoList) {
                // 释放空间满足需求就停止 for 循环
                if (isLessThanMinSize ? canFreeSize(getFreeCache()) : !canFreeSize(getAppTotalCacheSize())) {
                    // In low-disk mode this is reached once free space exceeds 5 GB; in size mode,
                    // once the app total is no longer above 5 GB. For example, with 7 GB cached
                    // the loop deletes items until the total drops to 5 GB or less. Each check
                    // re-queries the database and walks the directories again.
                    break;
                }
                switch (info.getType()) {
                    case 1:
                        // 视频
                        VideoDownloadInfo videoDownloadInfo = info.getmVideoDownloadInfo();
                        // 删除数据库
                        helper.getDownloadVideosDAO().delete(videoDownloadInfo);
                        // 进行文件删除
                        boolean isSuccess = deleteVideoInfo(videoDownloadInfo);
                        if (isSuccess) {
                            // deleteVideoInfo reports success for any non-null record that does
                            // not throw, including unfinished downloads, so this log can appear
                            // even when no file was removed.
                            Log.e(decrypt(""), decrypt("") + videoDownloadInfo.getName());
                        }
                        break;
                    case 2:
                        // 音频
                        AudioDownloadInfo audioDownloadInfo = info.getmAudioDownloadInfo();
                        // 进行文件删除
                        isSuccess = deleteAudioInfo(audioDownloadInfo);
                        if (isSuccess) {
                            Log.e(decrypt(""), decrypt("") + audioDownloadInfo.getName());
                        }
                        break;
                    case 3:
                        // AI 点读机
                        ChatWatchLocalModel chatWatchLocalModel = info.getChatWatchLocalModel();
                        // 删除数据库
                        deleteAiWatchInfo(chatWatchLocalModel);
                        break;
                }
            }

        } catch (Exception e) {
        }

    }

    // 删除 AI 点读机内容
    private static boolean deleteAiWatchInfo(ChatWatchLocalModel chatWatchLocalModel) {
        // Removes the database row first, then the media file and the subtitle file. Any Throwable
        // is swallowed, so a failure in one step skips the steps after it.
        if (chatWatchLocalModel == null) return false;
        try {
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            helper.getChatWatchDao().delete(chatWatchLocalModel);
            // 删除本地文件及字幕文件
            FileHelper.delete(chatWatchLocalModel.getLocal_path());
            FileHelper.delete(chatWatchLocalModel.getSubtitle_local_path());
        } catch (Throwable throwable) {
        }
        return false;
    }

    // 删除音频内容，必须是已下载完成的
    private static boolean deleteAudioInfo(AudioDownloadInfo audioDownloadInfo) {
        // The file is touched only for finished downloads, and only if it still exists on disk.
        if (audioDownloadInfo == null) return false;
        try {
            if (audioDownloadInfo.is_finished()) {
                String video_local_path = audioDownloadInfo.getAudio_local_path();
                if (TextUtils.isEmpty(video_local_path)) {
                    return false;
                }
                File file = new File(video_local_path);
                if (file.exists()) {
                    file.delete();
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    // 删除视频内容，必须是已下载完成的
    private static boolean deleteVideoInfo(VideoDownloadInfo videoDownloadInfo) {
        // Returns true for a non-null record unless a finished record has an empty path or
        // something throws. An unfinished record therefore returns true without any file being
        // deleted.
        if (videoDownloadInfo == null) return false;

        try {
            if (videoDownloadInfo.is_finished()) {
                String video_local_path = videoDownloadInfo.getVideo_local_path();
                if (TextUtils.isEmpty(video_local_path)) {
                    return false;
                }
                File file = new File(video_local_path);
                if (file.exists()) {
                    file.delete();
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    // 获取可用磁盘空间
    private static long getFreeCache() {
        // Without storage permission it measures the data partition; with permission it measures
        // the primary external storage. It logs free and total space, and the free figure it
        // returns feeds canFreeSize.
        long freeSpaceSize;
        long getDataDirectorySize;
        if (!PermissionHelperKt.hasStoragePermission(App.getInstance().getApplicationContext())) {
            // 手机内存
            freeSpaceSize = Environment.getDataDirectory().getFreeSpace();// 可用内存
            getDataDirectorySize = Environment.getDataDirectory().getTotalSpace();// 总内存
        } else {
            freeSpaceSize = Environment.getExternalStorageDirectory().getFreeSpace();// 可用内存
            getDataDirectorySize = Environment.getExternalStorageDirectory().getTotalSpace();// SD 卡总内存
        }
        Log.e(decrypt(""), decrypt("") + getCacheSizeToString(freeSpaceSize) + decrypt("") + getCacheSizeToString(getDataDirectorySize));
        return freeSpaceSize;
    }

    // 字节大小格式化为可读字符串
    private static String getCacheSizeToString(long size) {
        // Formatter.formatFileSize picks the unit and a locale-aware number format for the
        // context.
        return Formatter.formatFileSize(App.getInstance().getApplicationContext(), size);
    }


    /**
     * 磁盘空间不足或缓存过大时清理媒体缓存
     */
    public static void clearMediaCache() {
        // Set before the work starts and cleared after the catch, so a swallowed exception still
        // releases the guard.
        if (isClearMediaCache) return;
        isClearMediaCache = true;
        try {
            Log.i(decrypt(""), decrypt(""));
            // Free space not above 5 GB selects low-disk mode; otherwise an app total above 5 GB
            // selects size mode; otherwise nothing is cleared. E.g. 2 GB free calls
            // clearCache(true), while 20 GB free with 6 GB cached calls clearCache(false).
            if (!canFreeSize(getFreeCache())) {
                Log.i(decrypt(""), decrypt(""));
                clearCache(true);
            } else if (canFreeSize(getAppTotalCacheSize())) {
                Log.i(decrypt(""), decrypt(""));
                clearCache(false);
            }
        } catch (Exception e) {
        }
        isClearMediaCache = false;
    }

    public static void clearMediaCacheThread() {
        // Runs the database queries and file deletions on a pool thread instead of the caller's
        // thread.
        ThreadPoolUtil.getInstance().submit(StorageUtils::clearMediaCache);
    }

    // 大于 5 GB
    public static boolean canFreeSize(long availableDisk) {
        // Integer math runs left to right: 5*1024*1024 = 5,242,880 fits in an int, and the final
        // 1024L widens it to 5,368,709,120 bytes. The comparison is strict, so exactly 5 GiB
        // returns false.
        return availableDisk > 5 * 1024 * 1024 * 1024L;
    }

    /*
     * 外部存储可用时使用外部存储的 Movies 目录
     */
    @Nullable
    private static String getFileDirectoryDefault(Context context, String directory) {
        // When external storage is mounted, the passed directory is ignored and the app's external
        // Movies files dir is returned, or null if that lookup throws. When it is not mounted, the
        // argument is returned unchanged.
        if (StorageUtils.mounted()) {
            try {
                directory = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            } catch (Exception e) {
                directory = null;
            }
        }

        return directory;
    }

    private static String getSDPath() {
        // Uses the primary external root when mounted, otherwise the system root directory.
        String sdPath = "";
        if (mounted()) {
            sdPath = Environment.getExternalStorageDirectory()
                    .toString();
        } else {
            sdPath = Environment.getRootDirectory()
                    .toString();
        }
        return sdPath;
    }

    /**
     * Total capacity: with storage permission, the external volume (or the data partition if
     * external is not in the expected state); without permission, the data partition.
     */
    public static long getPhoneMemoryOrSdSize() {
        if (PermissionHelperKt.hasStoragePermission(App.getInstance().getApplicationContext())) {
            Log.e(decrypt(""), decrypt(""));
            return getSdMemory();
        } else {
            Log.e(decrypt(""), decrypt(""));
            return getPhoneMemory();
        }
    }

    private static long getPhoneMemory() {
        long getDataDirectorySize;
        getDataDirectorySize = Environment.getDataDirectory().getTotalSpace();// 总内存
        return getDataDirectorySize;
    }

    private static long getSdMemory() {
        // The external total is used only when the state equals the decrypted constant; otherwise
        // the data partition's total is used.
        return Environment.getExternalStorageState().equals(
                decrypt("")) ? Environment
                .getExternalStorageDirectory().getTotalSpace() : getPhoneMemory();
    }

    /**
     * Same permission split as getPhoneMemoryOrSdSize, but for free bytes rather than total
     * capacity.
     */
    public static long getPhoneFreeMemoryOrSdSize() {
        // 判断是否有 sd 访问权限
        if (PermissionHelperKt.hasStoragePermission(App.getInstance().getApplicationContext())) {
            Log.e(decrypt(""), decrypt(""));
            return getSdFreeMemory();
        } else {
            Log.e(decrypt(""), decrypt(""));
            return getPhoneFreeMemory();
        }
    }

    private static long getPhoneFreeMemory() {
        long freeSpaceSize;
        freeSpaceSize = Environment.getDataDirectory().getFreeSpace();// 可用内存
        return freeSpaceSize;
    }

    private static long getSdFreeMemory() {
        return Environment.getExternalStorageState().equals(
                decrypt("")) ? Environment
                .getExternalStorageDirectory().getFreeSpace() : getPhoneFreeMemory();

    }

    /**
     * Free bytes on the volume that holds the resolved MOVIES_DIRECTORY folder.
     */
    public static long getAvailableSize() {
        Context context = AppContext.getApplication();
        return getSDAvailableSize(context, MOVIES_DIRECTORY);
    }

    public static long getSDAvailableSize(Context context, String directoryName) {
        return getSDAvailableSize(context, directoryName, null);
    }

    /**
     * Resolves the folder, cuts it at the first occurrence of a decrypted marker, and measures
     * that prefix with StatFs. If the marker is absent, indexOf gives -1, substring throws, and 0
     * is returned. Resolving the folder may also create it.
     */
    public static long getSDAvailableSize(Context context, String directoryName, Boolean home) {
        try {
            String SDPath = getFileDirectory(context, directoryName, home);
            SDPath = SDPath.substring(0, SDPath.indexOf(decrypt("")));
            return getPathAvailableSize(context, SDPath);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null home means the stored AppPreferences choice decides the volume.
     */
    public static String getFileDirectory(Context context, String directoryName) {
        return getFileDirectory(context, directoryName, null);
    }

    /**
     * 路由存储器列表,获取对应的SD卡
     * @param home home=null 按用户设置选择  home=true 优先使用sd卡  home=false 优先使用内部存储
     * @return SD卡路径
     */

    @TargetApi(19)
    public static String getFileDirectory(Context context, String directoryName, Boolean home) {
        // Example on API 19+ with two volumes and home=true: the dirs[1] path is chosen and
        // created. If mkdirs fails, the external Movies dir is tried; if that is empty too, the
        // internal files dir is used.
        String specDirectory = null;
        //获取可用的下载路径
        if (osNum >= Build.VERSION_CODES.KITKAT) {
            specDirectory = getFileDirectorySDKUp19(context, specDirectory, directoryName, home);
        } else {
            specDirectory = getFileDirectorySDKUnder19(context, specDirectory, directoryName, home);
        }
        // 如果找不到,使用内部存储
        boolean mkdirs = false;

        // The directory is created as a side effect. mkdirs stays false only when creation fails
        // or no path was chosen.
        if (!TextUtils.isEmpty(specDirectory)) {
            File specDirectoryFile = new File(specDirectory);
            if (!specDirectoryFile.exists()) {
                mkdirs = specDirectoryFile.mkdirs();
            } else {
                mkdirs = true;
            }
        }
        if (!mkdirs || TextUtils.isEmpty(specDirectory)) {
            specDirectory = getFileDirectoryDefault(context, specDirectory);
        }

        // 都为空,使用内部存储
        if (TextUtils.isEmpty(specDirectory)) {
            specDirectory = context.getFilesDir().getPath();
        }
        return specDirectory;
    }


    /**
     * getExternalFilesDirs
     * Android 4.4 及以上
     */
    @TargetApi(19)
    private static String getFileDirectorySDKUp19(Context context, String specDirectory, String directoryName, Boolean home) {
        try {
            // getExternalFilesDirs returns one folder per volume with the primary first, and
            // entries may be null for unavailable volumes.
            File[] dirs = context.getExternalFilesDirs(directoryName);
            if (dirs.length >= 2) {
                if (null != dirs[1]) {
                    if (home == null) {

                        // A true isPreferInternalStorage selects dirs[1], the second volume, and
                        // false selects dirs[0]; an explicit home follows the same mapping.
                        boolean homeHistory = AppPreferences.getInstance(context).isPreferInternalStorage();
                        if (homeHistory) {
                            specDirectory = dirs[1].toString();
                        } else {
                            specDirectory = dirs[0].toString();
                        }
                    } else {

                        if (home) {
                            specDirectory = dirs[1].toString();
                        } else {
                            specDirectory = dirs[0].toString();
                        }
                    }
                }


            }
            // Covers single-volume devices and a null second entry. An empty array throws at
            // dirs[0], and the catch then yields null.
            if (TextUtils.isEmpty(specDirectory) && null != dirs[0]) {
                specDirectory = dirs[0].toString();
            }
        } catch (Exception e) {
            specDirectory = null;

        }
        return specDirectory;
    }

    /**
     * 路由存储器列表：getVolumePaths
     * <p>
     * Android 4.4 以下
     */
    @Nullable
    private static String getFileDirectorySDKUnder19(Context context, String specDirectory, String directoryName, Boolean home) {

        try {
            // Paths are built as volume + separator + decrypted segment + package + directoryName.
            // For example, volumes ["/v0", "/v1"] with home=true and /v1 mounted give
            // "/v1/<segment>/<package>/<dir>".
            StorageManager storageManager = (StorageManager) context.getSystemService(decrypt(""));
            //路由存储器列表

            Method getVolumePathsMethod = storageManager.getClass().getMethod(decrypt(""));

            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            if (paths.length >= 2) {
                if (null == home) {
                    if (null != paths[1] && checkMounted(context, paths[1])) {
                        boolean homeHistory = AppPreferences.getInstance(context).isPreferInternalStorage();
                        if (homeHistory) {
                            specDirectory = paths[1] + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;
                        } else {
                            specDirectory = paths[0] + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;
                        }
                    } else {
                        specDirectory = paths[0] + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;
                    }

                } else {
                    // The second volume is used only when home is true and it is present and
                    // mounted; otherwise the first volume is used.
                    if (null != paths[1] && checkMounted(context, paths[1]) && home) {
                        specDirectory = paths[1] + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;

                    } else {
                        specDirectory = paths[0] + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;
                    }

                }

            }
            // With a single volume, an empty array or no selection, the path is built on
            // getSDPath's root instead.
            if (paths.length == 1 || TextUtils.isEmpty(specDirectory)){
                specDirectory = getSDPath() + File.separator + decrypt("") + File.separator + context.getPackageName() + File.separator + directoryName;

            }

        } catch (Exception e) {
            specDirectory = null;

        }

        return specDirectory;
    }

    /**
     * 获取单位为B
     */
    private static long getPathAvailableSize(Context context, String directoryName) {
        StatFs stat = new StatFs(directoryName);
        if (null == directoryName) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            stat = new StatFs(sdcard);
        }
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are block size times available blocks, e.g. 4096 × 1,000,000 = 4,096,000,000.
        return blockSize * availableBlocks;
    }

    /**
     * 计算默认部分文件大小
     */

    private static long getPreTotalSize(Context context) {
        try {
            // Measures the whole preset tree under the internal files dir, recursively.
            String s = String.valueOf(context.getFilesDir()) + File.separator + decrypt("") + File.separator;
            File file = new File(s);
            return getPreListsFileSize(file);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 计算指定视频的预置部分大小
     */
    public static long getPreSize(Context context, int id) {
        try {
            // The per-item preset folder is files/<segment>/<id>/, e.g. id 42 gives
            // files/<segment>/42/.
            String s = String.valueOf(context.getFilesDir()) + File.separator + decrypt("") + File.separator + id + File.separator;
            File file = new File(s);
            return getPreListsFileSize(file);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Recursive sum of file lengths. A missing or empty folder gives 0, and an exception returns
     * whatever was summed before it.
     */
    private static long getPreListsFileSize(File file) {
        long size = 0;
        try {
            // 判断文件是否存在
            if (!file.exists()) {
                return 0;
            }
            File flist[] = file.listFiles();
            if (flist == null || flist.length == 0) {

                return 0;
            }

            for (File value : flist) {
                if (value.isDirectory()) {
                    size = size + getPreListsFileSize(value);

                } else {
                    size = size + value.length();
                }

            }
        } catch (Exception e) {

        }


        return size;
    }


    /**
     * 计算所有私域视频和音频相加的大小
     */
    public static long getPrivateMediaFileSize() {
        // Counts finished source-2 videos whose file exists, plus each one's preset folder, and
        // finished source-2 audios. Any exception returns 0.
        try {
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videoDownloads = helper.getDownloadVideosDAO().queryForAll();
            long appSize = 0;

            if (videoDownloads != null && videoDownloads.size() != 0) {
                for (VideoDownloadInfo info : videoDownloads) {
                    if (info.is_finished() && info.getSource() == 2) {
                        String video_local_path = info.getVideo_local_path();
                        if (!TextUtils.isEmpty(video_local_path)) {
                            File file = new File(video_local_path);
                            if (file.exists()) {
                                appSize += file.length();
                                appSize += getPreSize(App.getInstance().getApplicationContext(), info.getId());
                            }
                        }
                    }
                }
            }
            List<AudioDownloadInfo> audioDownloadInfos = helper.getDownloadAudiosDAO().queryForAll();
            if (audioDownloadInfos != null && audioDownloadInfos.size() != 0) {
                for (AudioDownloadInfo info : audioDownloadInfos) {
                    if (info.is_finished() && info.getSource() == 2) {

                        String audio_local_path = info.getAudio_local_path();
                        if (!TextUtils.isEmpty(audio_local_path)) {
                            File file = new File(audio_local_path);
                            if (file.exists()) {

                                appSize += file.length();
                            }
                        }
                    }
                }
            }
            return appSize;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * app 自己产生的缓存视频和音频使用的空间
     */
    public static long getRealAudioAndVideoCacheSize() {
        // Unlike the other size methods this catches nothing, so any exception from CacheHelper or
        // from file access reaches the caller.
        long folderSize = 0;
        List<VideoDownloadInfo> videoDownloads = CacheHelper.getCacheVideos();
        List<AudioDownloadInfo> audioDownloadInfos = CacheHelper.getCacheAudios();
        // 遍历视频目录下的所有 视频文件
        for (int i = 0; i < videoDownloads.size(); i++) {
            VideoDownloadInfo info = videoDownloads.get(i);
            if (!TextUtils.isEmpty(info.getVideo_local_path())) {
                File file = new File(info.getVideo_local_path());
                if (file.exists()) {
                    folderSize += file.length();
                }
            }
        }
        // 遍历音频目录下的所有 音频文件
        for (int i = 0; i < audioDownloadInfos.size(); i++) {
            AudioDownloadInfo info = audioDownloadInfos.get(i);
            if (!TextUtils.isEmpty(info.getAudio_local_path())) {
                File file = new File(info.getAudio_local_path());
                if (file.exists()) {
                    folderSize += file.length();
                }
            }
        }
        return folderSize;
    }

    /**
     * 获取视频、音频、AI 缓存及字幕目录下的文件大小
     */
    public static long getTotalCacheSize() {
        // Each term counts only the direct children of its folder, through getFileSize. Each
        // getFileDirectory call may also create the folder it resolves.
        return getFileSize(AppContext.getApplication(), getFileDirectory(AppContext.getApplication(), MOVIES_DIRECTORY)) +
                getFileSize(AppContext.getApplication(), getFileDirectory(AppContext.getApplication(), MUSICES_DIRECTORY)) +
                getFileSize(AppContext.getApplication(), getFileDirectory(AppContext.getApplication(), AICHAT_CACHE_DIRECTORY)) +
                getFileSize(AppContext.getApplication(), getFileDirectory(AppContext.getApplication(), AICHAT_SUBTITLE_CACHE_DIRECTORY));
    }

    /**
     * True when getStoragePaths finds more than one root; computed once and then reused.
     */
    public static boolean hasSdcard() {
        if (hasSdcard == null) {
            List list = getStoragePaths();
            hasSdcard = list.size() > 1;
        }
        return hasSdcard;
    }

    /**
     * 500 MiB = 524,288,000 bytes; the next two are 150 MiB = 157,286,400 bytes and 50 MiB =
     * 52,428,800 bytes.
     */
    public static final long AUTO_SELECT_AVAILABLE_SIZE_LIMIT = 500 * 1024 * 1024L;
    public static final long LOW_SD_AVAILABLE_SIZE_ALERT_LIMIT = 150 * 1024 * 1024L;
    public static final long LOW_SD_AVAILABLE_SIZE = 50 * 1024 * 1024L;


    /* 格式化byte大小*/
    public static String formatBytes(long bytes) {
        // 1,572,864 bytes gives kb = 1.5 and gb ≈ 0.0015, so the first suffix is used.
        // 2,147,483,648 bytes gives gb = 2, which takes the second branch. Exactly 1 GiB still
        // takes the first branch and prints 1024.
        float kb = bytes * 1.0f / 1024 / 1024;
        float gb = kb / 1024;
        String sizeStr;
        if (gb <= 1) {
            sizeStr = decimalFormat.format(kb) + decrypt("");
        } else {
            sizeStr = decimalFormat.format(gb) + decrypt("");
        }
        return sizeStr;
    }

    /**
     * Sweeps the cache and movies folders on both volume choices with checkFiles, then expires
     * finished source-2 video records by update time. For audio, finished records whose file is
     * gone are dropped regardless of source, and existing source-2 audio older than FILE_EXPIRED
     * is deleted along with its file. A null folder listing makes checkFiles throw, and this catch
     * then skips every later step.
     */
    public static void checkSDDownloadFile() {
        try {

            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videoDownloads = helper.getDownloadVideosDAO().queryForAll();
            File[] cachesd = new File(StorageUtils.getFileDirectory(AppContext.getApplication(), StorageUtils.CACHE_DIRECTORY, true)).listFiles();

            File[] cachei = new File(StorageUtils.getFileDirectory(AppContext.getApplication(), StorageUtils.CACHE_DIRECTORY, false)).listFiles();

            File[] moviessd = new File(StorageUtils.getFileDirectory(AppContext.getApplication(), StorageUtils.MOVIES_DIRECTORY, true)).listFiles();
            File[] moviesi = new File(StorageUtils.getFileDirectory(AppContext.getApplication(), StorageUtils.MOVIES_DIRECTORY, false)).listFiles();

            checkFiles(cachei, videoDownloads);
            checkFiles(moviesi, videoDownloads);
            checkFiles(cachesd, videoDownloads);
            checkFiles(moviessd, videoDownloads);

            if (videoDownloads != null && !videoDownloads.isEmpty()) {
                for (VideoDownloadInfo downloadInfo : videoDownloads) {
                    if (downloadInfo.is_finished()) {
                        String path = downloadInfo.getVideo_local_path();
                        if (downloadInfo.getSource() == 2) {
                            // An item updated 14 days ago is 1,209,600,000 ms old, which exceeds
                            // 1,123,200,000 ms, so it is expired.
                            if ((System.currentTimeMillis() - downloadInfo.getUpdateTime()) > FILE_EXPIRED) {
                                helper.getDownloadVideosDAO().delete(downloadInfo);
                                File file = new File(path);
                                file.delete();
                                FileUtil.removePreFile(downloadInfo.getId());
                            }
                        }

                    }
                }
            }
            List<AudioDownloadInfo> audioDownloads = helper.getDownloadAudiosDAO().queryForAll();
            if (audioDownloads != null && !audioDownloads.isEmpty()) {
                for (AudioDownloadInfo downloadInfo : audioDownloads) {
                    if (downloadInfo.is_finished()) {
                        String path = downloadInfo.getAudio_local_path();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                helper.getDownloadAudiosDAO().delete(downloadInfo);
                            } else {
                                if (downloadInfo.getSource() == 2) {
                                    if ((System.currentTimeMillis() - downloadInfo.getUpdateTime()) > FILE_EXPIRED) {
                                        helper.getDownloadAudiosDAO().delete(downloadInfo);
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 13 × 86,400,000 ms = 1,123,200,000 ms, i.e. 13 days.
     */
    private static final long FILE_EXPIRED = 13 * 24 * 60 * 60 * 1000L;

    /**
     * Zero-length files are deleted on sight, but the expiry checks below still run for them.
     * Expiry timestamps are read from both Hawk and AppPreferences under the file's absolute path.
     * When either store shows the file as expired, matching video records and their preset files
     * are removed whether or not the file delete succeeded.
     */
    private static void checkFiles(File[] files, List<VideoDownloadInfo> videoDownloadInfoList) {

        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        for (File f : files) {
            if (f.length() == 0) {
                f.delete();
            }
            long finalHawkTime = Hawk.get(f.getAbsolutePath(), 0L);
            long finalSPTime = AppPreferences.getInstance(AppContext.getApplication()).getDeviceLong(f.getAbsolutePath());
            // A value of 0 in both stores means the file was never timestamped, so it is left
            // alone.
            if (!(finalHawkTime == 0 && finalSPTime == 0)) {
                boolean hawkExpired = finalHawkTime > 0 && System.currentTimeMillis() - finalHawkTime > FILE_EXPIRED;
                boolean spExpired = finalSPTime > 0 && System.currentTimeMillis() - finalSPTime > FILE_EXPIRED;

                if (hawkExpired || spExpired) {
                    boolean hasDeleted = f.delete();
                    if (hasDeleted) {
                        Hawk.delete(f.getAbsolutePath());
                        // Both stores are reset only after a successful delete, so a file that
                        // could not be deleted is retried on the next sweep.
                        AppPreferences.getInstance(AppContext.getApplication()).setDeviceLong(f.getAbsolutePath(), 0);
                    }
                    if (videoDownloadInfoList != null && videoDownloadInfoList.size() > 0) {
                        for (VideoDownloadInfo mDownloadData : videoDownloadInfoList) {
                            if (f.getAbsolutePath().equals(mDownloadData.getVideo_local_path())) {
                                helper.getDownloadVideosDAO().delete(mDownloadData);
                                FileUtil.removePreFile(mDownloadData.getId());
                            }
                        }
                    }
                }
            }
        }
    }
}
