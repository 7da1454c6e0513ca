/*
 * Lazily created, process-wide singleton that holds one AVSourceReport for callers to share.
 */
package com.lorvevia.magictalk.statistics;

public class SourceManager {

    public static SourceManager sourceManager;

    private AVSourceReport report;

    private SourceManager() {
        report = new AVSourceReport();
    }

    public static SourceManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sourceManager == null) {
            synchronized (SourceManager.class) {
                if (sourceManager == null) {
                    sourceManager = new SourceManager();
                }
            }
        }
        return sourceManager;
    }

    public AVSourceReport getReport() {
        return report;
    }

}
