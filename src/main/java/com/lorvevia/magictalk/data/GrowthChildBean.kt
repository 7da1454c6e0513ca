/*
 * Holds one entry with two text contents, a cover string, an id and a sort value.
 */
package com.lorvevia.magictalk.data

data class GrowthChildBean(
    val content_grow_up: String,
    val content_rc: String,
    val cover: String,
    val id: Int,
    val sort: Int
)
