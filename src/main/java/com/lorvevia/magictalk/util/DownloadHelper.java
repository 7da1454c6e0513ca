/*
 * Starts video and audio downloads, follows their progress, and records finished files in the
 * local database. For a video, addDownloadingTask first stores a DownloadBean for the video id and
 * the DownloadTask is kept per id. The task's listener then updates that bean, posts a
 * TrackSnapshot on the EventBus at each callback and, on success, writes the VideoDownloadInfo row
 * and links it to its album through updateAlbum. Audio downloads follow the same path with
 * TrackInfo events and AudioDownloadInfo rows, keeping a lighter bean per id. All state is static,
 * so every caller shares the same maps, id lists and current-task pointer.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.api.ApiRequestCommonHelper;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumWatchHistory;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.PlayInfoSectionInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.download.HttpDownloadTool;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.audio.model.PositionHolder;
import app.audio.model.SizeHolder;
import app.audio.model.TrackInfo;
import app.audio.model.TrackSnapshot;
import app.ui.video.AlbumPlaybackHelper;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadHelper {
    /**
     * Video ids added through addVideoRecord and dropped when that video's download ends, fails or
     * is removed. Duplicates are allowed, and each removal drops one occurrence.
     */
    private static final ArrayList<Integer> mDownloadVideoIds = new ArrayList<>();
    /**
     * One progress bean per video id, created by addDownloadingTask and updated by the listener.
     * It is removed on success or by removeTaskById, but kept in Error state after a failure so
     * isPauseVideo can report it.
     */
    private static final Map<Integer, DownloadBean> downloadBeanVideoMap = Collections.synchronizedMap(new HashMap<Integer, DownloadBean>());
    /**
     * One bean per audio id, put by each downloadAudio call and removed only in downloadEnd, so a
     * failed audio download leaves its entry here.
     */
    private static final Map<Integer, DownloadBean> downloadBeanAudioMap = Collections.synchronizedMap(new HashMap<Integer, DownloadBean>());
    private static final ArrayList<Integer> mDownloadAudioIds = new ArrayList<>();
    /**
     * Last video bean touched by any listener callback. It keeps pointing at that bean after the
     * bean leaves the map, so it can hold a finished (Done) download. It is null until the first
     * video callback.
     */
    private static DownloadBean currentDownloadTask = null;
    public static String PAGE_TYPE_LIST = StringDecryptor.decrypt("");
    public static String PAGE_TYPE_PLAYER = StringDecryptor.decrypt("");
    public static String AUDIO_PAGE_TYPE_LIST = StringDecryptor.decrypt("");
    public static String AUDIO_PAGE_TYPE_player = StringDecryptor.decrypt("");
    /**
     * The DownloadTask built for each video id, kept so removeTaskById can stop and dequeue it
     * later.
     */
    private static final Map<Integer, DownloadTask> downloadTaskMap = Collections.synchronizedMap(new HashMap<Integer, DownloadTask>());
    /**
     * Time in milliseconds of the latest failure for each video id. It is set in downloadError and
     * cleared when that video finishes.
     */
    private static final Map<Integer, Long> errorTaskMap = Collections.synchronizedMap(new HashMap<Integer, Long>());


    /**
     * Builds a task from a bare URL and queues it at once. Its listener callbacks do nothing, so
     * this path creates no bean, database row or event. Any Throwable from creating or queueing
     * the task is caught, and the caller never sees it.
     */
    public static void downloadVideo(String url) {
        DownloadTask videoTask = null;
        try {
            videoTask = DownloadTask.createVideoTask(url);
            videoTask.setListener(new DownloadTask.DownloadListener2() {
                @Override
                public void downloadStart(int totalSize) {

                }

                @Override
                public void downloadProgress(int downloadSize, int totalSize) {
                }

                @Override
                public void downloadEnd(int apkSize) {
                }

                @Override
                public void downloadError(int errorCode) {
                }
            });
            DownloadQueue.getInstance().enqueue(videoTask);
        } catch (Throwable e) {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
        }

    }


    /**
     * Same as the four-argument form with useCurrentQuality false, so the first section of the
     * play info is downloaded.
     */
    public static DownloadTask downloadWithPlayInfo(VideoModel videoModel, PlayInfo playInfo, final String position) {
        return downloadWithPlayInfo(videoModel, playInfo, position, false);
    }

    /**
     * Registers the bean, builds the task for the chosen section and attaches the tracking
     * listener. The task is returned without being queued here. playInfo is captured by the
     * listener and read again in downloadEnd for the report type and quality names.
     */
    public static DownloadTask downloadWithPlayInfo(final VideoModel videoModel, PlayInfo playInfo, final String position, boolean useCurrentQuality) {
        addDownloadingTask(videoModel);
        final int videoId = videoModel.getId();
        PlayInfoSectionInfo sectionInfo;
        // Uses the section for the current quality when asked; otherwise it uses section 0, which
        // needs at least one section in the array.
        if (useCurrentQuality) {
            sectionInfo = AlbumPlaybackHelper.getCurrentSection(playInfo);
        } else {
            sectionInfo = playInfo.getSections()[0];
        }
        final DownloadTask videoTask = DownloadTask.createVideoTaskWithListener(videoModel, sectionInfo.getUrl(), sectionInfo.getMd5());
        // Stored before any callback can run, so removeTaskById can stop the task even before it
        // starts. Putting a new task for the same id replaces the older one.
        downloadTaskMap.put(videoId, videoTask);
        videoTask.setListener(new DownloadTask.DownloadListener2() {
            // Per-task timing state for the speed estimate. It lives in the listener, so each
            // download measures its own speed.
            private long startTime;
            private long startDownloadSize;
            private long updateDownloadSize;
            private long endTime;
            private long secDownloadSize;
            private long secTime;
            // Network type at start. downloadError reads it to choose the SizeHolder value.
            private boolean isStartFromWIFI;
            private boolean isStartFromCell;

            @Override
            public void downloadStart(int totalSize) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startTime = System.currentTimeMillis();
                startDownloadSize = 0;
                // The bean can be gone if removeTaskById ran first, so each callback checks it
                // before touching it.
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setTotalSize(totalSize);
                    downloadBeanVideoMap.get(videoId).setState(HttpDownloadTool.Download_State.Ready);
                    currentDownloadTask = downloadBeanVideoMap.get(videoId);
                }
                // A snapshot with zero downloaded bytes and zero speed marks the start for
                // subscribers.
                EventBus.getDefault().post(new TrackSnapshot(videoId, videoModel.getDownloadUrl(), totalSize, 0L, 0));

                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Cellular is checked only when Wi-Fi is not available, so at most one of the two
                // flags ends up true.
                isStartFromWIFI = Utility.isWifiOk(AppContext.getApplication());
                if (!isStartFromWIFI) {
                    isStartFromCell = Utility.isCellOk(AppContext.getApplication());
                }
            }

            @Override
            public void downloadProgress(int downloadSize, int totalSize) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // secTime adds the time since startTime at every callback. startTime, however,
                // only moves forward once more than 1000 ms have passed. Example: start at 0, then
                // a callback at 400 ms gives secTime 400 and no window change. A callback at 1200
                // ms with 150000 bytes gives secTime 1600 and closes the window with
                // updateDownloadSize 150000.
                endTime = System.currentTimeMillis();

                // Estimate the download speed in bytes per second
                secTime += (endTime - startTime);
                if ((endTime - startTime > 1000)) {
                    startTime = endTime;
                    updateDownloadSize = downloadSize - startDownloadSize;
                    startDownloadSize = downloadSize;
                }
                if (secTime > 1000) {
                    // Divides before multiplying, so the fraction is lost. Continuing the example:
                    // 150000 / 1600 = 93, then times 1000 gives 93000 bytes per second, and
                    // secTime goes back to 0.
                    secDownloadSize = updateDownloadSize / secTime;
                    secDownloadSize = 1000 * secDownloadSize;
                    secTime = 0;
                }
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadSize(downloadSize);
                    downloadBeanVideoMap.get(videoId).setState(HttpDownloadTool.Download_State.Downloading);
                    // The bean's speed is the byte count of the last closed window of over one
                    // second. It is only set once a window has counted some bytes.
                    if (updateDownloadSize > 0) {
                        downloadBeanVideoMap.get(videoId).setSpeed((int) updateDownloadSize);
                    }
                    currentDownloadTask = downloadBeanVideoMap.get(videoId);
                }
                // Posted on every callback. Between recalculations it repeats the last
                // secDownloadSize value.
                EventBus.getDefault().post(new TrackSnapshot(videoId, videoModel.getDownloadUrl(), totalSize, downloadSize, (int) secDownloadSize));
            }

            @Override
            public void downloadEnd(int apkSize) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                // Looks for an existing row for this video so a re-download updates it instead of
                // adding a second one.
                VideoDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
                String definition = AppPreferences.getInstance(AppContext.getApplication()).getDefinition();
                if (downloadInfo != null) {
                    // An earlier copy stored at a different path is deleted, so only the new file
                    // stays on disk for this id.
                    if (downloadInfo.isExist() && !downloadInfo.getVideo_local_path().equals(videoTask.getFilePath())) {
                        downloadInfo.deleteDownloadFile();
                    }
                    downloadInfo.setVideo_local_path(videoTask.getFilePath());
                    downloadInfo.setVideo_file_szie(apkSize);
                    downloadInfo.setVideo_download_size(apkSize);
                    downloadInfo.setIs_finished(true);
                    downloadInfo.setIs_auto(false);
                    // The report type is a fixed prefix followed by the CDN type from the play
                    // info.
                    downloadInfo.setReportType(StringDecryptor.decrypt("") + playInfo.getCdn_type());
                    downloadInfo.setSource(0);
                    downloadInfo.setDownloaded(true);
                    downloadInfo.setUpdateTime(System.currentTimeMillis());
                    downloadInfo.setDefinition(definition);
                    downloadInfo.setDefinition_name(AlbumPlaybackHelper.getCurrentQualityTag(playInfo));
                    downloadInfo.setDefinitionQualityName(AlbumPlaybackHelper.getCurrentQualityName(playInfo));
                    // A failed write is swallowed, so the bean cleanup, album update and events
                    // below still run.
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfo);
                    } catch (Exception e) {
                    }
                } else {
                    // No row yet: a new one is built from the video model and given the same
                    // fields as the update branch.
                    downloadInfo = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                    downloadInfo.setVideo_local_path(videoTask.getFilePath());
                    downloadInfo.setVideo_file_szie(apkSize);
                    downloadInfo.setVideo_download_size(apkSize);
                    downloadInfo.setIs_finished(true);
                    downloadInfo.setIs_auto(false);
                    downloadInfo.setReportType(StringDecryptor.decrypt("") + playInfo.getCdn_type());
                    downloadInfo.setSource(0);
                    downloadInfo.setDownloaded(true);
                    downloadInfo.setUpdateTime(System.currentTimeMillis());
                    downloadInfo.setDefinition(definition);
                    downloadInfo.setDefinition_name(AlbumPlaybackHelper.getCurrentQualityTag(playInfo));
                    downloadInfo.setDefinitionQualityName(AlbumPlaybackHelper.getCurrentQualityName(playInfo));
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(downloadInfo);
                    } catch (Exception e) {
                    }
                }

                // Passing a null album makes updateAlbum fetch it by id in the background; true
                // marks the download as started by hand.
                updateAlbum(downloadInfo, null, true);

                removeVideoRecordOnDownloadFinished(videoId);

                // The bean is marked Done and left in currentDownloadTask before both map entries
                // are dropped. The task entry is removed only when a bean was present.
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadSize(apkSize);
                    downloadBeanVideoMap.get(videoId).setState(HttpDownloadTool.Download_State.Done);
                    currentDownloadTask = downloadBeanVideoMap.get(videoId);
                    downloadBeanVideoMap.remove(videoId);
                    downloadTaskMap.remove(videoId);
                }
                // Clears any earlier failure time, whether or not a bean existed.
                errorTaskMap.remove(videoId);

                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Final snapshot with total and downloaded both equal to the file size and speed
                // 0.
                EventBus.getDefault().post(new TrackSnapshot(videoId, videoModel.getDownloadUrl(), apkSize, apkSize, 0));
                StorageUtils.clearMediaCacheThread();
            }

            @Override
            public void downloadError(int errorCode) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                // Records the failure time for this video id.
                errorTaskMap.put(videoId, System.currentTimeMillis());

                removeVideoRecordOnDownloadFinished(videoId);

                // The bean stays in the map in Error state, which lets isPauseVideo report it
                // while bytes remain. The queued task is removed by the bean's URL, but the task
                // map entry is kept.
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setState(HttpDownloadTool.Download_State.Error);
                    DownloadQueue.getInstance().removeTaskByUrl(downloadBeanVideoMap.get(videoId).getUrl());
                    currentDownloadTask = downloadBeanVideoMap.get(videoId);
                }

                // Posts 0 when the download began on Wi-Fi and 1 when it began on cellular.
                // Nothing is posted if neither flag was set.
                if (isStartFromWIFI) {
                    EventBus.getDefault().post(new SizeHolder(0));
                } else if (isStartFromCell) {
                    EventBus.getDefault().post(new SizeHolder(1));
                }

                // On failure the error code fills both size fields and the speed is -1.
                EventBus.getDefault().post(new TrackSnapshot(videoId, videoModel.getDownloadUrl(), errorCode, errorCode, -1));
            }
        });
        return videoTask;
    }


    /**
     * Builds an audio task and registers a bean holding only the id and the audio type. The task
     * is returned without being queued here. Events for it carry the resource URL and the id as
     * TrackInfo.
     */
    public static DownloadTask downloadAudio(AudioModel audioModel, final String position) {
        final DownloadTask audioTask = DownloadTask.createAudioTask(audioModel);
        final String audioUrl = audioModel.getResource();
        final int audioId = audioModel.getId();
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.setSourceType(DownloadBean.SourceType.AUDIO);
        downloadBean.setId(audioId);
        downloadBeanAudioMap.put(audioId, downloadBean);
        audioTask.setListener(new DownloadTask.DownloadListener2() {
            private boolean isStartFromWIFI;
            private boolean isStartFromCell;

            @Override
            public void downloadStart(int totalSize) {
                EventBus.getDefault().post(new TrackInfo(audioUrl, audioId, totalSize, 0L, 0));
                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                isStartFromWIFI = Utility.isWifiOk(AppContext.getApplication());
                if (!isStartFromWIFI) {
                    isStartFromCell = Utility.isCellOk(AppContext.getApplication());
                }
            }

            @Override
            public void downloadProgress(int downloadSize, int totalSize) {
                // Audio progress carries no speed estimate; the speed field is always 0.
                EventBus.getDefault().post(new TrackInfo(audioUrl, audioId, totalSize, downloadSize, 0));
            }

            @Override
            public void downloadEnd(int apkSize) {
                // Updating an existing row sets is_auto true, while a new row in the else branch
                // gets false.
                AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioId);
                if (downloadInfo != null) {
                    downloadInfo.setAudio_local_path(audioTask.getFilePath());
                    downloadInfo.setAudio_file_szie(apkSize);
                    downloadInfo.setAudio_download_size(apkSize);
                    downloadInfo.setIs_finished(true);
                    downloadInfo.setIs_auto(true);
                    downloadInfo.setUpdateTime(System.currentTimeMillis());
                    downloadInfo.setDownloadTime(System.currentTimeMillis());
                    // The playlist id is copied only when the model has a playlist attached.
                    if (audioModel != null && audioModel.getPlaylists() != null) {
                        downloadInfo.setPlayListId(audioModel.getPlaylists().getId());
                    }
                    downloadInfo.setSource(0);
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(downloadInfo);
                    } catch (Exception e) {
                    }
                } else {
                    downloadInfo = AudioDownloadInfo.createAudioDownloadInfo(audioModel);
                    downloadInfo.setAudio_local_path(audioTask.getFilePath());
                    downloadInfo.setAudio_file_szie(apkSize);
                    downloadInfo.setAudio_download_size(apkSize);
                    downloadInfo.setIs_finished(true);
                    downloadInfo.setIs_auto(false);
                    downloadInfo.setUpdateTime(System.currentTimeMillis());
                    downloadInfo.setDownloadTime(System.currentTimeMillis());
                    if (audioModel != null && audioModel.getPlaylists() != null) {
                        downloadInfo.setPlayListId(audioModel.getPlaylists().getId());
                    }
                    downloadInfo.setSource(0);
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(downloadInfo);
                    } catch (Exception e) {
                    }
                }

                // The record and the bean are cleared even when the database write above failed.
                removeAudioRecordOnDownloadFinished(audioId);
                downloadBeanAudioMap.remove(audioId);

                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                EventBus.getDefault().post(new TrackInfo(audioUrl, audioId, apkSize, apkSize, 0));
                StorageUtils.clearMediaCacheThread();
            }

            @Override
            public void downloadError(int errorCode) {

                // The bean stays in downloadBeanAudioMap and the id stays in mDownloadAudioIds
                // after a failure, so isPauseAudio keeps returning true for it.
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                if (isStartFromWIFI) {
                    EventBus.getDefault().post(new SizeHolder(0));
                } else if (isStartFromCell) {
                    EventBus.getDefault().post(new SizeHolder(1));
                }
                EventBus.getDefault().post(new TrackInfo(audioUrl, audioId, errorCode, errorCode, -1));
            }
        });
        return audioTask;
    }


    /**
     * Can be a bean in Done or Error state that is no longer in the map.
     */
    public static DownloadBean getCurrentDownloadTask() {
        return currentDownloadTask;
    }

    /**
     * Returns the live synchronized map. Under the Collections.synchronizedMap contract, callers
     * that iterate it must hold its lock.
     */
    public static Map<Integer, DownloadBean> getDownloadBeanVideoMap() {
        return downloadBeanVideoMap;
    }

    public static Map<Integer, DownloadTask> getDownloadTaskMap() {
        return downloadTaskMap;
    }

    /**
     * Appends with no duplicate check, so one id can be recorded more than once.
     */
    public static void addVideoRecord(int id) {
        mDownloadVideoIds.add(id);
    }

    public static void addAudioRecord(int id) {
        mDownloadAudioIds.add(id);
    }

    /**
     * Linear scan of the recorded ids.
     */
    public static boolean containsVideoRecord(int id) {
        return mDownloadVideoIds.contains(id);
    }

    public static boolean containsAudioRecord(int id) {
        return mDownloadAudioIds.contains(id);
    }

    /**
     * Integer.valueOf makes this call remove(Object), which drops the value, instead of
     * remove(int), which would treat the id as an index.
     */
    public static void removeVideoRecordOnDownloadFinished(int videoId) {
        if (mDownloadVideoIds.contains(videoId)) {
            mDownloadVideoIds.remove(Integer.valueOf(videoId));
        }
    }

    public static void removeAudioRecordOnDownloadFinished(int audioId) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + audioId);
        if (mDownloadAudioIds.contains(audioId)) {
            mDownloadAudioIds.remove(Integer.valueOf(audioId));
        }
    }

    /**
     * A bean is only created when none exists for the id. A bean left in Error state by an earlier
     * attempt is reused with its old sizes until downloadStart resets the total and state.
     */
    public static void addDownloadingTask(VideoModel videoModel) {
        if (downloadBeanVideoMap.get(videoModel.getId()) == null) {
            DownloadBean downloadBean = new DownloadBean();
            downloadBean.setId(videoModel.getId());
            downloadBean.setVideoModel(videoModel);
            downloadBean.setUrl(videoModel.getDownloadUrl());
            downloadBean.setSourceType(DownloadBean.SourceType.VIDEO);
            downloadBean.setState(HttpDownloadTool.Download_State.Ready);
            downloadBeanVideoMap.put(videoModel.getId(), downloadBean);
        }
    }

    /**
     * Copies the current beans into a new list, so later map changes do not show up in the
     * returned list.
     */
    public static List<DownloadBean> getDownloadBeans() {
        List<DownloadBean> downloadBeans = new ArrayList<>();
        Iterator<Map.Entry<Integer, DownloadBean>> entries = downloadBeanVideoMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, DownloadBean> entry = entries.next();
            downloadBeans.add(entry.getValue());
        }
        return downloadBeans;
    }

    /**
     * A video counts as paused when its bean is in Error state with bytes still missing. For
     * example, with total 5000 and downloaded 3000 this returns true; with 5000 of 5000 it returns
     * false.
     */
    public static boolean isPauseVideo(int videoId) {
        List<DownloadBean> list = getDownloadBeans();
        for (DownloadBean downloadBean : list) {
            if (downloadBean.getId() == videoId && downloadBean.getSourceType() == DownloadBean.SourceType.VIDEO && downloadBean.getState() == HttpDownloadTool.Download_State.Error && downloadBean.getDownloadSize() < downloadBean.getTotalSize()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True whenever any bean exists for the id, whatever its state. That covers both running and
     * failed audio downloads.
     */
    public static boolean isPauseAudio(int audioId) {
        for (DownloadBean downloadBean : downloadBeanAudioMap.values()) {
            if (downloadBean.getId() == audioId) {
                return true;
            }
        }
        return false;
    }


    /**
     * With an album given, saves the cache entry and watch history at once and posts a
     * PositionHolder. Without one, it requests the album using the download info's id and does the
     * same saves when a non-null album arrives. A request error saves nothing.
     */
    public static void updateAlbum(VideoDownloadInfo videoDownloadInfo, Album album, boolean isDownloadByHand) {
        if (album != null) {
            CacheHelper.saveAndUpdateSelf(videoDownloadInfo, album, isDownloadByHand);
            AlbumWatchHistory watchHistory = AlbumWatchHistory.createByAlbum(album);
            watchHistory.saveAndUpdateSelf(AppContext.getApplication(), videoDownloadInfo, isDownloadByHand);
            EventBus.getDefault().post(new PositionHolder(videoDownloadInfo.getId()));
        } else {
            ApiRequestCommonHelper.INSTANCE.getAlbumById(videoDownloadInfo.getId()).subscribe(new Observer<ApiRequestCommonHelper.ApiRequestResult<Album>>() {
                // Holds the subscription from onSubscribe so onNext and onError can dispose it
                // after the first result.
                public Disposable disposableGetAlbumById = null;

                @Override
                public void onError(Throwable e) {
                    if (disposableGetAlbumById != null) {
                        disposableGetAlbumById.dispose();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposableGetAlbumById = d;
                }

                @Override
                public void onNext(ApiRequestCommonHelper.ApiRequestResult<Album> apiResult) {
                    Album album = apiResult.getR();
                    if (album != null) {
                        CacheHelper.saveAndUpdateSelf(videoDownloadInfo, album, isDownloadByHand);
                        AlbumWatchHistory watchHistory = AlbumWatchHistory.createByAlbum(album);
                        watchHistory.saveAndUpdateSelf(AppContext.getApplication(), videoDownloadInfo, isDownloadByHand);
                        EventBus.getDefault().post(new PositionHolder(videoDownloadInfo.getId()));
                    }

                    if (disposableGetAlbumById != null) {
                        disposableGetAlbumById.dispose();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Drops the bean and the id record first, then stops the task, removes it from the queue and
     * forgets it, if one is stored. The failure time and currentDownloadTask are left as they are.
     */
    public static void removeTaskById(int videoId) {
        DownloadHelper.getDownloadBeanVideoMap().remove(videoId);
        DownloadHelper.removeVideoRecordOnDownloadFinished(videoId);
        DownloadTask task = DownloadHelper.getDownloadTaskMap().get(videoId);
        if (task != null) {

            task.stopDownloader();
            DownloadQueue.getInstance().removeTask(task);
            DownloadHelper.getDownloadTaskMap().remove(videoId);
        }
    }


    /**
     * Turns an already cached video into a manual download: it persists the flags, links the album
     * in the background and posts a completion snapshot with an empty URL.
     */
    public static void changeVideoDownloadInfo(VideoDownloadInfo videoDownloadInfo, String position) {
        // Rows that are null or not really cached are left untouched.
        if (videoDownloadInfo == null || !videoDownloadInfo.isRealCached()) return;
        videoDownloadInfo.setSource(0);
        videoDownloadInfo.setDownloaded(true);
        videoDownloadInfo.setUpdateTime(System.currentTimeMillis());
        videoDownloadInfo.setIs_auto(false);

        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(videoDownloadInfo);
        DownloadHelper.updateAlbum(videoDownloadInfo, null, true);
        // Both sizes in the snapshot are the file's current length, which java.io.File reports as
        // 0 when the file does not exist.
        long apkSize = new File(videoDownloadInfo.getVideo_local_path()).length();
        EventBus.getDefault().post(new TrackSnapshot(videoDownloadInfo.getId(), "", apkSize, apkSize, 0));
    }


    /**
     * Does the same for an audio row, but only when its source is not already 0. After one
     * successful call, later calls return without doing anything.
     */
    public static void changeAudioDownloadInfo(final AudioDownloadInfo audioDownloadInfo, final String position) {
        if (audioDownloadInfo == null || audioDownloadInfo.getSource() == 0)
            return;
        audioDownloadInfo.setIs_auto(true);
        audioDownloadInfo.setSource(0);
        audioDownloadInfo.setUpdateTime(System.currentTimeMillis());
        audioDownloadInfo.setDownloadTime(System.currentTimeMillis());

        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(audioDownloadInfo);
        // The TrackInfo carries an empty URL and the file's current length as both total and
        // downloaded size.
        long apkSize = new File(audioDownloadInfo.getAudio_local_path()).length();
        EventBus.getDefault().post(new TrackInfo("", audioDownloadInfo.getId(), apkSize, apkSize, 0));
    }

}
