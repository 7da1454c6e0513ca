/*
 * Groups the six resource ids of one lyric-view color theme (background, bottom color, view color,
 * two sized view backgrounds and an arrow drawable). The annotations let lint flag a wrong
 * resource kind passed to the constructor.
 */
package com.lorvevia.magictalk.view.style

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.StringDecryptor

data class LrcStyle(
        @DrawableRes
        val resBg: Int,
        @ColorRes
        val resBottomColor: Int,
        @ColorRes
        val resViewColor: Int,
        @DrawableRes
        val resViewBg16: Int,
        @DrawableRes
        val resViewBg32: Int,
        @DrawableRes
        val resViewBgArrow: Int
) {

    /**
     * Joins each field after a StringDecryptor string, in declaration order, and ends with ')'.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("") + resBg +
                StringDecryptor.decrypt("") + resBottomColor +
                StringDecryptor.decrypt("") + resViewColor +
                StringDecryptor.decrypt("") + resViewBg16 +
                StringDecryptor.decrypt("") + resViewBg32 +
                StringDecryptor.decrypt("") + resViewBgArrow +
                ')'
    }
}
