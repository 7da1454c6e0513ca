/*
 * Groups one nullable title with two lists of child entries, kept apart as boy and girl.
 */
package com.lorvevia.magictalk.data

data class GrowthBean(
    val title: String?,
    val boy: List<GrowthChildBean>,
    val girl: List<GrowthChildBean>
)
