/*
 * Downloads a file through Android's DownloadManager and installs it as an APK when that download
 * finishes, reporting each stage to an optional AdDownloadInstallCallback. startDownload either
 * hands the URL to a browser, when the download_packageName package is disabled, or enqueues a
 * request and registers a DownLoadCompleteReceiver that holds the returned id. When a completion
 * broadcast carries that same id, the receiver calls installApp, which looks up the stored file
 * location and passes its path to Utility.installAPK. onDestroy unregisters the latest receiver
 * and clears the download subfolder, so it belongs after the download work is over.
 */
package com.lorvevia.magictalk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.lorvevia.magictalk.base.AdDownloadInstallCallback;

import app.StringDecryptor;
import ad.config.MarketAdHandler;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadManagerUtils {
    /**
     * getManager reads this weak holder; because getInstance also stores the result in the strong
     * static instance field, the object stays reachable and this reference does not clear while
     * that field is set.
     */
    private static WeakReference<DownloadManagerUtils> WeakReferenceInstance;
    private static final String download_packageName = StringDecryptor.decrypt("");
    private static final String sub_dir = StringDecryptor.decrypt("");
    /**
     * Holds only the receiver created by the most recent startDownload call; this is the one
     * onDestroy unregisters.
     */
    private DownLoadCompleteReceiver receiver;
    private static DownloadManagerUtils instance = null;
    private Context context;
    private AdDownloadInstallCallback adDownloadInstallCallback;

    /**
     * Picks the internal files directory only when external storage is both not in the expected
     * state and removable; in every other case it uses the app's external files directory plus
     * sub_dir, the same test and folder that startDownload and onDestroy use.
     */
    private String getFilesPath(Context context) {
        String res = "";
        if (!StringDecryptor.decrypt("").equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) {
            res = context.getFilesDir().getPath();
        } else {
            res = context.getExternalFilesDir(null).getPath() + sub_dir;
        }
        return res;
    }

    /**
     * Creates the shared instance lazily under the class lock; the second null check stops two
     * threads that both saw null from each building one.
     */
    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (instance == null) {
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the weakly held instance if it is still alive, otherwise creates a new one and wraps
     * it.
     */
    private static DownloadManagerUtils getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new DownloadManagerUtils());
        }
        return WeakReferenceInstance.get();
    }

    private void installApp(Context context, long id) {
        // -1 is the receiver's default id and the fallback for a missing extra, so no install is
        // attempted for it.
        if (id == -1) {
            return;
        }
        // Any failure is swallowed, so a caller can see onInstallStart with no matching
        // onInstallComplete; the same happens when no row matches or the stored path is empty.
        try {
            if (adDownloadInstallCallback != null) {
                adDownloadInstallCallback.onInstallStart();
            }
            DownloadManager dManager = (DownloadManager) context.getSystemService(StringDecryptor.decrypt(""));
            Cursor c = dManager.query(new DownloadManager.Query().setFilterById(id));
            if (c != null && c.moveToFirst()) {
                // The column holds a URI string, and only its path part is handed to the
                // installer.
                String fileUri = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
                String path = Uri.parse(fileUri).getPath();
                c.close();
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Utility.installAPK(context, path);
                if (adDownloadInstallCallback != null) {
                    adDownloadInstallCallback.onInstallComplete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Filters tasks by the given status value, reads five columns from every matching row, then
     * closes the cursor.
     */
    private void queryDownTask(DownloadManager dManager, int ed_status) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(ed_status);
        Cursor c = dManager.query(query);
        while (c.moveToNext()) {
            String title = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
            String status = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
            String fileName = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
            String reason = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
            String finalTitle = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
        }
        c.close();
    }

    public void clearCurrentTask(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringDecryptor.decrypt(""));
        // 清除该下载任务
        try {
            // remove cancels the task if it is running and deletes any partial or complete file;
            // an IllegalArgumentException is ignored.
            int result = downloadManager.remove(id);
        } catch (IllegalArgumentException e) {
        }
    }

    public AdDownloadInstallCallback getAdDownloadInstallCallback() {
        return adDownloadInstallCallback;
    }

    public void onDestroy(Context context) {
        // Unregistering and the folder cleanup share one try, so if unregisterReceiver throws, for
        // example for a receiver that is no longer registered, the subfolder is not cleared and
        // the error is silent.
        try {
            if (context != null) {
                if (null != receiver) {
                    context.unregisterReceiver(receiver);
                }
                if (StringDecryptor.decrypt("").equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) {
                    String path = context.getExternalFilesDir(null).getPath() + sub_dir;
                    File file = new File(path);
                    // Deletes the contents of the external download subfolder, the same folder
                    // getFilesPath returns in that storage case.
                    FileUtil.deleteFolderChildren(file);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setAdDownloadInstallCallback(AdDownloadInstallCallback adDownloadInstallCallback) {
        this.adDownloadInstallCallback = adDownloadInstallCallback;
    }

    public long startDownload(Context context, String url, String title) {
        this.context = context;
        try {
            // The result is the DownloadManager id of the enqueued request, or 0 both when the
            // browser fallback is taken and when any step throws, so a caller cannot tell those
            // two cases apart by the value.
            long result = 0;
            int pkgStatus = context.getPackageManager().getApplicationEnabledSetting(download_packageName);
            // Any of the three disabled states sends the URL to a browser instead and leaves
            // result at 0.
            if (pkgStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || pkgStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || pkgStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // 系统下载服务被禁用时，改为直接打开下载链接
                MarketAdHandler.getInstance().openBrowser(url);
            } else {
                ToastUtils.showLong(StringDecryptor.decrypt(""));
                if (adDownloadInstallCallback != null) {
                    adDownloadInstallCallback.onDownloadStart();
                }

                /**注册广播接收者，监听下载状态*/
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecryptor.decrypt(""));
                filter.addAction(StringDecryptor.decrypt(""));
                // A fresh receiver is created and registered on each call, and it replaces the
                // field.
                receiver = new DownLoadCompleteReceiver();
                context.registerReceiver(receiver, filter);

                //创建下载任务
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringDecryptor.decrypt(""));

                if (TextUtils.isEmpty(title)) {
                    title = StringDecryptor.decrypt("");
                }
                //获得文件名
                String fileName = url.substring(url.lastIndexOf(StringDecryptor.decrypt("")) + 1);

                if (StringDecryptor.decrypt("").equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) {
                    String path = context.getExternalFilesDir(null).getPath() + sub_dir;
                    // Removes any earlier file of the same name from the subfolder before the new
                    // download starts.
                    FileUtil.deleteFile(path + fileName);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    // Installs a VM policy built with no detections, which replaces any VM policy
                    // set earlier and so turns off StrictMode VM checks such as the file URI
                    // exposure check Android applies from N onward.
                    StrictMode.setVmPolicy(builder.build());
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                //设置在通知栏是否显示下载通知(下载进度), 有 3 个值可选:
                //VISIBILITY_VISIBLE:                   下载过程中可见, 下载完后自动消失 (默认)
                //VISIBILITY_VISIBLE_NOTIFY_COMPLETED:  下载过程中和下载完成后均可见
                //VISIBILITY_HIDDEN:                    始终不显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(title);
                request.setDescription(StringDecryptor.decrypt(""));
                // 设置是否允许漫游
                request.setAllowedOverRoaming(false);

                //在 Android 7.0  版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 是否允许在设备空闲时下载
                    request.setRequiresDeviceIdle(false);
                    // 是否允许在充电时下载
                    request.setRequiresCharging(false);
                }

                // Without this destination, DownloadManager stores the file in its own default
                // location.
                if (StringDecryptor.decrypt("").equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) {
                    //初始化文件存储路径
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // 兼容 3.0 及以上版本手机生效
                    // 设置文件为本地文件可扫描
                    request.allowScanningByMediaScanner();
                }

                // 获取 downloadID
                result = downloadManager.enqueue(request);
                // Storing the id lets the receiver ignore completion broadcasts for other
                // downloads; until this line runs, downloadId stays -1 and no completion is
                // matched.
                receiver.downloadId = result;
            }

            return result;


        } catch (Exception e) {

        }

        return 0;
    }

    // 接收下载状态变化的广播
    public class DownLoadCompleteReceiver extends BroadcastReceiver {

        /**
         * Volatile because startDownload writes it and onReceive reads it, and these can run on
         * different threads.
         */
        private volatile long downloadId = -1;

        private DownLoadCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // onDownloadComplete fires for every completion broadcast received, before the id
                // is compared, so it can also fire for other downloads; only a matching id leads
                // to installApp.
                if (intent.getAction().equals(StringDecryptor.decrypt(""))) { // 下载完成
                    if (adDownloadInstallCallback != null) {
                        adDownloadInstallCallback.onDownloadComplete();
                    }
                    long id = intent.getLongExtra(StringDecryptor.decrypt(""), -1);

                    if (id != -1 && id == downloadId) {
                        installApp(context, id);
                    }
                } else if (intent.getAction().equals(StringDecryptor.decrypt(""))) { // 点击下载通知
                    // For the second action, it starts an activity using an action intent built
                    // from a fixed string.
                    context.startActivity(new Intent(StringDecryptor.decrypt("")));
                }
            } catch (Exception e) {

            }
        }
    }

}
