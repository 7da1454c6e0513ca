/*
 * Builds a random lyric-view color theme. Six parallel arrays hold the purple, yellow, green and
 * blue variants at indexes 0 to 3, and createLrcStyle reads all six at one shared index. The
 * returned LrcStyle therefore always takes every resource from a single color.
 */
package com.lorvevia.magictalk.view.style

import com.lorvevia.magictalk.R
import java.util.Random

object StyleUtil {

    /**
     * All six arrays must keep the same length and color order. To add a color, add it at the same
     * index in every array and raise the bound passed to nextInt.
     */
    private val resBg = intArrayOf(
            R.drawable.audio_player_bg_purple,
            R.drawable.audio_player_bg_yellow,
            R.drawable.audio_player_bg_green,
            R.drawable.audio_player_bg_blue)

    private val resBottomColor = intArrayOf(
            R.color.color_lrc_purple,
            R.color.color_lrc_yellow,
            R.color.color_lrc_green,
            R.color.color_lrc_blue)

    private val resViewColor = intArrayOf(
            R.color.color_lrc_view_purple,
            R.color.color_lrc_view_yellow,
            R.color.color_lrc_view_green,
            R.color.color_lrc_view_blue)

    private val resViewBg16 = intArrayOf(
            R.drawable.bg_lrc_view_purple_16,
            R.drawable.bg_lrc_view_yellow_16,
            R.drawable.bg_lrc_view_green_16,
            R.drawable.bg_lrc_view_blue_16)

    private val resViewBg32 = intArrayOf(
            R.drawable.bg_lrc_view_purple_32,
            R.drawable.bg_lrc_view_yellow_32,
            R.drawable.bg_lrc_view_green_32,
            R.drawable.bg_lrc_view_blue_32)

    private val resViewBgArrow = intArrayOf(
            R.drawable.bg_lrc_arrow_purple,
            R.drawable.bg_lrc_arrow_yellow,
            R.drawable.bg_lrc_arrow_green,
            R.drawable.bg_lrc_arrow_blue)

    fun createLrcStyle(): LrcStyle {
        // nextInt(4) returns 0 to 3, matching the array length. For example, 2 selects every green
        // resource. A new Random is created on each call.
        val nextInt = Random().nextInt(4)
        return LrcStyle(
                resBg[nextInt],
                resBottomColor[nextInt],
                resViewColor[nextInt],
                resViewBg16[nextInt],
                resViewBg32[nextInt],
                resViewBgArrow[nextInt]
        )
    }
}
