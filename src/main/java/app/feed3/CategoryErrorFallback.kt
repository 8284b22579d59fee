/*
 * Turns any error from a category load into a single IdleState, then completes.
 */
package app.feed3

import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal object CategoryErrorFallback : (Throwable) -> Publisher<out DiscoveryUiState> {
    override fun invoke(t: Throwable): Publisher<out DiscoveryUiState> = Flowable.just(IdleState)
}
