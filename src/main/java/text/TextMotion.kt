/*
 * Describes text motion as a pair of a linearity code and a subpixel-positioning flag. The
 * constructor is private, so the only instances are Static and Animated. Equality and hashing
 * compare both fields.
 */
package text

internal class TextMotion private constructor(
    val linearity: Int,
    val subpixelPositioning: Boolean,
) {
    abstract class Linearity private constructor() {
        companion object {
            val Linear: Int = identity(1)
            val Balanced: Int = identity(2)
            val Full: Int = identity(3)

            /**
             * identity returns its argument unchanged, so Linear, Balanced and Full are just 1, 2
             * and 3.
             */
            private fun identity(value: Int) = value

            fun valuesEqual(first: Int, second: Int) = first == second
            fun hashValue(value: Int) = Integer.hashCode(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (!Linearity.valuesEqual(this.linearity, other.linearity)) return false
        return this.subpixelPositioning == other.subpixelPositioning
    }

    override fun hashCode(): Int {
        var result = Linearity.hashValue(linearity)
        result = 31 * result + subpixelPositioning.hashCode()
        return result
    }

    override fun toString(): String {
        // The match uses equals, so only a value whose fields equal Static's or Animated's gets a
        // name; any other pair prints Invalid.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        /**
         * Static uses Balanced linearity without subpixel positioning; Animated uses Linear with
         * it.
         */
        val Static = TextMotion(Linearity.Balanced, subpixelPositioning = false)
        val Animated = TextMotion(Linearity.Linear, subpixelPositioning = true)
    }

}
