/*
 * Looks up played rows by source URL, parent feed URL, slug or status, and stores them with
 * insertOrReplace. The observeLive methods return Flowable streams, and the others return a
 * Single, a Maybe, a plain list or a nullable row.
 */
package app.played.dao

import app.model.Played
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The `played` table; PlayedDaoImpl holds the queries. Status 0 is in progress, status 1 completed.
 */
interface PlayedDao {

    fun getPlayedBySourceUrl(url: String): MutableList<Played>

    fun observeLiveBySourceUrl(url: String): Flowable<MutableList<Played>>

    fun findPlayedBySourceUrl(url: String): Maybe<Played>

    fun observeStatus0ByPlayedDesc(): Single<MutableList<Played>>

    fun insertOrReplace(played: Played)

    fun getFirstPlayedItem(): Played?

    fun observeStatus1(): Single<MutableList<Played>>

    fun observeLiveByParentFeedUrl(url: String): Flowable<MutableList<Played>>

    fun observeLiveByParentSlug(slug: String): Flowable<MutableList<Played>>

    fun observeLiveStatus0ByPlayedDesc(): Flowable<MutableList<Played>>

    fun observeLiveStatus1(): Flowable<MutableList<Played>>
}
