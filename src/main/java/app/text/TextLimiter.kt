/*
 * Cuts text to its first 20 characters and treats null as empty, so a 25-character string returns
 * its first 20.
 */
package app.text

object TextLimiter {

    @JvmStatic
    fun limit(text: String?): String {
        val safe = text ?: ""
        return if (safe.length >= 20) safe.substring(0, 20) else safe
    }
}
