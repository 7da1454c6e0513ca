/*
 * Holds upgrade fields with defaults, and three String constants computed once as the companion
 * loads.
 */
package com.lorvevia.magictalk.data

import app.StringDecryptor

data class Upgrade(
        var upgrade: String? = null,
        var upgrade_version: Int = 0,
        var upgrade_download: String? = null,
) {
    companion object {
        @JvmField
        val UPGRADE_FORCE: String = StringDecryptor.decrypt("")

        @JvmField
        val UPGRADE_NO: String = StringDecryptor.decrypt("")

        @JvmField
        val UPGRADE_SHOW: String = StringDecryptor.decrypt("")
    }
}
