package app.stations.dao

import app.model.StoredStation
import io.reactivex.Flowable

/**
 * The `stations` table of favourite radio stations, keyed by guid; StationsDaoImpl holds the queries.
 */
interface StationsDao {

    fun getAll(): Flowable<MutableList<StoredStation>>

    fun findByGuid(guid: String): List<StoredStation>

    fun insert(station: StoredStation)

    fun delete(station: StoredStation): Int
}
