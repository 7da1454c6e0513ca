/*
 * Serializable choice record that pairs a type code with title and content text and a list of
 * Character entries in cartoon.
 */
package com.lorvevia.magictalk.data

import java.io.Serializable

data class CharacterChoice(
    val id: Int = 0, val type: Int = 0, val title: String, val content: String, val cartoon: ArrayList<Character> = ArrayList()): Serializable{

    /**
     * The default type of 0 matches neither constant below.
     */
    companion object{
        const val TYPE_COLOR = 1
        const val TYPE_CHARACTER = 2
    }
}
