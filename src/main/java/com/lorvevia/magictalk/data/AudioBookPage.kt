/*
 * Describes one page of an audio book: its background image and audio, its font styling, its
 * content box sizes kept as strings, and its text lines. contentText joins the lines on first read
 * and then caches them.
 */
package com.lorvevia.magictalk.data

import app.StringDecryptor

data class AudioBookPage(
    val title: String,
    val bg_image: String,
    val bg_audio: String,
    val font_color: String,
    val font_size: String,
    val content_left: String,
    val content_top: String,
    val content_width: String,
    val content_height: String,
    val bg_image_org_width: String,
    val bg_image_org_height: String,
    val content: List<String>,
) {
    var contentText: String? = null
        get() {
            // Setting contentText to null makes the next read build it again from content.
            if (field == null) {
                field = if (content.isEmpty()) {
                    ""
                } else {
                    StringBuilder().apply {
                        // Every line, even the last one, is followed by the decrypted separator
                        // string.
                        content.forEach {
                            this.append(it)
                            this.append(StringDecryptor.decrypt(""))
                        }
                    }.toString()
                }
            }
            return field
        }

}
