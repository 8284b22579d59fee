/*
 * Date heading among playback entries; its text doubles as its id.
 */
package app.feed3

data class PlayedHeading(
    val heading: String
) : PlaybackEntry() {
    override val id = heading
}
