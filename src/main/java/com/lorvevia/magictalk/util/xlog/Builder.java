/*
 * Gathers logging settings through chained setters, each returning this. init turns the path
 * settings into directories and then calls XLogHelper.checkAliveTimeFile. In this class, only the
 * two paths are read, by init; getLogPath and getMaxAliveTime expose two other values to outside
 * code. Call the setters before init, because init reads cachePath and logPath when it runs.
 */
package com.lorvevia.magictalk.util.xlog;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

/**
 * 日志系统的配置，init 时建好缓存与日志目录。
 */
public class Builder {

    private final Application app;
    private String tag;
    private boolean debug;
    private boolean consoleLogOpen;
    /**
     * Defaults to LEVEL_ALL if setLogLevel is never called. The other fields start as null, false
     * or 0.
     */
    private LogLevel logLevel = LogLevel.LEVEL_ALL;
    private String cachePath;
    private String logPath;
    private String namePreFix;
    private String pubKey;
    private int maxFileSize;
    private boolean oneFileEveryday;
    /**
     * Stored as given, with no range check, and read back through getMaxAliveTime.
     */
    private int maxAliveTime;

    public Builder(Application app) {
        this.app = app;
    }

    public Builder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Builder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Builder setConsoleLogOpen(boolean consoleLogOpen) {
        this.consoleLogOpen = consoleLogOpen;
        return this;
    }

    public Builder setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Builder setCachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public Builder setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public Builder setNamePreFix(String namePreFix) {
        this.namePreFix = namePreFix;
        return this;
    }

    public Builder setPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public Builder setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public Builder setOneFileEveryday(boolean oneFileEveryday) {
        this.oneFileEveryday = oneFileEveryday;
        return this;
    }

    public Builder setMaxAliveTime(int maxAliveTime) {
        this.maxAliveTime = maxAliveTime;
        return this;
    }

    public String getLogPath() {
        return logPath;
    }

    public int getMaxAliveTime() {
        return maxAliveTime;
    }

    /** 建好缓存与日志目录，并删掉超过保留天数的日志。 */
    public void init() {
        // A null or empty path skips creation. mkdirs results are not checked, so a directory that
        // cannot be made does not stop init.
        if (!TextUtils.isEmpty(cachePath)) {
            new File(cachePath).mkdirs();
        }
        if (!TextUtils.isEmpty(logPath)) {
            new File(logPath).mkdirs();
        }
        // Called after both directories have been attempted, whether or not mkdirs succeeded.
        XLogHelper.checkAliveTimeFile();
    }
}
