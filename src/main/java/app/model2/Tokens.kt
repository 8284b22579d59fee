package app.model2

/**
 * Pairs the read (rd) and write (wr) token strings; neither may be null.
 */
data class Tokens(
    val readToken: String,
    val writeToken: String
)
