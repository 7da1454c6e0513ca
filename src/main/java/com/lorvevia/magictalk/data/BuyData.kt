/*
 * Carries one mutable Int, hasMedia, which callers may reassign after construction.
 */
package com.lorvevia.magictalk.data

data class BuyData(
    var hasMedia: Int
)
