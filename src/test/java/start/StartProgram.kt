package start

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.util.toApp
import backend.ReplacementBackend
import com.squareup.picasso.Picasso
import io.drarenor.capsule.mvvm.feed.FeedActivity
import java.io.File
import java.time.Duration
import network.BackendUrlInterceptor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the program as its host does: Robolectric creates the Application named in the manifest,
 * the androidx.startup provider runs the initialisers it lists, and the launcher activity starts
 * from its manifest entry against the replacement backend. What the screen shows is saved as
 * target/start/main.png. Run with `mvn -B verify -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {

    @Test
    fun start() {
        val backend = ReplacementBackend(0).start()
        try {
            val app = startApp(backend)
            val main = launch(app)
            settle(5000)
            save(main.get(), File("target/start/main.png"))
        } finally {
            backend.stop()
        }
    }

    companion object {
        /**
         * Points the app at the backend and runs the startup initialisers as the host's
         * InitializationProvider does.
         */
        fun startApp(backend: ReplacementBackend): Application {
            val app = ApplicationProvider.getApplicationContext<Application>()
            clearLibrarySingletons()
            app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0).edit()
                .putString(BackendUrlInterceptor.BACKEND_URL, backend.baseUrl()).commit()
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            return app
        }

        /**
         * Robolectric keeps static state from test to test where the host starts a new process, so
         * the singletons the initialisers set are cleared before they run again.
         */
        private fun clearLibrarySingletons() {
            for ((type, name) in listOf(AppInitializer::class.java to "sInstance", Picasso::class.java to "singleton")) {
                type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            }
            WorkManagerImpl.setDelegate(null)
        }

        /** Starts the launcher activity through its manifest entry. */
        @Suppress("UNCHECKED_CAST")
        fun launch(app: Application, configure: (android.content.Intent) -> Unit = {}): ActivityController<Activity> {
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            configure(intent)
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup()
        }

        /** Lets background work and the main looper run for up to [millis]. */
        fun settle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Opens the podcast page of the catalogue's first podcast as a feed URL opens it. */
        fun openPodcast(): FeedActivity {
            val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), FeedActivity::class.java)
                .putExtra("FEED_URL", "https://feeds.example/morning-kettle.xml")
            val activity = Robolectric.buildActivity(FeedActivity::class.java, intent).setup().get()
            settle(3000)
            return activity
        }

        /** What the generated component's provider field of that name hands out. */
        @Suppress("UNCHECKED_CAST")
        fun <T> provided(app: Application, field: String): T {
            val component = app.toApp().appComponent
            return (component.javaClass.getDeclaredField(field).apply { isAccessible = true }
                .get(component) as javax.inject.Provider<*>).get() as T
        }

        /** The view and every view under it. */
        fun views(view: View): Sequence<View> = sequenceOf(view) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

        /**
         * Robolectric draws no frames, so the clock is moved on past Picasso's fade-in and layout
         * animations are dropped (they would be drawn at their start): the capture shows the end.
         */
        fun save(activity: Activity, file: File) {
            val view = activity.window.decorView
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            views(view).filterIsInstance<ViewGroup>().forEach { it.layoutAnimation = null }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
