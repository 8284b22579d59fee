/*
 * Holds two Long indents, one for the first line and one for the remaining lines, with equality,
 * hashing and text output routed through t_2; both fields default to u_2.d(0), as in Zero.
 */
package text

import i2.t_2
import i2.u_2

class TextIndent internal constructor(
    val firstLine: Long = u_2.d(0),
    val restLine: Long = u_2.d(0)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        // Equality needs t_2.e to accept both the firstLine pair and the restLine pair.
        if (!t_2.e(this.firstLine, other.firstLine)) return false
        if (!t_2.e(this.restLine, other.restLine)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = t_2.i(firstLine)
        // The 31-multiplier combination makes the field order part of the hash.
        result = 31 * result + t_2.i(restLine)
        return result
    }


    override fun toString(): String {
        return "TextIndent(firstLine=${t_2.j(firstLine)}, restLine=${t_2.j(restLine)})"
    }

    companion object {
        val Zero = TextIndent(u_2.d(0), u_2.d(0))
    }
}
