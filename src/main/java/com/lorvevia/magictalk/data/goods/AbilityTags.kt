/*
 * Describes a tag by id, name and colour string, turning the colour into an int lazily on first
 * read and caching it.
 */
package com.lorvevia.magictalk.data.goods

import app.StringDecryptor

import app.ui.color.util.ColorParser

data class AbilityTags(
    val id: Int,
    val name: String,
    val color: String
) {
    val realColor: Int by lazy {
        try {
            ColorParser.parseColor(color)
        } catch (e: Exception) {
            // Any parse failure yields a fixed opaque grey; toInt keeps the ARGB bits, so the
            // stored int is negative.
            0xFFCCCCCC.toInt()
        }
    }

    override fun toString(): String {
        return "${StringDecryptor.decrypt("")}$id${StringDecryptor.decrypt("")}$name${StringDecryptor.decrypt("")}$color)"
    }
}
