package app.model2

/**
 * Pairs the rd and wr token strings; neither may be null.
 */
data class Tokens(
    val rd: String,
    val wr: String
)
