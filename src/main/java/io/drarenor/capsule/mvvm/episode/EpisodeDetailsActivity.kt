/*
 * Shows the details of one podcast episode. `start` packs a `PodcastFeedItem` into the intent
 * under "FEED_ITEM". Both `onCreate` and `onNewIntent` route through `handleIntent`, which fetches
 * a view model keyed by the item's slug and sets Compose content on the container view. That
 * content draws `EpisodeDetailsScreen` and turns handler intentions into view model calls such as
 * queueing, marking played, downloading and playing.
 */
package io.drarenor.capsule.mvvm.episode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.EpisodeDetailsBinding
import app.capsule.theme.CapsuleThemeContent as CapsuleTheme
import app.discovery.EpisodeDetailsViewModel
import ixdatec.IxdaTecManager
import app.episodedetails.EpisodeDetailsScreen
import app.menu.EpisodeOptionsMenu
import app.navigation.Intention
import app.navigation.IntentionHandlerLocal as IntentionHandlerLocals
import app.ui.EpisodeDetailsViewModelFactory
import app.util.toApp
import io.galletix.core_objects.api.PodcastFeedItem
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R

class EpisodeDetailsActivity : BasePlayerActivity() {

    companion object {

        fun start(context: Context, feedItem: PodcastFeedItem) {
            val intent = Intent(context, EpisodeDetailsActivity::class.java).apply {
                // This key must match the one `handleIntent` reads, which throws when the extra is
                // missing.
                putExtra("FEED_ITEM", feedItem)
            }
            ContextCompat.startActivity(context, intent, null)
        }
    }

    private lateinit var binding: EpisodeDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EpisodeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        handleIntent(intent)
    }

    /**
     * When the system hands this running instance a new intent, `handleIntent` runs again and
     * replaces the Compose content with one built for the new item.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Any launch without this extra fails here with `IllegalStateException`, so `start` is the
        // expected entry point.
        val feedItem = intent.getParcelableExtra<PodcastFeedItem>("FEED_ITEM")
                ?: throw IllegalStateException("PodcastFeedItem required")
        val factory = EpisodeDetailsViewModelFactory(toApp().appComponent, feedItem)
        // Keying by slug gives each episode its own view model in this activity's store. A repeat
        // slug reuses the stored instance, and the factory is used only when no instance exists
        // under that key.
        val viewModel = ViewModelProvider(this, factory).get(feedItem.slug, EpisodeDetailsViewModel::class.java)
        binding.root.findViewById<ComposeView>(R.id.container).setContent {
            CapsuleTheme(IxdaTecManager.themeFor(this)) {
                val intentionHandler = IntentionHandlerLocals.current
                // Collection is suspended while the activity is below started, so intentions are
                // handled only while it is visible.
                // One collector per handler, cancelled when the content leaves the composition.
                DisposableEffect(intentionHandler) {
                    val collector = lifecycleScope.launchWhenStarted {
                        intentionHandler.events().collect { intention ->
                            when (intention) {
                                is Intention.OverFlow -> EpisodeOptionsMenu().showEpisodeOptionsMenu(intention.view, viewModel) {
                                    when (it) {
                                        R.id.action_front_queue -> viewModel.queueNext()
                                        R.id.action_mark_as_played -> viewModel.markAsPlayed()
                                        R.id.action_queue -> viewModel.addToQueue()
                                        R.id.action_remove_queue -> viewModel.removeFromQueue()
                                    }
                                }
                                is Intention.Download -> viewModel.toggleDownload()
                                is Intention.Play -> viewModel.onPlayClicked()
                                else -> Unit
                            }
                        }
                    }
                    onDispose { collector.cancel() }
                }
                // The screen and the intention handling above share this one view model instance.
                EpisodeDetailsScreen(viewModel)
            }
        }
    }
}
