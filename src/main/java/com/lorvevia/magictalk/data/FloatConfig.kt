/*
 * Mutable record of two non-null Ints, id and type, plus five nullable strings.
 */
package com.lorvevia.magictalk.data

data class FloatConfig(
    var id: Int,
    var title: String?,
    var entrance: String?,
    var icon: String?,
    var uri: String?,
    var type: Int,
    var apk_filter: String?
)
