/*
 * Plain NavAction values; only DownloadAction carries data, an episode item.
 */
package app.navigation2

import io.galletix.core_objects.api.PodcastFeedItem

data class DownloadAction(val item: PodcastFeedItem) : NavAction()

object ClearQueueAction : NavAction()

object BackupAction : NavAction()
