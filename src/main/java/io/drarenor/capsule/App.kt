/*
 * Sets up app-wide storage and configuration at startup and routes each fragment's injection
 * request through a single shared injector. onCreate records the files directory in StorageUtils
 * and keeps the resource configuration. Each inject override passes its fragment to a different
 * method on appComp, so appComp must be assigned before any fragment asks to be injected.
 */
package io.drarenor.capsule

import android.app.Application
import android.content.res.Configuration
import app.files.StorageUtils
import latest.LatestFragment
import app.podcast.importer.ImportFragment
import latest.di.LatestComponent
import capsule.di.AppInjector
import importing.ImportingComponent
import playlist.PlaylistFragment
import syncmanagement.SyncManagementView
import s4.PlaylistComponent
import tc.SyncComponent

class App: Application(), LatestComponent, PlaylistComponent, ImportingComponent,
    SyncComponent{
     /**
      * Reads the companion's appComp, so every caller shares one injector; reading it before
      * assignment throws UninitializedPropertyAccessException.
      */
     val appComponent: AppInjector
         get() = appComp

     override fun inject(fragment: LatestFragment) {
         appComponent.injectAppState(fragment)
     }

     override fun inject(fragment: PlaylistFragment) {
         appComponent.injectCommandHandler(fragment)

     }

     override fun inject(fragment: ImportFragment) {
     appComponent.injectSettingsHolder(fragment)
     }

    override fun inject(fragment: SyncManagementView) {
        appComponent.injectAnalyticsTracker(fragment)
    }

    companion object {
        lateinit var appComp: AppInjector

        /**
         * Only App can assign this because the setter is private; onCreate fills it from the
         * resources.
         */
        lateinit var config: Configuration
            private set

    }

    override fun onCreate() {
        super.onCreate()

        val directory = baseContext.filesDir
        // Other code that reads StorageUtils.filePath depends on this being set before it runs.
        StorageUtils.filePath = directory
        config = resources.configuration

    }
}
