/*
 * Holds three mutable Int values, one each for the home, video and audio tabs.
 */
package com.lorvevia.magictalk.data

data class HomeHistoryBean(
    var homeTab: Int,
    var videoTab: Int,
    var audioTab: Int
)
