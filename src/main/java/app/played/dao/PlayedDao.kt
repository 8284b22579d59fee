package app.played.dao

import app.model.Played
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The `played` table; PlayedDaoImpl holds the queries. Status 0 is in progress, status 1 completed.
 */
interface PlayedDao {

    fun getPlayedBySourceUrl(url: String): List<Played>

    fun observeLiveBySourceUrl(url: String): Flowable<List<Played>>

    fun findPlayedBySourceUrl(url: String): Maybe<Played>

    fun observeStatus0ByPlayedDesc(): Single<List<Played>>

    fun insertOrReplace(played: Played)

    fun getFirstPlayedItem(): Played?

    fun observeStatus1(): Single<List<Played>>

    fun observeLiveByParentFeedUrl(url: String): Flowable<List<Played>>

    fun observeLiveByParentSlug(slug: String): Flowable<List<Played>>

    fun observeLiveStatus0ByPlayedDesc(): Flowable<List<Played>>

    fun observeLiveStatus1(): Flowable<List<Played>>
}
