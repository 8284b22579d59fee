package app.feed3

import android.util.Patterns

/**
 * Tells a feed URL typed into the search box from a search query.
 */
internal object QueryValidator {
    fun isValid(query: String): Boolean {
        val text = query.trim()
        return (text.startsWith("http://", ignoreCase = true) || text.startsWith("https://", ignoreCase = true))
                && Patterns.WEB_URL.matcher(text).matches()
    }
}
