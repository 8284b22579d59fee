/*
 * Creates `EpisodeDetailsViewModel` instances bound to one `PodcastFeedItem`, fixed when the
 * factory is built. The interactor is injected through `AppInjector` in the constructor. Any other
 * requested class throws.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.EpisodeDetailsViewModel
import app.feed3.EpisodeDetailsInteractor
import capsule.di.AppInjector
import io.galletix.core_objects.api.PodcastFeedItem
import javax.inject.Inject

class EpisodeDetailsViewModelFactory(
	appComponent: AppInjector,
	private val podcastFeedItem: PodcastFeedItem
)
	: ViewModelProvider.Factory {
		@Inject
		lateinit var episodeDetailsInteractor: EpisodeDetailsInteractor
		
		init {
			// Runs during construction, so `episodeDetailsInteractor` is set before `create` can
			// read it.
			appComponent.injectMediaHelper(this)
		}
		
			@Suppress("UNCHECKED_CAST")
			override fun <T: ViewModel> create(
				modelClass: Class<T>
		): T {
			return when (modelClass) {
				// Every view model made by this factory gets the same feed item passed to the
				// constructor.
				EpisodeDetailsViewModel::class.java ->
					EpisodeDetailsViewModel(episodeDetailsInteractor, podcastFeedItem) as T
				else -> throw IllegalArgumentException(
						"View model ${modelClass.canonicalName} does not exist"
				)
			}
		}
}
