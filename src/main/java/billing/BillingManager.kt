package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.a_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o9.x0_2

class BillingManager(context: Context, skus: List<String>) : CoroutineScope {
    val stateFlow: MutableStateFlow<IapState> = MutableStateFlow(SearchAdapter)
    private val billingClient: a_2
    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings, and cancel() in
     * disconnect() still stops all of them.
     */
    private val scope = SupervisorJob()
    private val skus = skus
    /**
     * These ids are queried as "subs", separately from the "inapp" skus.
     */
    private val productIds = listOf("capsule_pro_support")

    private val purchaseListener = o4.i_2 { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    override val coroutineContext: CoroutineContext
        get() = x0_2.b() + scope

    init {
        billingClient = a_2.d(context)
            .c(purchaseListener)
            .b()
            .build()
    }

    private fun startConnection(skuList: List<String>) {
        // The callback shares the manager's context, so its launches are also cancelled by
        // disconnect().
        billingClient.g(object : o4.d_2, CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = this@BillingManager.coroutineContext

            override fun a(result: com.android.billingclient.api.d_2) {
                // Only a() == 0 goes on to load details. Any other value, and b(), put the state
                // back to SearchAdapter.
                if (result.a() == 0) {
                    launch { loadSkuDetails(skuList) }
                } else {
                    launch { stateFlow.emit(SearchAdapter) }
                }
            }
            override fun b() {
                launch { stateFlow.emit(SearchAdapter) }
            }
        })
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.c() != 1) return
        if (!purchase.f()) {
            val params = o4.a_2.b()
                .setPurchaseToken(purchase.d())
            launch {
                o4.c_2.a(billingClient, params.build())
            }
        }
    }

    private fun onPurchasesUpdated(result: com.android.billingclient.api.d_2, purchases: List<Purchase?>?) {
        if (result.a() == 0 && purchases != null) {
            for (purchase in purchases) {
                acknowledgePurchase(purchase!!)
            }
            // The in-app list is reloaded after every successful update, so the purchased flags
            // are refreshed.
            launch { loadSkuDetails(skus) }
        } else {
            result.a()
        }
    }

    private suspend fun loadSkuDetails(skuList: List<String>) {
        val state: IapState = withContext(x0_2.b()) {
            val params = com.android.billingclient.api.e_2.newBuilder()
                .b(skuList)
                .c("inapp")
                .build()
            o4.c_2.c(billingClient, params)
        }.let { result ->
            if (result.a().a() != 0) {
                TokenRepository
            } else {
                val purchases = queryInAppPurchases()
                // An item is marked purchased when its d() equals the first product of an owned
                // purchase whose c() is 1.
                result.b()?.map { skuDetails ->
                    DiscoveryBinding(
                        title = skuDetails.title.replace("(", "", ignoreCase = true),
                        description = skuDetails.description,
                        price = skuDetails.price,
                        originalJson = skuDetails.originalJson,
                        purchased = purchases.map { it.first }
                            .contains(skuDetails.d()),
                    )
                }?.let { ConnectedState(it) } ?: TokenRepository
            }
        }
        val subscriptionState = queryPurchasedSkuDetails()
        // The lists are merged only when both queries succeed. Otherwise the in-app state is
        // emitted alone, so a subscription failure drops subscriptions but keeps in-app items.
        if (state is ConnectedState && subscriptionState is ConnectedState) {
            stateFlow.emit(ConnectedState(state.items + subscriptionState.items))
        }
        else {
            stateFlow.emit(state)
        }
    }

    private suspend fun queryPurchasedSkuDetails(): IapState {
        val result = withContext(x0_2.b()) {
            o4.c_2.c(billingClient, com.android.billingclient.api.e_2.newBuilder().b(productIds).c("subs").build())
        }
        if (result.a().a() != 0) {
            return TokenRepository
        }
        val purchasedSkus = querySubscriptions()
        return result.b()?.map { skuDetails ->
            DiscoveryBinding(
                title = skuDetails.title.replace("(", "", ignoreCase = true),
                description = skuDetails.description,
                price = skuDetails.price,
                originalJson = skuDetails.originalJson,
                purchased = purchasedSkus.contains(skuDetails.d()),
                subscription = true,
            )
        }?.let { ConnectedState(it) } ?: TokenRepository
    }

    fun disconnect() {
        billingClient.b()
        this.cancel()
    }

    suspend fun queryInAppPurchases(): List<Pair<String, String>> = withContext(x0_2.b()) {
        val params = o4.j_2.a()
            .b("inapp")
            .build()

        val result = o4.c_2.b(billingClient, params)

        if (result.a().a() != 0 || result.b().isEmpty()) return@withContext emptyList()

        result.b()
            .filter { it.c() == 1 }
            .map { purchase ->
                (purchase.products.firstOrNull() ?: "Unknown") to purchase.d()
            }
    }

    suspend fun querySubscriptions(): List<String> = withContext(x0_2.b()) {
        val purchasesResult = o4.c_2.b(
            billingClient,
            o4.j_2.a().b("subs").build()
        )

        if (purchasesResult.a().a() != 0 || purchasesResult.b().isNullOrEmpty()) {
            return@withContext emptyList<String>()
        }

        purchasesResult.b()
            .filter { it.c() == 1 && it.g() }
            .map { it.products.firstOrNull() ?: "Unknown" }
    }

    fun launchPurchaseFlow(activity: Activity, product: DiscoveryBinding) {
        val billingFlowParams = com.android.billingclient.api.c_2.a()
            .b(SkuDetails(product.originalJson))
            .build()
        billingClient.c(activity, billingFlowParams)
    }

    fun queryProductDetails() = startConnection(skus)

}
