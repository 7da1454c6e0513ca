/*
 * Holds an album's id, name and two cover strings for its unselected and selected states; toString
 * joins them with decrypted text pieces.
 */
package com.lorvevia.magictalk.data.video

import app.StringDecryptor

data class SongAlbumBean(
    var album_id: Int?,
    var name: String?,
    var cover_unselect: String?,
    var cover_selected: String?
) {
    override fun toString(): String {
        return "${StringDecryptor.decrypt("")}$album_id${StringDecryptor.decrypt("")}$name${StringDecryptor.decrypt("")}$cover_unselect${StringDecryptor.decrypt("")}$cover_selected)"
    }

}
