/*
 * Pairs an integer target type with a click URL that may be null.
 */
package com.lorvevia.magictalk.data.web

data class TargetData(
    var target_type: Int,
    var click_url: String?
)
