/*
 * Public-field record for one header entry: an id, image, from, position and name.
 */
package com.lorvevia.magictalk.data.goods;

public class TakeGoodsAlbumHeaderListModule {
    //触发事件的id
    public String id;

    //图片地址
    public String image;

    public String from;

    //图片位置
    public int position;

    //入口名称
    public String name;
}
