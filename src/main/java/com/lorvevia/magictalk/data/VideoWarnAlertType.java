/*
 * Has two choices whose constant names are lowercase, so name() gives "release" and "ban".
 */
package com.lorvevia.magictalk.data;

/**
 * 视频提醒弹窗的选择: 放行或屏蔽
 */
public enum VideoWarnAlertType {
    release,
    ban
}
