/*
 * A text heading row whose heading string is its id and its only equality and hash input, so
 * headings with equal text are equal.
 */
package latest

class HeadingItem(val heading: String) : LatestRow() {

    override val id: String
        get() = heading

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeadingItem) return false

        if (heading != other.heading) return false

        return true
    }

    override fun hashCode(): Int {
        return heading.hashCode()
    }

    override fun toString(): String {
        return "LatestHeading(heading=$heading)"
    }
}
