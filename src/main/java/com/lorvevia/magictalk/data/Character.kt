/*
 * Immutable serializable character record: id (defaulting to 0), title, cover and uri.
 */
package com.lorvevia.magictalk.data

import java.io.Serializable

data class Character(val id: Int = 0, val title: String, val cover: String, val uri: String): Serializable
