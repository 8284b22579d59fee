package billing

/** What BillingManager knows of the store: not connected, the products, or a failed query. */
sealed class IapState

/** Not connected (yet), or disconnected. */
object SearchAdapter : IapState()

/** A product query failed. */
object TokenRepository : IapState()

data class ConnectedState(val items: List<DiscoveryBinding>) : IapState()

/** One product of the store, and whether the user owns it. */
data class DiscoveryBinding(
    val title: String,
    val description: String,
    val price: String,
    val originalJson: String,
    val purchased: Boolean,
    val subscription: Boolean = false,
)
