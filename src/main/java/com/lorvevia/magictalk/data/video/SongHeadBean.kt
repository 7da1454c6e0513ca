/*
 * Holds a header item with title, cover and scheme fields plus an optional array of scheme data,
 * with a check for an allocated but empty array.
 */
package com.lorvevia.magictalk.data.video

import app.StringDecryptor

import java.util.Arrays

data class SongHeadBean(
    var id: Int?,
    var title: String?,
    var cover: String?,
    var scheme: String?,
    var scheme_id: String?,
    var scheme_data: Array<String>?
) {


    /**
     * True only for a non-null array of length zero; a null array gives false, and so does an
     * array of two items.
     */
    fun isSchemeDataEmpty(): Boolean {
        return scheme_data != null && scheme_data?.size == 0
    }

    override fun toString(): String {
        return "${StringDecryptor.decrypt("")}$id${StringDecryptor.decrypt("")}$title${StringDecryptor.decrypt("")}$cover${StringDecryptor.decrypt("")}$scheme${StringDecryptor.decrypt("")}$scheme_id${StringDecryptor.decrypt("")}${
            Arrays.toString(
                scheme_data
            )
        })"
    }


}
