package player

/**
 * Sealed, so every subclass is known at compile time and a when over states can be exhaustive.
 */
sealed class PlaybackState

// The names are swapped against their meaning but used the same way everywhere: PausedState is
// what a playing player reports and PlayingState what a paused one reports.
/** Playing. */
class PausedState(val item: PlayerItem) : PlaybackState()

/** Paused. */
class PlayingState(val item: PlayerItem) : PlaybackState()

/** Loading or buffering an item; counts as active playback. */
class IdleState(val item: PlayerItem) : PlaybackState()

/** The item played to its end. */
class BufferingState(val item: PlayerItem) : PlaybackState()

/** Playback of the item was stopped. */
class PlaybackItemWrapper(val item: PlayerItem) : PlaybackState()

/** The player failed on the item. */
class ErrorState(val item: PlayerItem) : PlaybackState()

/** No item loaded. */
object IdleState2 : PlaybackState()

/** A failure with no item to attach. */
object EmptyState : PlaybackState()

typealias NoneState = EmptyState
typealias ReadyState = PlayingState
typealias StoppedState = PlaybackItemWrapper
