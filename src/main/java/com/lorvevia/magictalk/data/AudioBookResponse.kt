/*
 * Wraps a mutable ArrayList of AudioBookModel items with a count that defaults to zero.
 */
package com.lorvevia.magictalk.data

data class AudioBookResponse(
    val data: ArrayList<AudioBookModel>,
    val count: Int = 0
)
