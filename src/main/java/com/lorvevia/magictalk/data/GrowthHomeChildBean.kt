/*
 * Like GrowthChildBean, but the two text contents may be null and the covers form a list.
 */
package com.lorvevia.magictalk.data

data class GrowthHomeChildBean(
    val content_grow_up: String?,
    val content_rc: String?,
    val id: Int,
    val sort: Int,
    val cover: List<String>
)
