/*
 * Shows a popup of episode actions anchored at the end of a view and passes the clicked item's id
 * to a callback. Which entries appear depends on the view model's current success state. Any other
 * state shows nothing.
 */
package app.menu

import android.view.Gravity
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu

import app.feed3.EpisodeDetailsSuccessState

import app.discovery.EpisodeDetailsViewModel

import studio.goodegg.capsule.R

class EpisodeOptionsMenu {
    /**
     * Returning true marks the click as consumed, so the popup does no further handling of it.
     */
    private fun invokeMenuAction(action: (Int) -> Unit, item: MenuItem): Boolean {
        action(item.itemId)
        return true
    }

    internal fun showEpisodeOptionsMenu(
        anchorView: View,
        episodeDetailsViewModel: EpisodeDetailsViewModel,
        action: (Int) -> Unit
    ) {

        // A null state, or any state that is not EpisodeDetailsSuccessState, returns early, so no
        // popup is built.
        val currentState =
            episodeDetailsViewModel.uiState.value as? EpisodeDetailsSuccessState ?: return
        val popupMenu = PopupMenu(
            anchorView.context, // Context
            anchorView, // Anchor view
            Gravity.END // Gravity
        )
        popupMenu.setOnMenuItemClickListener { item ->

            return@setOnMenuItemClickListener invokeMenuAction(action, item)
        }
        popupMenu.inflate(R.menu.episode_options_menu)

        // Set menu item visibility
        popupMenu.menu.findItem(R.id.action_queue_all).isVisible = false
        // A queued episode shows only the remove entry, while an unqueued one shows both add and
        // add-to-front. Queue-all and details stay hidden in every case.
        popupMenu.menu.findItem(R.id.action_remove_queue).isVisible = currentState.isQueued
        popupMenu.menu.findItem(R.id.action_queue).isVisible = !currentState.isQueued
        popupMenu.menu.findItem(R.id.action_front_queue).isVisible = !currentState.isQueued
        // Mark-as-played is offered only while the episode is not yet played.
        popupMenu.menu.findItem(R.id.action_mark_as_played).isVisible = !currentState.isPlayed
        popupMenu.menu.findItem(R.id.action_details).isVisible = false

        popupMenu.show()
    }
}
