/*
 * Bundles whichever of a video, album item, header list or header settings applies to one entry,
 * along with layout values such as type, header height, colors and position, which have no
 * defaults.
 */
package com.lorvevia.magictalk.data.goods;

import android.graphics.Bitmap;

import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

public class TakeGoodsModel {
    public VideoModel videoModel;

    public TakeGoodsAlbumModule takeGoodsAlbumModule;
    public List<TakeGoodsAlbumHeaderListModule> takeGoodsAlbumHeaderListModule;

    public TakeGoodsAlbumHeaderModule takeGoodsAlbumHeaderModule;

    public int type;

    public int headerHeight;

    public String cardBgColor;

    //顶部bg
    public String headerBgColor;
    /**
     * Holds a Bitmap object itself, not a url, so each instance keeps that image in memory while
     * it is referenced.
     */
    public Bitmap headerBg;
    public int position;
}
