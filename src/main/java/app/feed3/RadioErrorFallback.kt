/*
 * Replaces any radio search error with a single EmptyState, then completes the stream.
 */
package app.feed3

import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal object RadioErrorFallback : (Throwable) -> Publisher<out DiscoveryUiState> {
    override fun invoke(t: Throwable): Publisher<out DiscoveryUiState> = Flowable.just(EmptyState)
}
