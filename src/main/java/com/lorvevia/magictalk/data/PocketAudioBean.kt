/*
 * Holds a viewType and a type along with an optional title, an AudioModel or purchased album info,
 * where each optional part defaults to null and every field can be reassigned.
 */
package com.lorvevia.magictalk.data

import com.lorvevia.magictalk.data.audio.AudioModel

data class PocketAudioBean(
    var viewType: Int,
    var type: Int,
    var pocketTitleBean: PocketTitleBean? = null,
    var audioModel: AudioModel? = null,
    var purchasedAlbumInfo: PurchasedAlbumInfo? = null
)
