/*
 * Chapters state holding a track identifier and its untyped chapter list.
 */
package app.feed3

data class ChaptersLoaded(
    val track: String,
    val chapters: List<Any>,
) : ChaptersState()
