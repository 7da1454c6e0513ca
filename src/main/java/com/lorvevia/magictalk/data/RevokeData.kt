/*
 * Carries one required Int, is_vip, with no default value.
 */
package com.lorvevia.magictalk.data

data class RevokeData (
    var is_vip: Int
)
