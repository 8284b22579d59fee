package app.navigation2

import io.reactivex.Single

interface Navigator {

    /**
     * Implementations return Unhandled for screens they do not route, rather than failing.
     */
    fun navigate(screen: Screen): Single<NavResult>

    // Actions produce nothing unless a navigator handles them itself.
    fun handleAction(action: NavAction): Single<Unit> = Single.just(Unit)
}
