/*
 * Plain holder for the device section of a log tag. Seven public strings are set once by the
 * constructor and can be read or replaced afterwards.
 */
package com.lorvevia.magictalk.util.xlog.model;

/** 对应标签中的 device */
public class LogDeviceModel {
   /** 友盟设备id */
    public String umengId;
    /** 设备id */
    public String deviceId;
    /**  app版本  */
    public String appVersion;
    /** rom */
    public String romName;
    /** 厂商系统版本 */
    public String romVersion;
    /** 系统版本 */
    public String osVersion;
    /** 设备机型 */
    public String model;

    /**
     * All seven parameters are Strings assigned in the order given, so swapped arguments at a call
     * site still compile. Null or empty values are stored unchecked.
     */
    public LogDeviceModel(String umengId, String deviceId, String appVersion, String romName, String romVersion, String osVersion,
                          String model) {
        this.umengId = umengId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.romName = romName;
        this.romVersion = romVersion;
        this.osVersion = osVersion;
        this.model = model;
    }
}
