/*
 * Turns a failed podcast search into one IdleState rather than an empty-results state.
 */
package app.feed3

import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal object SearchErrorFallback : (Throwable) -> Publisher<out DiscoveryUiState> {
    override fun invoke(t: Throwable): Publisher<out DiscoveryUiState> = Flowable.just(IdleState)
}
