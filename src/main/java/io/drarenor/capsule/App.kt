package io.drarenor.capsule

import android.app.Application
import android.content.res.Configuration
import app.files.StorageUtils
import latest.LatestFragment
import app.podcast.importer.ImportFragment
import j8.LatestComponent
import capsule.di.AppInjector
import importing.ImportComponent
import playlist.PlaylistFragment
import qc.SyncManagementView
import s4.PlaylistComponent
import tc.SyncComponent

class App: Application(), LatestComponent, PlaylistComponent, ImportComponent,
    SyncComponent{
     /**
      * Reads the companion's appComp, which must be assigned before any inject call, or lateinit
      * access throws.
      */
     val appComponent: AppInjector
         get() = appComp

     override fun injectLatestFragment(fragment: LatestFragment) {
         appComponent.injectLatestFragment(fragment)
     }

     override fun injectPlaylistFragment(fragment: PlaylistFragment) {
         appComponent.injectPlaylistFragment(fragment)

     }

     override fun injectImportFragment(fragment: ImportFragment) {
     appComponent.injectImportFragment(fragment)
     }

    override fun injectSyncManagementView(fragment: SyncManagementView) {
        appComponent.injectSyncManagementView(fragment)
    }

    companion object {
        lateinit var appComp: AppInjector

        lateinit var config: Configuration
            private set

    }

    override fun onCreate() {
        super.onCreate()

        val directory = baseContext.filesDir
        // Storage paths are rooted in the app's private files directory.
        StorageUtils.setFilePath(directory)
        // Holds the configuration read at startup; only App can reassign it.
        config = resources.configuration

    }
}
