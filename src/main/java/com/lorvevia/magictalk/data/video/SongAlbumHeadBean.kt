/*
 * Groups a header id, name and background cover with its list of SongAlbumBean entries.
 */
package com.lorvevia.magictalk.data.video

import app.StringDecryptor

data class SongAlbumHeadBean(
    var id: Int?,
    var name: String?,
    var bg_cover: String?,
    var albums: ArrayList<SongAlbumBean>
) {
    override fun toString(): String {
        // $albums uses ArrayList's toString, which prints each SongAlbumBean through its own
        // toString.
        return "${StringDecryptor.decrypt("")}$id${StringDecryptor.decrypt("")}$name${StringDecryptor.decrypt("")}$bg_cover${StringDecryptor.decrypt("")}$albums)"
    }

}
