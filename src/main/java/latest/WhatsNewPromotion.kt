/*
 * A promotion row for a feature, holding a creation value, a feature string and an Int image, with
 * an id derived from the creation value.
 */
package latest

class WhatsNewPromotion(val created: Long, private val feature: String, private val image: Int) :
    LongIdRow(created) {

    override val id: Int = created.toInt()

    /**
     * Two promotions are equal only when created, feature and image all match, and hashCode mixes
     * the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhatsNewPromotion) return false

        if (created != other.created) return false
        if (feature != other.feature) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = created.hashCode()
        result = 31 * result + feature.hashCode()
        result = 31 * result + image.hashCode()
        return result
    }

    override fun toString(): String {
        return "WhatsNewPromotion(created=$created, feature=$feature, image=$image)"
    }
}
