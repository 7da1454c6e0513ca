/*
 * Holds one nullable string, bg_melody, as the entire book configuration.
 */
package com.lorvevia.magictalk.data

data class BookConfig(val bg_melody: String?)
