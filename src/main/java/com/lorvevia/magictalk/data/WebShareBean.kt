/*
 * Holds six nullable, mutable strings that describe a shared web item; toString interleaves them
 * with decrypted text pieces, and any null field prints as "null".
 */
package com.lorvevia.magictalk.data

import app.StringDecryptor

data class WebShareBean(
    var url: String?,
    var title: String?,
    var content: String?,
    var icon: String?,
    var source: String?,
    var momentTitle: String?
) {
    override fun toString(): String {
        return "${StringDecryptor.decrypt("")}$url${StringDecryptor.decrypt("")}$title${StringDecryptor.decrypt("")}$content${StringDecryptor.decrypt("")}$icon${StringDecryptor.decrypt("")}$source${StringDecryptor.decrypt("")}$momentTitle)"
    }
}
