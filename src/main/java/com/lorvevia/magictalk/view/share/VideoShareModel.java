/*
 * Plain holder for one share option: a type key, a display name and an icon drawable resource id,
 * which the view holder passes to setImageResource.
 */
package com.lorvevia.magictalk.view.share;

import app.StringDecryptor;

public class VideoShareModel
{
    /**
     * Constant type keys for the four share targets.
     */
    public static final String SHARE_TPYE_WEIXIN = StringDecryptor.decrypt("");
    public static final String SHARE_TPYE_WEIXIN_CIRCLE = StringDecryptor.decrypt("");
    public static final String SHARE_TPYE_QQ = StringDecryptor.decrypt("");
    public static final String SHARE_TPYE_COPY = StringDecryptor.decrypt("");

    public String type;//分享类型
    public String name;//名称
    public int img;//图标

    public VideoShareModel(String type, String name, int img)
    {
        super();
        this.type = type;
        this.name = name;
        this.img = img;
    }

}
