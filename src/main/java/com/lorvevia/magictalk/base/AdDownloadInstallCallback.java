/*
 * Four no-argument callbacks: a start and a complete for download, and a start and a complete for
 * install.
 */
package com.lorvevia.magictalk.base;

/**
 * 广告应用下载、安装各阶段的回调
 */
public interface AdDownloadInstallCallback {
    void onDownloadStart();

    void onDownloadComplete();

    void onInstallStart();

    void onInstallComplete();
}
