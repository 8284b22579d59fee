/*
 * Wraps a DiscoveryBinding as an id whose equality, hash and string form all use the binding's
 * asString text, so separately built instances with the same text compare equal.
 */
package app.ids

class ContentId(val value: DiscoveryBinding) {
    val text get() = value.asString()

    constructor(text:String):this(IdFactory.get().parse(text))

    override fun equals(other: Any?): Boolean =
        when {
            other == null -> false
            other !is ContentId -> false
            this === other -> true
            else -> text == other.text
        }

    override fun hashCode(): Int = text.hashCode()
    override fun toString(): String = text

    companion object
}
