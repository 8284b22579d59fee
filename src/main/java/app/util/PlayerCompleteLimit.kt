package app.util

import java.util.concurrent.TimeUnit

/**
 * The largest "mark as played" threshold the settings screen steps up to (SettingsStore's
 * globalPlayerComplete, which defaults to one minute).
 */
fun maxDuration(): Long = TimeUnit.MINUTES.toMillis(5)
