/*
 * Flat public-field holder for a header area, with fields named for images, background and card
 * colors, target types, action links, audio, and video urls and ids. Every field is a String, so
 * colors and types arrive as text and any parsing happens wherever they are read. There are no
 * methods or defaults, so any field left unset stays null.
 */
package com.lorvevia.magictalk.data.goods;

public class TakeGoodsAlbumHeaderModule {

    public String bottom_button_ae;

    public String bottom_button_image;

    //底部图片带数字url
    public String v5_bottom_button_image_with_number;

    //底部图片url
    public String v5_bottom_button_image;

    public String v5_h5_head_image_target_type;

    public String v5_h5_head_image_action_link;

    public String v5_home_audio;

    //分割线图片
    public String wish_segment_image;

    public String wish_home_title;

    //顶部大图
    public String wish_list_head_image;

    public String wish_list_head_image_target_type;

    //顶部大图连接地址
    public String wish_list_head_image_action_link;

    public String wish_list_head_background_image;

    public String wish_background_color;

    public String wish_card_background_color;

    public String wish_list_head_image_border;

    public String wish_list_audio;

    public String v6_wish_list_head_video_url;

    public String v6_wish_list_head_video_id;

    public String v6_wish_list_head_image_bg;

    public String v6_wish_list_head_image;

    //遮罩图
    public String mask_layer_image;

}
