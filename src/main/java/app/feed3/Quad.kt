package app.feed3

/**
 * Four nullable untyped values; readers must cast each back to its type.
 */
data class Quad(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
)
