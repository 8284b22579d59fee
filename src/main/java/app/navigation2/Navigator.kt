package app.navigation2

import io.reactivex.Single as ItemAction

interface Navigator {

    /**
     * Implementations return Unhandled for screens they do not route, rather than failing.
     */
    fun navigate(screen: Screen): ItemAction<NavResult>

    // Actions produce nothing unless a navigator handles them itself.
    fun handleAction(action: NavAction): ItemAction<Unit> = ItemAction.just(Unit)
}
