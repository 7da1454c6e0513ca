/*
 * Bundles a share's title, content, image URL and link URL, all non-null strings.
 */
package com.lorvevia.magictalk.data.web

data class ShareData(
    var title: String,
    var content: String,
    var imageURL: String,
    var linkURL: String
)
