/*
 * Maps two-letter country codes to flag emoji. The special key LOCALE is resolved from the country
 * of the app's first configured locale, and any code not in the map falls back to the GB flag.
 */
package app.util

import io.drarenor.capsule.App

import java.util.Locale

object CountryFlags {

val flags = mapOf(
    "AU" to "🇦🇺",
    "CA" to "🇨🇦",
    "CN" to "🇨🇳",
    "FR" to "🇫🇷",
    "DE" to "🇩🇪",
    "IE" to "🇮🇪",
    "IT" to "🇮🇹",
    "JP" to "🇯🇵",
    "NL" to "🇳🇱",
    "RU" to "🇷🇺",
    "SG" to "🇸🇬",
    "ES" to "🇪🇸",
    "KR" to "🇰🇷",
    "SE" to "🇸🇪",
    "US" to "🇺🇸",
    "CH" to "🇨🇭",
    "NZ" to "🇳🇿",
    "UA" to "🇺🇦",
    "AT" to "🇦🇹",
    "LB" to "🇱🇧",
    "NO" to "🇳🇴",
    "PL" to "🇵🇱",
    "PT" to "🇵🇹",
    "RO" to "🇷🇴",
    "QA" to "🇶🇦",
    "ZA" to "🇿🇦",
    "BE" to "🇧🇪",
    "DK" to "🇩🇰",
    "GB" to "🇬🇧",
)

fun flagEmoji(key: String): String {
    // Only the LOCALE path uppercases its code, so a lowercase key passed in directly misses the
    // map and gets the GB flag.
    val code = if (key == "LOCALE")
        App.config.locales[0]?.country?.uppercase(Locale.getDefault()) ?: "GB"
    else
        key
    return if (flags.containsKey(code))
        flags.valueOrThrow(code)
    else
        flags.valueOrThrow("GB")
}

// Looks up a key, failing with a NullPointerException when it has no value
fun <K, V> Map<K, V>.valueOrThrow(key: K): V =
    get(key) ?: throw NullPointerException("Key not found in map")
}
