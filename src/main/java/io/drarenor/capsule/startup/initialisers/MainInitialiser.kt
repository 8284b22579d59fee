/*
 * Builds the app's Dagger component at startup, installs global crash and RxJava error handlers,
 * and on Android O and later creates the notification channels. A single SettingsStore over a
 * private shared-preferences file is shared by the settings module, the network module and the
 * crash handler. create assigns the built component to App.appComp and then returns
 * context.toApp().appComponent. setUpNotificationChannels treats an existing "default" channel as
 * a sign that all three channels already exist.
 */
package io.drarenor.capsule.startup.initialisers

import analytics.AnalyticsModule
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.startup.Initializer
import app.di.AppModule
import app.database.DaoProvider
import app.factories.PlayerModule
import feed.PlayerItemFactory
import app.injection.ImportModule
import capsule.di.AppInjector
import capsule.di.DaggerAppComponent
import io.drarenor.capsule.App
import app.navigation2.NavigationModule
import network.NetworkModule
import playback.PlaybackModule
import app.prefs.SettingsStore
import app.prefs.UiPreferencesProvider
import io.reactivex.plugins.RxJavaPlugins
import share.ShareFeedActionFactory
import app.factory.UseCaseFactory
import app.util.toApp
import app.injection.viewmodel.ViewModelFactories
import work.WorkModule

class MainInitialiser : Initializer<AppInjector> {
    override fun create(context: Context): AppInjector {
        val settingsRepository =
                context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", Context.MODE_PRIVATE).let {
                    SettingsStore(it)
                }

        // Every module is passed to the builder explicitly. Several take context.toApp(), while
        // the network module takes the cache directory, the current configuration and the shared
        // settings store.
        App.appComp = DaggerAppComponent.builder()
                .setSettingsModule(UiPreferencesProvider(context.toApp(), settingsRepository))
                .setAnalyticsModule(AnalyticsModule(context.toApp()))
                .setAppModule(PlayerModule(context))
                .setSessionModule(NavigationModule(context.toApp()))
                .setNetworkModule(NetworkModule(context.cacheDir, context.resources.configuration, settingsRepository))
                .setDatabaseModule(DaoProvider(context.toApp()))
                .setPlayerModule(PlaybackModule(context))
                .setContextModule(PlayerItemFactory(context))
                .setNetworkServiceModule(ViewModelFactories())
                .setMediaModule(ShareFeedActionFactory())
                .setDownloadModule(UseCaseFactory())
                .setEventModule(AppModule(context.toApp()))
                .setWorkModule(WorkModule())
                .setAuthModule(ImportModule(context.toApp()))
                .build()


        // Keeps the last crash's stack trace in the settings before handing over to the previous handler.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val stacktrace = Log.getStackTraceString(e)
            settingsRepository.lastCrash = stacktrace
            // The previous handler, if there was one, runs after the trace is saved, so the crash
            // still proceeds as before; if there was none, nothing further is called.
            defaultHandler?.uncaughtException(t, e)
        }

        // Errors that RxJava cannot deliver are logged here instead of going to its default
        // handling, which would rethrow them.
        RxJavaPlugins.setErrorHandler {
            e -> Log.e("GlobalRXHandler", "Exception Occurred", e)
        }

        // Notification channels exist only from API 26, so older versions return the component
        // without creating any.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return context.toApp().appComponent

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        setUpNotificationChannels(notificationManager)

        return context.toApp().appComponent
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setUpNotificationChannels(notificationManager: NotificationManager) {
        // Only a missing "default" channel triggers creation. If it already exists, the function
        // returns before reaching "media" and "download", so those two are assumed to exist
        // alongside it.
        if (notificationManager.getNotificationChannel("default") == null) {
            NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT)
                    .apply {
                        description = "Notifications for new podcasts from subscribed channels"
                        enableLights(true)
                        lightColor = Color.RED
                        enableVibration(true)
                        // The pattern alternates pause and vibration durations in milliseconds,
                        // starting with a 100 ms pause.
                        vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

                    }.also {
                        notificationManager.createNotificationChannel(it)
                    }
        } else return

        // The media and download channels both use low importance with lights and vibration off,
        // and public visibility so their content shows on the lock screen.
        NotificationChannel("media", "media", NotificationManager.IMPORTANCE_LOW)
                .apply {
                    enableVibration(false)
                    enableLights(false)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    description = "Notifications to display persistent audio playback controls"
                }.also() {
                    notificationManager.createNotificationChannel(it)
                }
        NotificationChannel("download", "downloads", NotificationManager.IMPORTANCE_LOW)
                .apply {
                    enableVibration(false)
                    enableLights(false)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    description = "Notifications to show download progress updates"
                }.also() {
                    notificationManager.createNotificationChannel(it)
                }
    }

}
