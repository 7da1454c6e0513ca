/*
 * Holds a report's type with three optional string fields, all nullable and mutable.
 */
package com.lorvevia.magictalk.data.web

data class ReportBean(
    var type: String?,
    var l1: String?,
    var l2: String?,
    var l3: String?
)
