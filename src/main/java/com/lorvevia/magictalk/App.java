/*
 * Application subclass that keeps itself in a static instance and runs startup in a fixed order in
 * onCreate. The order is WebView directory setup, AppContext registration and a global RxJava
 * error handler, then a gated block. That block loads a native library, pre-initializes
 * UMConfigure, records an init flag, runs Initialization.preInit and, once privacy is agreed, the
 * post-consent SDK setup, and registers the lifecycle tracker. Process checks compare the name
 * from getCurrentProcessName with a decrypted expected name. The main-thread Handler is created at
 * the end of onCreate, outside the gated block.
 */
package com.lorvevia.magictalk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.Initialization;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.SdkInitManagerUtil;
import com.umeng.commonsdk.UMConfigure;

import app.AppContext;
import app.AppLifecycleTracker;
import app.AppPreferences;
import app.Constants;
import app.StringDecryptor;
import app.report.ReportConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class App extends Application {

    public static App instance;
    public Handler mainHandler;

    public static boolean created;

    public Long startTime;

    /**
     * Matches this process's pid against the running-process list. It returns null when the system
     * service or the list is unavailable or no entry matches, so callers must accept null.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if called before onCreate has assigned instance.
     */
    public static App getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new NullPointerException(StringDecryptor.decrypt(""));
        }
    }

    /**
     * equals is called on the decrypted string, so a null process name yields false instead of
     * throwing.
     */
    public final boolean isMainProcess(Context context) {
        return StringDecryptor.decrypt("").equals(getCurrentProcessName(context));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate touches classes that may live in them.
        MultiDex.install(this);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public final boolean isPrivacyAgreed() {
        return AppPreferences.getInstance(this).isPrivacyAgreed();
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    // Gives each non-main process its own WebView data directory (Android P and later)
    public final void initWebViewDataDirectory() {
        try {
            // The suffix is set only after privacy consent. setDataDirectorySuffix throws if a
            // WebView was already used in this process, and the catch below swallows that and any
            // other exception.
            if (isPrivacyAgreed()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = getCurrentProcessName(this);
                    if (!StringDecryptor.decrypt("").equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // created and instance are set before the rest of onCreate, so later steps can reach the
        // application through getInstance.
        created = true;
        instance = this;
        initWebViewDataDirectory();
        AppContext.setApplication(this);
        // A global handler keeps undeliverable RxJava errors from reaching the default crash path.
        // They are only logged, with an empty message when the throwable or its message is null.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.d(StringDecryptor.decrypt(""), throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "");
            }
        });
        // Full initialization runs before privacy consent, or afterwards only in the main process
        if ((!isPrivacyAgreed()) || isMainProcess(this)) {
            ReportConfig.syncFlag = true;
            try {
                // A failure to load the native library is ignored, and startup continues without
                // it.
                System.loadLibrary(StringDecryptor.decrypt(""));
            } catch (RuntimeException | UnsatisfiedLinkError e) {
            }
            try {
                if (Constants.DEBUG) {
                    UMConfigure.setLogEnabled(true);
                }
                UMConfigure.preInit(this, ChannelUtil.getUmengAppKey(), ChannelUtil.getChannel());
            } catch (Exception ignored) {
            }
            // The init flag is stored before Initialization.preInit runs.
            AppPreferences.getInstance(AppContext.getApplication()).setInitFlag(1L);
            Initialization.preInit(this);
            // Before consent only the pre-init steps run, and afterPrivacyInit waits until
            // isPrivacyAgreed returns true.
            if (isPrivacyAgreed()) {
                SdkInitManagerUtil.getInstance().afterPrivacyInit(this);
            }
            AppLifecycleTracker tracker = AppLifecycleTracker.getInstance(this);
            registerActivityLifecycleCallbacks(tracker);
            // startTime marks the end of the gated startup work. It stays null in processes that
            // skip the block.
            startTime = System.currentTimeMillis();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
