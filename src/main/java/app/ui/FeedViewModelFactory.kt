/*
 * Builds `FeedViewModel` for one `Feed` supplied at construction, with `FeedActions` injected
 * through `AppInjector` in the init block. Requests for other classes throw.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.FeedViewModel
import feed.Feed
import app.feed3.FeedActions
import capsule.di.AppInjector
import javax.inject.Inject

class FeedViewModelFactory(
	appComponent: AppInjector,
	private val feed: Feed
) : ViewModelProvider.Factory
{
	@Inject
	lateinit var feedInteractor: FeedActions

	init
	{
		// Must run before `create`, because `feedInteractor` is lateinit.
		appComponent.injectNavigationHost(this)
	}

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T
	{
		val isSupported = modelClass == FeedViewModel::class.java
		return when (isSupported)
		{
			true ->
			{
				FeedViewModel(feedInteractor, feed) as T
			}
			else -> throw IllegalArgumentException(
				"View model ${modelClass.canonicalName} does not exist"
			)
		}
	}
}
