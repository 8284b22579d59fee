package network

import android.content.res.Configuration
import app.auth.AuthHeaderInterceptor
import app.json.PodcastSummaryAdapter
import app.network.ChapterApi
import app.network.DiscoveryApi
import app.network.FeedFetchApi
import app.network.LocaleInterceptor
import app.network.PodcastApi
import app.network.RadioApi
import app.network.UserSeedApi
import app.prefs.SettingsStore
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import io.galletix.core_objects.api.PodcastSummary
import java.io.File
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the one OkHttp client and the Retrofit services of the app. PodcastApi and DiscoveryApi
 * name absolute URLs; the others resolve from the base URLs below. Every request, media downloads
 * included, goes through BackendUrlInterceptor, which sends it to the backend URL setting when
 * that is set.
 */
@Module
class NetworkModule(
    private val cacheDir: File,
    private val configuration: Configuration,
    private val settings: SettingsStore
) {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(File(cacheDir, "http"), CACHE_SIZE))
            .addInterceptor(BackendUrlInterceptor(settings))
            .addInterceptor(LocaleInterceptor(configuration, settings))
            .addInterceptor(AuthHeaderInterceptor())
            .build()
    }

    private val retrofit: Retrofit by lazy {
        val moshi = Moshi.Builder()
            .add(PodcastSummary::class.java, PodcastSummaryAdapter())
            .build()
        Retrofit.Builder()
            .baseUrl(EDGE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private val apiRetrofit: Retrofit by lazy { retrofit.newBuilder().baseUrl(API_URL).build() }

    @Provides
    @Singleton
    fun provideUserSeedApi(): UserSeedApi = apiRetrofit.create(UserSeedApi::class.java)

    @Provides
    @Singleton
    fun provideFeedFetchApi(): FeedFetchApi = retrofit.create(FeedFetchApi::class.java)

    @Provides
    @Singleton
    fun providePodcastApi(): PodcastApi = retrofit.create(PodcastApi::class.java)

    @Provides
    @Singleton
    fun provideDiscoveryApi(): DiscoveryApi = retrofit.create(DiscoveryApi::class.java)

    @Provides
    @Singleton
    fun provideChapterApi(): ChapterApi = apiRetrofit.create(ChapterApi::class.java)

    @Provides
    @Singleton
    fun provideRadioApi(): RadioApi = retrofit.create(RadioApi::class.java)

    companion object {
        // The hosts the APIs name: edge for the /functions/v1/ calls, api for the user calls
        // (UserRequests.buildQrUrl) and chapters.
        private const val EDGE_URL = "https://edge.backend.example/"
        private const val API_URL = "https://api.backend.example/"
        private const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
