package player

/**
 * Speed, silence trimming and volume boost, as the settings hold them.
 */
data class PlaybackParams(val speed: Float, val skipSilence: Boolean, val volume: Boolean)
