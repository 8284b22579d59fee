/*
 * Screen values for navigation: singletons for screens that need no input, and data classes
 * carrying what their screen needs, such as a feed item, a feed, a URL or a crash log.
 */
package app.navigation2

import feed.Feed
import io.galletix.core_objects.api.PodcastFeedItem

object DownloadsScreen : Screen()

object PlayedScreen : Screen()

object SettingsScreen : Screen()

object GoToQueueAction : Screen()

object PrivacyPolicyScreen : Screen()

object ImportExportScreen : Screen()

object PlayerScreen : Screen()

object SearchScreen : Screen()

data class PodcastDetailsAction(val item: PodcastFeedItem) : Screen()

data class FeedUrlScreen(val url: String) : Screen()

data class FeedScreen(val feed: Feed) : Screen()

data class OpenLinkScreen(val url: String) : Screen()

data class BugReportScreen(val crashLog: String) : Screen()
