package app.player.control

/**
 * Sealed, so a when over the event kinds can cover every subclass without an else branch.
 */
sealed class PlayerEventKind

/** Plays the event's item, or resumes the loaded one when the item is null. */
object PlayEvent : PlayerEventKind()

/** Pauses playback. */
object ResumeEvent : PlayerEventKind()

object StopEvent : PlayerEventKind()

object DismissEvent : PlayerEventKind()

data class SeekEvent(val position: Int) : PlayerEventKind()

/** index is the position in ms the item starts from. */
data class SelectItemEvent(val index: Int) : PlayerEventKind()
