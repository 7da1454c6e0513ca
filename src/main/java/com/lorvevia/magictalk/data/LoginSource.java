/*
 * Defines string constants that tag where a login or purchase flow starts, such as buying
 * membership, the parent centre, paid audio or video, blocking content, gift codes, several
 * dialogs, karaoke and chat. Every value is produced once, during class initialisation, by passing
 * an encoded literal to StringDecryptor.decrypt. Callers compare or send the returned strings, not
 * the literals.
 */
package com.lorvevia.magictalk.data;

import app.StringDecryptor;

public class LoginSource {
    /**
     * These are not compile-time constants, because each value comes from a method call. They
     * cannot be used as switch case labels or annotation values, and other classes read the field
     * at run time instead of inlining it.
     */
    public static final String BUY_VIP_LOGIN = StringDecryptor.decrypt("VA==");//购买会员-登录

    public static final String BUY_VIP_WECHAT_PAY = StringDecryptor.decrypt("Vw==");

    public static final String PARENT_CENTER_LOGIN = StringDecryptor.decrypt("Vg==");//家长中心-登录

    public static final String PARENT_CENTER_SHIELD = StringDecryptor.decrypt("UQ==");//家长设置-屏蔽

    public static final String PAY_VIDEO_ALBUM = StringDecryptor.decrypt("UA==");//购买视频专辑

    public static final String PAY_VIDEO = StringDecryptor.decrypt("Uw==");//购买视频

    public static final String PAY_AUDIO_ALBUM = StringDecryptor.decrypt("Ug==");//购买音频专辑

    public static final String PAY_AUDIO = StringDecryptor.decrypt("XQ==");//购买音频

    public static final String PLAY_SHIELD = StringDecryptor.decrypt("XA==");//播放-屏蔽

    public static final String PARENT_CENTER_GIFT_CODE = StringDecryptor.decrypt("VFc=");//家长中心-礼包兑换码

    public static final String PLAY_SAFE_ADD_TO_SHIELD = StringDecryptor.decrypt("VFY=");//安全中心内加入黑名单

    public static final String BBK_VIP_CARD = StringDecryptor.decrypt("VFQ=");

    public static final String BUY_VIP_ACTIVE = StringDecryptor.decrypt("VFM=");

    public static final String PARENT_DIALOG = StringDecryptor.decrypt("VFI=");

    public static final String VIP_BACK_DIALOG = StringDecryptor.decrypt("VFE=");

    public static final String PLAYER_DLNA_DIALOG = StringDecryptor.decrypt("VFA=");

    public static final String AUDIO_SHIELD_DIALOG = StringDecryptor.decrypt("VF8=");//音频屏蔽弹窗

    public static final String PARENT_BANNER = StringDecryptor.decrypt("VF4=");


    public static final String KALA_TOGO_SONG = StringDecryptor.decrypt("V1Y=");

    public static final String KALA_WORK = StringDecryptor.decrypt("V1U=");

    public static final String KALA_ALL = StringDecryptor.decrypt("V1Q=");

    public static final String AICHAT_ALL = StringDecryptor.decrypt("V1M=");
}
