package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.DiscoveryViewModel
import app.discovery.ListenViewModel
import app.discovery.PodcastSearchViewModel
import app.feed3.DiscoveryInteractor
import app.feed3.ListenSectionBuilder
import app.feed3.PlaybackViewModel
import app.feed3.RadioPresenter
import app.feed3.SubscriptionsViewModel
import app.network.PodcastApi
import app.prefs.SettingsStore
import app.settings.theme.SettingsViewModel

/**
 * Maps six view model classes to new instances built from dependencies passed to its constructor,
 * with no injector involved. Each `create` call returns a fresh instance, and an unknown class
 * throws.
 */
class ViewModelFactory(
	private val listenInteractor: ListenSectionBuilder,
	private val discoveryInteractor: DiscoveryInteractor,
	private val subscriptionsInteractor: SubscriptionsViewModel,
	private val playerInteractor: PlaybackViewModel,
	private val radioInteractor: RadioPresenter,
	private val settingsPreferences: SettingsStore,
	private val podcastAPI: PodcastApi
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        // `when` compares `Class` objects for equality, so only these exact classes match.
        return when (modelClass) {
			// Written fully qualified because the imported `SubscriptionsViewModel` is the
			// `app.feed3` type held in `subscriptionsInteractor`. The same applies to
			// `PlaybackViewModel` below.
			app.discovery.SubscriptionsViewModel::class.java ->
				app.discovery.SubscriptionsViewModel(subscriptionsInteractor) as T
            ListenViewModel::class.java ->
                ListenViewModel(listenInteractor) as T
			app.discovery.PlaybackViewModel::class.java ->
				app.discovery.PlaybackViewModel(playerInteractor) as T
			DiscoveryViewModel::class.java ->
				DiscoveryViewModel(discoveryInteractor) as T
			SettingsViewModel::class.java ->
				SettingsViewModel(settingsPreferences) as T
			// Reuses `playerInteractor`, so search and playback view models get the same instance.
			PodcastSearchViewModel::class.java ->
				PodcastSearchViewModel(playerInteractor, podcastAPI) as T
            else -> throw IllegalArgumentException(
                "View model ${modelClass.canonicalName} does not exist"
            )
        }
    }
}
