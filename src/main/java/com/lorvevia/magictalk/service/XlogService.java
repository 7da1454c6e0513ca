/*
 * Intent service that acts on a request carrying a non-empty string under LOG_EXTRA_KEY. It writes
 * a device description to the xlog log, flushes it, and then asks the file API for an upload token
 * without login. When the token arrives, it zips the log directory. The intent is handled on the
 * IntentService worker thread, while the token request completes later through a Retrofit
 * callback. Exceptions and API failures are caught and dropped.
 */
package com.lorvevia.magictalk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.FileAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.UpLoadTokenInfoNoLoginModel;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.Rom;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.Zip4jUtil;
import com.lorvevia.magictalk.util.xlog.XLogHelper;
import com.lorvevia.magictalk.util.xlog.model.LogDeviceModel;
import com.umeng.commonsdk.UMConfigure;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;

public class XlogService extends IntentService {

    /**
     * Key of the string extra that triggers the log work; senders must put a non-empty value under
     * it.
     */
    public static final String LOG_EXTRA_KEY = StringDecryptor.decrypt("");

    public XlogService() {
        // IntentService takes a name for its worker thread through this constructor.
        super(StringDecryptor.decrypt(""));
    }

    /**
     * Gathers the analytics UMID, device id, a preset value, ROM name and version, OS version and
     * model into one LogDeviceModel. It writes that model as JSON at info level, so the device
     * details land in the same log that is later zipped.
     */
    public final void logDeviceInfo() {
        String umidString = UMConfigure.getUMIDString(AppContext.getApplication());
        String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
        String presetValue = StringDecryptor.decrypt("");
        String name = Rom.getName();
        String version = Rom.getVersion();
        String osVersion = DeviceUtils.getOSVersion();
        String model = DeviceUtils.getDeviceModel();
        LogDeviceModel deviceModel = new LogDeviceModel(umidString, deviceId, presetValue, name, version, osVersion, model);
        String json = JSONUtil.toJSON(deviceModel);
        XLogHelper.i(json);
    }

    public final void compressLogs(final String extra, final UpLoadTokenInfoNoLoginModel model) {
        try {
            // A missing model or an empty token stops the upload path before any file work is
            // done.
            if (model == null || TextUtils.isEmpty(model.getToken())) {
                return;
            }
            String logPath = XLogHelper.getLogPath(AppContext.getApplication());
            // Prefixing the name with the current time in milliseconds gives each archive a
            // different name on each run.
            String zipName = System.currentTimeMillis() + StringDecryptor.decrypt("");
            String zipPath = XLogHelper.getLogZipPath(AppContext.getApplication()) + File.separator + zipName;
            String.format(StringDecryptor.decrypt(""), TimeUtils.format(System.currentTimeMillis(), StringDecryptor.decrypt("")), zipName);
            // Zips the whole log directory into the zip directory under the timestamped name.
            Zip4jUtil.compressZip4j(logPath, zipPath, StringDecryptor.decrypt(""));
        } catch (Exception ex) {
        }
    }

    public final void requestUploadToken(final String extra) {
        // enqueue returns at once and the callback runs later, possibly after onHandleIntent has
        // already returned.
        FileAPI api = RetrofitAdapter.getThreadInstance().create(FileAPI.class);
        api.getFileUpTokenNoLogin(StringDecryptor.decrypt(""))
                .enqueue(new BaseApiListener<UpLoadTokenInfoNoLoginModel>() {
                    @Override
                    public void onApiSuccess(UpLoadTokenInfoNoLoginModel model) {
                        // Compression starts only after a token response; compressLogs itself
                        // decides whether the model is usable.
                        compressLogs(extra, model);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The IntentService contract allows a null intent, which is ignored here.
        if (intent == null) return;
        try {
            if (intent.hasExtra(LOG_EXTRA_KEY)) {
                String extra = intent.getStringExtra(LOG_EXTRA_KEY);
                if (TextUtils.isEmpty(extra)) {
                    return;
                }
                logDeviceInfo();
                // Flushing after writing the device info puts that entry into the log files before
                // they are zipped.
                XLogHelper.flush();
                requestUploadToken(extra);
            }
        } catch (Exception ex) {
        }
    }
}
