/*
 * Holds the home section that audio or video was opened from; it starts at BBK.
 */
package com.lorvevia.magictalk.statistics;

/**
 * 音视频来源上报：当前所在的首页栏目。
 */
public class AVSourceReport {

    public enum PAGE {
        BBK, BBT, BBX, MINE, ANIMATED_STAR
    }

    private PAGE page = PAGE.BBK;

    public PAGE getPage() {
        return page;
    }
}
