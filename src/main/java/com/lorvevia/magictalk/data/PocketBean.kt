/*
 * Holds one item: viewType and type must be given, while each payload field is nullable and
 * defaults to null.
 */
package com.lorvevia.magictalk.data

import com.lorvevia.magictalk.data.video.VideoModel

data class PocketBean(
    var viewType: Int,
    var type: Int,
    var pocketTitleBean: PocketTitleBean? = null,
    var album: Album? = null,
    var albumExtra: AlbumExtra? = null,
    var purchasedAlbumInfo: PurchasedAlbumInfo? = null,
    var videoModel: VideoModel? = null,
)
