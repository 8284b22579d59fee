/*
 * Serves the radio screen: stored favourite stations, search results and tuning, gated by the
 * radio-preview setting. observeStations and search each combine a source with the stored
 * stations, so their lists refresh whenever favourites change. mapResults marks each search hit
 * that shares a guid with a stored station. Adding and removing favourites run on the IO
 * dispatcher and do nothing while preview is off. tune asks the API for a station's stream before
 * handing a live track to the player.
 */
package app.feed3

import app.stations.dao.StationsDao
import app.files.Identifiable
import app.model.StoredStation
import app.network.RadioApi
import app.player.control.PlayerController
import app.prefs.SettingsStore
import app.util.liveTrack
import app.util.toStationEntity
import io.galletix.core_objects.api.Station
import io.galletix.core_objects.api.StationsResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("CheckResult")
class RadioPresenter(
    private val radioApi: RadioApi,
    private val stationsDao: StationsDao,
    private val playbackDispatcher: PlayerController,
    private val settingsPreferences: SettingsStore
) {

    fun observeStations() = Flowables.combineLatest(
        stationsDao.getAll(),
        settingsPreferences.radioPreviewObservable.toFlowable(BackpressureStrategy.LATEST)
    ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        .map {
            // While preview is off, the stored list is hidden and an empty list is emitted
            // instead.
            if (!it.second) emptyList() else it.first
        }

    fun search(query: String): Flowable<List<RadioResult>> {
        // The flag is read once per call, so turning preview on later does not restart an empty
        // search.
        return if (!settingsPreferences.isRadioPreview) {
            Flowable.just(emptyList())
        } else {
            Flowables.combineLatest(
                radioApi.searchStations(query).toFlowable(),
                stationsDao.getAll()
            )
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(this::mapResults)
        }
    }

    suspend fun isStationFavourite(station: Station): Boolean {
        return withContext(Dispatchers.IO) {
            // Unlike adding and removing, this lookup does not check the preview flag.
            stationsDao.findByGuid(station.guid).isNotEmpty()
        }
    }

    suspend fun removeFavourite(station: Station) {
        withContext(Dispatchers.IO) {
            if (!settingsPreferences.isRadioPreview) {
                // This leaves only the withContext block, so the suspend function still returns
                // normally.
                return@withContext
            }
            stationsDao.delete(station.toStationEntity())
        }
    }

    suspend fun addFavourite(station: Station) {
        withContext(Dispatchers.IO) {
            if (settingsPreferences.isRadioPreview) {
                stationsDao.insert(station.toStationEntity())
            }
        }
    }

    fun tune(station: Station): Disposable {
        // The caller owns the returned Disposable; an error goes to the empty handler and nothing
        // plays.
        return radioApi.tuneStation(station.guid)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                playbackDispatcher.togglePlayback(
                    it.liveTrack(station)
                )
            }, {}
            )
    }

    private fun mapResults(pair: Pair<StationsResult, MutableList<StoredStation>>): List<RadioResult> {
        // A null or empty station list yields an empty result; e.g. hits g1 and g2 with g2 stored
        // give g1 not favourite and g2 favourite.
        return pair.first.stations?.takeIf { it.isNotEmpty() }?.let { stations ->
            val favourites = pair.second
            stations.map { station ->
                RadioResult(station, favourites.firstOrNull { it.guid == station.guid } != null)
            }
        } ?: emptyList()
    }

    data class RadioResult(val station: Station, val isFavourite: Boolean) : Identifiable {
        /**
         * The guid serves as the id, so results for the same station share one id.
         */
        override val id = station.guid
    }
}
