/*
 * Holds a data object whose suggestId string carries the log ID.
 */
package com.lorvevia.magictalk.util.xlog;

/**
 * LogSalvage logid的model
 */

public class LogSalvageJsModel {
    public LogSalvageData data;
    public class LogSalvageData{
        //logid
        public String suggestId;
    }
}
