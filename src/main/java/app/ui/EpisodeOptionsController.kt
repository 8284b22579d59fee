/*
 * Handles open and overflow-menu actions for episode rows. `open` navigates to details only for a
 * `PodcastFeedItem`. `showOptionsMenu` turns the item into a `PlayerItem`, then shows a popup
 * whose entries depend on current queue membership and on the item type. A click goes to
 * `onMenuItemClick`, which changes the queue, navigates, or saves a played entry on a background
 * coroutine.
 */
package app.ui

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.navigation2.GoToQueueAction
import app.navigation2.Navigator
import app.navigation2.PodcastDetailsAction
import app.pelletor.PlayedRepository
import app.queue3.PlayerQueue
import app.util.toDownloadProgress
import app.util.toPodcastFeedItem
import io.galletix.core_objects.api.PodcastFeedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import player.PlayerItem
import studio.goodegg.capsule.R
import viewholder.ItemActionController

class EpisodeOptionsController(
	private val queue: PlayerQueue,
	private val navigator: Navigator,
	private val playedItemsRepository: PlayedRepository
) : ItemActionController
{
	override fun open(item: Any)
	{
        // Items that are not `PodcastFeedItem` are ignored silently.
        val podcastFeedItem = item as? PodcastFeedItem ?: return
		navigator.navigate(PodcastDetailsAction(podcastFeedItem)).subscribe()
	}

	override fun showOptionsMenu(viewAnchor: View, item: Any)
	{
		// If `PlayerItemFactory` can't build a player item, no menu is shown.
		val playerItem = PlayerItemFactory.create(item) ?: return
        val podcastFeedItem = item as? PodcastFeedItem
		val optionsMenu = PopupMenu(viewAnchor.context, viewAnchor)
		optionsMenu.setOnMenuItemClickListener { onMenuItemClick(playerItem, podcastFeedItem, it) }
		optionsMenu.inflate(R.menu.episode_options_menu)

		// Each `contains` call blocks on the queue stream's first emission. Add and add-next show
		// only for items not yet queued, and remove shows only for queued ones.
		optionsMenu.menu.findItem(R.id.action_queue)
			.isVisible = !queue.contains(playerItem)
		optionsMenu.menu.findItem(R.id.action_front_queue)
				.isVisible = !queue.contains(playerItem)
		optionsMenu.menu.findItem(R.id.action_queue_all).isVisible = false
		optionsMenu.menu.findItem(R.id.action_remove_queue)
			.isVisible = queue.contains(playerItem)
		// Only feed items can be saved as played, so for other item types this entry stays hidden.
		optionsMenu.menu.findItem(R.id.action_mark_as_played)
			.isVisible = podcastFeedItem != null
		optionsMenu.menu.findItem(R.id.action_go_to_queue).isVisible = true

		optionsMenu.show()
	}

	// Returns true for every handled id and false otherwise, so the popup's default handling
	// applies to unknown ids.
	private fun onMenuItemClick(playerItem: PlayerItem,
	                            podcastFeedItem: PodcastFeedItem?,
	                            item: MenuItem)
		: Boolean
	{
		when (item.itemId)
		{
			R.id.action_queue ->
			{
				queue.addLast(playerItem)
				return true
			}
			R.id.action_front_queue ->
			{
				queue.addNext(playerItem)
				return true
			}
			R.id.action_remove_queue ->
			{
				queue.remove(playerItem)
				return true
			}
			R.id.action_go_to_queue ->
			{
				navigator.navigate(GoToQueueAction).subscribe()
				return true
			}
			R.id.action_details ->
			{
				navigator.navigate(PodcastDetailsAction(playerItem.toPodcastFeedItem())).subscribe()
				return true
			}
			R.id.action_mark_as_played ->
			{
				// Returns true right away while the save runs on the IO dispatcher. If the feed
				// item is null or has no download progress, nothing is saved.
				GlobalScope.launch(Dispatchers.IO) {
					podcastFeedItem?.toDownloadProgress()?.let {
						playedItemsRepository.savePlayedEntry(it)
					}
				}
				return true
			}
            else ->
            {
                return false
            }
		}
	}
}

/** Whether the item waits in the queue (the queue stream's current list). */
private fun PlayerQueue.contains(item: PlayerItem) = item in observeQueue().blockingFirst()
