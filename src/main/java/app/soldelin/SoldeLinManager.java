/*
 * Keeps one shared config of video entries and prepares the files they need. load starts an
 * asynchronous fetch and copies built-in raw resources into a cache directory. When the fetch
 * succeeds, the first returned config is sorted by gap, its missing videos are downloaded, and it
 * is handed to the dispatcher, which also resets the play timer. The config, fileNames and
 * startTime fields are the state these steps share, and a failed or empty fetch sets config to
 * null.
 */
package app.soldelin;

import android.net.Uri;
import android.text.TextUtils;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitTestAdapter;
import com.lorvevia.magictalk.api.SwooleAPI;
import com.lorvevia.magictalk.data.video.SoldeLinConfigInfo;
import com.lorvevia.magictalk.data.video.SoldeLinInfo;
import com.lorvevia.magictalk.ui.phone.player.soldelin.SoldeLinLocalInfoBean;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.StorageUtils;
import com.lorvevia.magictalk.util.ThreadPoolUtil;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoldeLinManager {

    public SoldeLinConfigInfo config;

    public String directoryName = StringDecryptor.decrypt("");
    public String logTag = StringDecryptor.decrypt("");
    /**
     * Names of the built-in videos: copyRawResources copies them as raw resources, and
     * isBuiltinFile matches URLs against them.
     */
    public String[] fileNames = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * 计时开始时间，-1 表示未开始
     */
    public long startTime = -1;
    public final SoldeLinDispatcher dispatcher = new SoldeLinDispatcher();

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    public static final SoldeLinManager INSTANCE = new SoldeLinManager();

    public static SoldeLinManager getInstance() {
        return INSTANCE;
    }

    public final void downloadConfigVideos() {
        // An entry is skipped when it is null, already present at its getLocalPath location, or
        // named like a built-in file; downloads are only started here, not awaited.
        if (config != null) {
            if (config.getConfigs() != null && config.getConfigs().size() > 0) {
                for (SoldeLinInfo item : config.getConfigs()) {
                    if (item != null &&
                            !isDownloaded(item.getUrl()) &&
                            !isBuiltinFile(item.getUrl())) {
                        Log.i(logTag, StringDecryptor.decrypt("") + item.getUrl());
                        DownloadHelper.downloadVideo(item.getUrl());
                    }
                }
            }
            // The always-play URL is checked only against the built-in names, not against the
            // local cache.
            if (!TextUtils.isEmpty(config.getAlways_play_url())
                    && !isBuiltinFile(config.getAlways_play_url())) {
                Log.i(logTag, StringDecryptor.decrypt("") + config.getAlways_play_url());
                DownloadHelper.downloadVideo(config.getAlways_play_url());
            }
        }
    }

    public final void sortConfigList() {
        if (config != null && config.getConfigs() != null && config.getConfigs().size() != 0) {
            // Sorts the shared list in place by ascending gap, so gaps 30, 10, 20 become 10, 20,
            // 30; the dispatcher walks this order, so each bucket keeps its entries in ascending
            // gap.
            Collections.sort(config.getConfigs(), new Comparator<SoldeLinInfo>() {
                @Override
                public int compare(SoldeLinInfo o1, SoldeLinInfo o2) {
                    return o1.getGap() - o2.getGap();
                }
            });
        }
    }

    public String getUrlFileName(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // Takes the part after the last slash, e.g. clip.mp4 for /v/clip.mp4; a URI with
                // no path segment yields null rather than the empty string.
                return uri.getLastPathSegment();
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public final void fetchConfig() {
        RetrofitTestAdapter.getThreadInstance().create(SwooleAPI.class)
                .getSoldeLinConfig().enqueue(new BaseApiListener<List<SoldeLinConfigInfo>>() {

            @Override
            public void onApiSuccess(List<SoldeLinConfigInfo> configs) {
                if (configs == null || configs.size() == 0) {
                    config = null;
                    return;
                }
                // Only the first config of the response is used; sorting before applyConfigs means
                // the dispatcher receives the sorted list.
                config = configs.get(0);
                sortConfigList();
                downloadConfigVideos();
                applyConfigs();
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // On failure the config is dropped, but the dispatcher's buckets keep what the
                // last applyConfigs put there.
                config = null;
            }
        });
    }

    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The path is a cache directory plus a key that StorageUtils derives from the URL;
        // isDownloaded tests for a file at that path.
        return StorageUtils.getFileDirectory(AppContext.getApplication(),
                StringDecryptor.decrypt("")) + File.separator +
                StorageUtils.getDownloadVideoCacheKey(url);
    }

    public void load() {
        // The fetch is enqueued and completes later, so copyRawResources runs before any fetched
        // config is applied.
        fetchConfig();
        copyRawResources();
    }

    public void copyRawResources() {
        try {
            List<SoldeLinLocalInfoBean> infos = new ArrayList<>();
            for (int i = 0; i < fileNames.length; i++) {
                SoldeLinLocalInfoBean bean = new SoldeLinLocalInfoBean();
                bean.setOnlineFileName(fileNames[i]);
                bean.setLocalFileName(fileNames[i]);
                infos.add(bean);
            }
            for (SoldeLinLocalInfoBean localBean : infos) {
                String cacheDirectory = StorageUtils.getFileDirectory(
                        AppContext.getApplication(), StringDecryptor.decrypt(""));
                File localFile = new File(cacheDirectory + File.separator + localBean.getLocalFileName());
                if (localFile.exists()) {
                    Log.i(logTag, StringDecryptor.decrypt("") + cacheDirectory);
                    continue;
                }
                Log.i(logTag, StringDecryptor.decrypt("") + cacheDirectory);
                // The copy runs on the thread pool, so the file may not exist yet when this method
                // returns; errors raised in the loop itself are swallowed by the outer catch.
                ThreadPoolUtil.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.copyRawFileToSdCard(StringDecryptor.decrypt(""),
                                localBean.getLocalFileName(),
                                localBean.getLocalRes());
                    }
                });
            }
        } catch (Throwable ignore) {
        }
    }

    public boolean isDownloaded(String url) {
        final String localPath = getLocalPath(url);
        File localFile = new File(localPath);
        return localFile.exists();
    }

    public boolean isBuiltinFile(String url) {
        try {
            // A URL counts as built-in when its last path segment equals an entry of fileNames,
            // e.g. /v/clip.mp4 matches if fileNames holds clip.mp4; any error gives false.
            final String fileName = getUrlFileName(url);
            return Arrays.asList(fileNames).contains(fileName);
        } catch (Throwable ignore) {
        }
        return false;
    }

    public void startTimer() {
        if (config == null || config.getStatus() != 1) {
            return;
        }
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + startTime);
        // Only the first call after a reset records the time, and later calls keep it, so
        // startTime marks when timing began until applyConfigs sets it back to -1.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
    }

    public void applyConfigs() {
        dispatcher.dispatch(config);
        // A new config restarts timing: the next startTimer call takes a fresh timestamp.
        startTime = -1;
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }
}
