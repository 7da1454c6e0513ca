/*
 * Holds a title, two drawable resource IDs defaulting to 0, and a showAll flag.
 */
package com.lorvevia.magictalk.data

import androidx.annotation.DrawableRes

data class PocketTitleBean(
        var title: String,
        @DrawableRes var iconRes: Int = 0,
        @DrawableRes var emptyImgRes: Int = 0,
        var showAll: Boolean = false,
)
