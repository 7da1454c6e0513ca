/*
 * Wraps a read-only list of AudioBookModel items with a count.
 */
package com.lorvevia.magictalk.data

data class AudioBookResp(
    val data: List<AudioBookModel>,
    val count: Int
)
