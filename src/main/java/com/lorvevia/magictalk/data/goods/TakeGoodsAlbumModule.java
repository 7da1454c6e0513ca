/*
 * Public-field record for one content item. It combines text, images, an int type, a link with a
 * String target type, two tag lists and an attached VideoModel. The lists and the model stay null
 * unless something fills them.
 */
package com.lorvevia.magictalk.data.goods;

import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

public class TakeGoodsAlbumModule {

    //内容id
    public String id;

    //概要
    public String description;

    public int type;

    public String icon;

    //跳转地址
    public String action_link;

    //物品图片
    public String image;

    //目标类型
    public String target_type;

    //物品名字
    public String name;

    public String age_tag;

    //视频封面
    public String video_image;

    //tag
    public List<String> tags;

    public List<AbilityTags> ability_tags;

    public VideoModel video_model;

}
