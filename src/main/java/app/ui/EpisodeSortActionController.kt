/*
 * Shows a popup of episode sort choices and reports the chosen choice as an integer code through a
 * callback set by `setOnSortSelected`. The menu opens only for items that are `Int`. Opening items
 * is unsupported and throws.
 */
package app.ui

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import studio.goodegg.capsule.R
import viewholder.ItemActionController

class EpisodeSortActionController : ItemActionController
{
	// Null until `setOnSortSelected` is called, and while it is null, clicks report false.
	private var onSortSelected: ((Int) -> Boolean)? = null

	override fun open(item: Any)
	{
		throw IllegalStateException(
			"[EpisodeSortActionController] does not support opening items.")
	}

	override fun showOptionsMenu(viewAnchor: View, item: Any)
	{
		if (item !is Int)
		{
			return
		}

		val optionsMenu = PopupMenu(viewAnchor.context, viewAnchor)
		optionsMenu.setOnMenuItemClickListener { handleSortMenuItem(it) }
		optionsMenu.inflate(R.menu.podcast_sort_options_menu)
		optionsMenu.show()
	}

	fun setOnSortSelected(callback: ((Int) -> Boolean)?)
	{
		onSortSelected = callback
	}

	// Maps the menu id to its code and returns whatever the callback returns. For example,
	// choosing reverse passes 101. An id outside the four mapped ones returns false without
	// calling the callback.
	private fun handleSortMenuItem(item: MenuItem): Boolean
	{
		// Sort type codes handed to the callback
		val sortType = when (item.itemId)
		{
			R.id.action_sort_default -> 100
			R.id.action_sort_reverse -> 101
			R.id.action_sort_downloads_only -> 102
			R.id.action_sort_unplayed_only -> 103
			else -> return false
		}

		return onSortSelected?.invoke(sortType) ?: false
	}
}
