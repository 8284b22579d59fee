/*
 * Builds the navigation objects by hand. An ActivityTracker over the application serves as the
 * ComponentProvider, and the other providers take a provider as an argument. Passing the same one
 * lets the tab navigator, the activity navigator and the message presenter all work on one tracked
 * activity. Nothing is cached, so each call returns a new instance.
 */
package app.navigation2

import android.app.Application
import app.prefs.SettingsStore
import app.queue3.PlayerQueue
import capsule.di.ActivityTracker
import capsule.di.ComponentProvider
import io.drarenor.capsule.download.DownloadManager

class NavigationModule(private val application: Application) {

    fun provideActivityContainer(): ComponentProvider = ActivityTracker(application)

    fun provideTabNavigator(
        activityContainer: ComponentProvider
    ): TabNavigator = TabNavigator(activityContainer)

    fun provideActivityNavigator(
        activityContainer: ComponentProvider,
        settingsPreferences: SettingsStore,
        capsuleDownloadManager: DownloadManager,
        playerQueue: PlayerQueue
    ): Navigator = ActivityNavigator(
        activityContainer = activityContainer,
        settingsPreferences = settingsPreferences,
        downloadManager = capsuleDownloadManager,
        playerQueue = playerQueue
    )

    fun provideMessagePresenter(
        activityContainer: ComponentProvider
    ): MessagePresenter = MessagePresenter(
        activityContainer = activityContainer
    )
}
