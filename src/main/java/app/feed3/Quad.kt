package app.feed3

/**
 * Four values of any types, e.g. the latest of four streams.
 */
data class Quad<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
