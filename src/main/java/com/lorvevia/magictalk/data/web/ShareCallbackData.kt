/*
 * Carries a share's outcome as three separate flags; nothing here keeps them exclusive.
 */
package com.lorvevia.magictalk.data.web

data class ShareCallbackData(
        var isSuccess: Boolean,
        var isCancelled: Boolean,
        var isErrorOccurred: Boolean
)
