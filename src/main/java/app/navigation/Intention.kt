/*
 * Lists the user actions a screen can report, each with its target item.
 */
package app.navigation

import android.view.View

sealed interface Intention {
  data class Play(val item: Any?) : Intention
  data class Download(val item: Any?) : Intention
  data class MainContent(val item: Any?) : Intention
  data class OverFlow(val view: View, val item: Any?) : Intention
}
