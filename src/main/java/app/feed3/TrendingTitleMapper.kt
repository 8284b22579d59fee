/*
 * Turns a locale into the trending header, ending with its flag emoji.
 */
package app.feed3

import app.util.CountryFlags

internal object TrendingTitleMapper : (String) -> String {
    override fun invoke(it: String) = "Trending in  ${CountryFlags.flagEmoji(it)}"
}
