/*
 * Each non-suspending call starts its work and returns a Disposable, while its results arrive on
 * state.
 */
package app.podcast.importer

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

interface ImportingUseCase {
    suspend fun exportSelected(imports: List<ImportItem>)
    fun saveSelected(imports: List<ImportItem>): Disposable
    fun loadSubscriptions(): Disposable
    fun importFromUri(importUri: String): Disposable
    val state: Flowable<Any>
}
