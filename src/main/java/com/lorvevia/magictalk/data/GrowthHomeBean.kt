/*
 * Holds a nullable title and age with at most one boy and one girl entry.
 */
package com.lorvevia.magictalk.data

data class GrowthHomeBean(
    val title: String?,
    val age: String?,
    val boy: GrowthHomeChildBean?,
    val girl: GrowthHomeChildBean?
)
