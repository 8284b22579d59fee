/*
 * Observable counterpart of the Flowable fallbacks: a failed trending load emits one IdleState.
 */
package app.feed3

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object TrendingErrorFallback : (Throwable) -> ObservableSource<out DiscoveryUiState> {
    override fun invoke(t: Throwable): ObservableSource<out DiscoveryUiState> = Observable.just(IdleState)
}
