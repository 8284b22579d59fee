/*
 * Tracks navigation as a stack of screen keys, newest first, and exposes the composable for the
 * current key as a flow. push and goForward add to the front and set the current key; goBack drops
 * the front and restores the next key.
 */
package app.navigation

import androidx.compose.runtime.Composable
import java.util.LinkedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class ComposeNavStack(private val screens: Map<TrendingAdapter, @Composable () -> Unit>) {

  init {
    // The first key seeds both the current screen and the stack, so an empty map cannot start.
    if (screens.isEmpty()) throw IllegalStateException("[ComposeNavStack] screens should not be empty.")
  }

  private val currentScreen = MutableStateFlow(screens.keys.first())

  // Most recent screen first.
  private val backStack = LinkedList<TrendingAdapter>(mutableListOf(currentScreen.value))

  fun canGoBack(): Boolean {
    return backStack.size > 1
  }

  fun hasUnvisitedScreens(): Boolean {
    // Compares counts only, so a screen pushed twice counts twice.
    return backStack.size != screens.size
  }

  fun push(screen: TrendingAdapter) {
    backStack.addFirst(screen)
    currentScreen.value = screen
  }

  // Moves to the screen that follows the current one in the screens map.
  fun goForward(): Boolean {
    if (!hasUnvisitedScreens()) return false
    val index = screens.keys.indexOf(currentScreen.value)
    // With keys A, B, C and current C, the index is 2, and 3 >= 3 returns false.
    if (index + 1 >= screens.size) return false
    push(screens.keys.elementAt(index + 1))
    return true
  }

  fun goBack(): Boolean {
    if (!canGoBack()) return false
    backStack.pop()
    currentScreen.value = backStack.first
    return true
  }

  val screenFlow: Flow<@Composable () -> Unit> = currentScreen.map { screens.getValue(it) }
}
