/*
 * Serializable test record that holds its candidate choices in answer, plus mutable slots answer1,
 * answer2 and result that start as null.
 */
package com.lorvevia.magictalk.data

import java.io.Serializable

data class CharacterTest(val id: Int = 0, val title: String,
                         val answer: ArrayList<CharacterChoice> = ArrayList()): Serializable{
    /**
     * These fields sit outside the constructor, so equals, hashCode, toString and copy ignore
     * them.
     */
    var answer1: CharacterChoice? = null
    var answer2: CharacterChoice? = null
    var result: Character? = null

}
