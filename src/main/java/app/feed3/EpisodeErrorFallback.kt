/*
 * Turns any episode search error into one EmptyState, after which the stream completes.
 */
package app.feed3

import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal object EpisodeErrorFallback : (Throwable) -> Publisher<out DiscoveryUiState> {
    override fun invoke(t: Throwable): Publisher<out DiscoveryUiState> = Flowable.just(EmptyState)
}
