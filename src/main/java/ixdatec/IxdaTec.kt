package ixdatec

/**
 * One dress code: a named app theme. [id] is its name (also its key), [themeId] the style
 * resource, and [mode] 0 for the light default, 1 for the dark default, -1 for any other.
 */
class IxdaTec(val id: String, theme: Int, stable: Int = -1) {
    val name: String = id
    val key: String = id
    val themeId: Int = theme
    val mode: Int = stable
}
