/*
 * A Glide URL model whose equality and hash depend only on its cache key, so two instances with
 * the same key but different headers count as equal.
 */
package com.lorvevia.magictalk.util

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import java.net.URL

class ImageGlideUrl : GlideUrl {

    private var mHashCode: Int = 0

    constructor(url: String) : super(url)

    constructor(url: URL) : super(url)

    constructor(url: URL, headers: Headers) : super(url, headers)

    constructor(url: String, headers: Headers) : super(url, headers)

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is GlideUrl) return false
        return (cacheKey == other.cacheKey)
    }

    /**
     * 0 marks the hash as not yet computed, so a cache key that hashes to 0 is recomputed on each
     * call.
     */
    override fun hashCode(): Int {
        if (mHashCode == 0) {
            mHashCode = cacheKey.hashCode()
        }
        return mHashCode
    }
}
