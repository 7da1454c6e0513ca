/*
 * Plain holder for the video_error section of a log tag. It records the network state, player,
 * video url and id, error code and message, and decoder details as strings.
 */
package com.lorvevia.magictalk.util.xlog.model;

/** 对应标签中的 video_error */
public class LogVideoErrorModel {
    /** 当前视频播放出错的网络状态 */
    public String netStatus;
    /** 播放器 */
    public String playerName;
    /** 当前播放的视频地址 */
    public String url;
    /**  当前视频id  */
    public String id;
    /**错误码 */
    public String errCode;
    /**错误码描述 */
    public String errMsg;
    /** 解码错误信息 */
    public String ecoder;

    /**
     * Assigns the seven Strings in parameter order with no validation, so a null url or error code
     * is stored as given.
     */
    public LogVideoErrorModel(String netStatus, String playerName, String url, String id, String errCode, String errMsg, String ecoder) {
        this.netStatus = netStatus;
        this.playerName = playerName;
        this.url = url;
        this.id = id;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.ecoder = ecoder;
    }
}
