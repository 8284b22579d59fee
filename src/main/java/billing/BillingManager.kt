/*
 * Wraps a Play Billing client and publishes the product catalog, with each item's purchase status,
 * through stateFlow. queryProductDetails starts the connection. When setup reports OK,
 * loadSkuDetails queries in-app details for skus and subscription details for productIds, flags
 * owned items and emits one combined ConnectedState. Failed setup and disconnects emit
 * SearchAdapter. Purchase updates arrive through the listener, are acknowledged and trigger a
 * reload. Every coroutine runs on Dispatchers.IO under one SupervisorJob, which disconnect
 * cancels, so later launches do not run.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingClient as a_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.android.billingclient.api.*

class BillingManager(context: Context, skus: List<String>) : CoroutineScope {
    // Starts as SearchAdapter and returns to it whenever setup fails or the service disconnects.
    val stateFlow: MutableStateFlow<IapState> = MutableStateFlow(SearchAdapter)
    private val billingClient: a_2
    // A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the whole
    // scope.
    private val scope = SupervisorJob()
    private val skus = skus
    // Queried with type "subs", separately from the in-app skus given to the constructor.
    private val productIds = listOf("capsule_pro_support")

    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + scope

    init {
        billingClient = a_2.newBuilder(context)
            .setListener(purchaseListener)
            .enablePendingPurchases()
            .build()
    }

    private fun startConnection(skuList: List<String>) {
        // The listener is also a CoroutineScope on the manager's context, so launch inside these
        // callbacks runs under the manager's job.
        billingClient.startConnection(object : BillingClientStateListener, CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = this@BillingManager.coroutineContext

            override fun onBillingSetupFinished(result: BillingResult) {
                // 0 is the library's OK response code.
                if (result.responseCode == 0) {
                    launch { loadSkuDetails(skuList) }
                } else {
                    launch { stateFlow.emit(SearchAdapter) }
                }
            }
            override fun onBillingServiceDisconnected() {
                launch { stateFlow.emit(SearchAdapter) }
            }
        })
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // 1 is the PURCHASED state; pending purchases are skipped here and handled on a later
        // update.
        if (purchase.purchaseState != 1) return
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
            launch {
                // This suspending acknowledge call runs inside a coroutine, and its result is not
                // checked.
                billingClient.acknowledgePurchase(params.build())
            }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase?>?) {
        // On OK, each purchase is acknowledged and the catalog is reloaded so the purchased flags
        // reflect the change.
        if (result.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                acknowledgePurchase(purchase!!)
            }
            launch { loadSkuDetails(skus) }
        } else {
            result.responseCode
        }
    }

    private suspend fun loadSkuDetails(skuList: List<String>) {
        val state: IapState = withContext(Dispatchers.IO) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp")
                .build()
            billingClient.querySkuDetails(params)
        }.let { result ->
            if (result.billingResult.responseCode != 0) {
                // A non-OK response or a null details list both yield TokenRepository.
                TokenRepository
            } else {
                val purchases = queryInAppPurchases()
                // An item counts as purchased when its sku matches the first element of any pair.
                // Only "(" is stripped from titles, so "Pro (App)" becomes "Pro App)".
                result.skuDetailsList?.map { skuDetails ->
                    DiscoveryBinding(
                        title = skuDetails.title.replace("(", "", ignoreCase = true),
                        description = skuDetails.description,
                        price = skuDetails.price,
                        originalJson = skuDetails.originalJson,
                        purchased = purchases.map { it.first }
                            .contains(skuDetails.sku),
                    )
                }?.let { ConnectedState(it) } ?: TokenRepository
            }
        }
        val subscriptionState = queryPurchasedSkuDetails()
        // Lists merge only when both queries succeed, for example 2 in-app items plus 1
        // subscription give 3 items in that order. Otherwise the in-app state is emitted alone,
        // which drops subscription items or emits TokenRepository even when subscriptions loaded.
        if (state is ConnectedState && subscriptionState is ConnectedState) {
            stateFlow.emit(ConnectedState(state.items + subscriptionState.items))
        }
        else {
            stateFlow.emit(state)
        }
    }

    private suspend fun queryPurchasedSkuDetails(): IapState {
        val result = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(SkuDetailsParams.newBuilder().setSkusList(productIds).setType("subs").build())
        }
        if (result.billingResult.responseCode != 0) {
            return TokenRepository
        }
        // Holds only purchased, auto-renewing subscriptions, so one that no longer renews shows as
        // not purchased.
        val purchasedSkus = querySubscriptions()
        return result.skuDetailsList?.map { skuDetails ->
            DiscoveryBinding(
                title = skuDetails.title.replace("(", "", ignoreCase = true),
                description = skuDetails.description,
                price = skuDetails.price,
                originalJson = skuDetails.originalJson,
                purchased = purchasedSkus.contains(skuDetails.sku),
                subscription = true,
            )
        }?.let { ConnectedState(it) } ?: TokenRepository
    }

    fun disconnect() {
        billingClient.endConnection()
        this.cancel()
    }

    suspend fun queryInAppPurchases(): List<Pair<String, String>> = withContext(Dispatchers.IO) {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType("inapp")
            .build()

        val result = billingClient.queryPurchasesAsync(params)

        // Yields one pair per purchased purchase: its first product id, or "Unknown", and its
        // token.
        if (result.billingResult.responseCode != 0 || result.purchasesList.isEmpty()) return@withContext emptyList()

        result.purchasesList
            .filter { it.purchaseState == 1 }
            .map { purchase ->
                (purchase.products.firstOrNull() ?: "Unknown") to purchase.purchaseToken
            }
    }

    suspend fun querySubscriptions(): List<String> = withContext(Dispatchers.IO) {
        val purchasesResult = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs").build()
        )

        if (purchasesResult.billingResult.responseCode != 0 || purchasesResult.purchasesList.isNullOrEmpty()) {
            return@withContext emptyList<String>()
        }

        purchasesResult.purchasesList
            .filter { it.purchaseState == 1 && it.isAutoRenewing }
            .map { it.products.firstOrNull() ?: "Unknown" }
    }

    // Rebuilds SkuDetails from the stored JSON, so originalJson must be what querySkuDetails
    // returned.
    fun launchPurchaseFlow(activity: Activity, product: DiscoveryBinding) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(SkuDetails(product.originalJson))
            .build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    // Entry point. Until it is called, stateFlow holds its initial value.
    fun queryProductDetails() = startConnection(skus)

}
