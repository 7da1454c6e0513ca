/*
 * Pairs a target path with a target prompt, either of which may be null.
 */
package com.lorvevia.magictalk.data.web

 data class WarnData (
     var targetPath: String?,
     var targetPrompt: String?
)
