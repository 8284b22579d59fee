package app.model2

/**
 * A QR code image, referenced by its url.
 */
@JvmInline
value class QrImage(val url: String) {
    companion object {
        fun requireUrl(url: String): String = url.also { require(it.isNotBlank()) }
    }
}
