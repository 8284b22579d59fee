/*
 * Turns text into lowercase, dash-joined slugs and derives a non-negative numeric key from a
 * string hash.
 */
package app.prefs2

import java.text.Normalizer
import java.util.Locale

object SlugUtils {

    fun slugify(input: String, replacement: String = "-"): String {
        // Example: "Café-Bar!" becomes "cafe-bar".
        return Normalizer.normalize(input, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .replace("-", " ")
            .replace("[^\\p{L}\\p{N}\\s]".toRegex(), "")
            .replace("\\s+".toRegex(), replacement)
            .trim()
            .replace("^$replacement+|$replacement+$".toRegex(), "")
            .lowercase(Locale.ROOT)
    }


    fun hashKey(s: String): Long {
        // Masking to the low 28 bits keeps results between 0 and 268435455.
        return (s.hashCode() and 0x0FFFFFFF).toLong()
    }

}
