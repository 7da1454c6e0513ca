/*
 * Pairs a required Int id with a title, both immutable.
 */
package com.lorvevia.magictalk.data

data class VideoReportModel(val id:Int,val title:String)
