/*
 * Supplies the intention handler to composables, falling back to one that ignores everything.
 */
package app.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val IntentionHandlerLocal: ProvidableCompositionLocal<IntentionHandler> =
  compositionLocalOf<IntentionHandler>(defaultFactory = { NoOpIntentionHandler })
