// Stand-in for Google Play Billing (com.android.billingclient:billing + billing-ktx 5.x), which no
// public registry serves. Only the members the app calls. Play is not reachable here: the client
// connects, finds no products and no purchases, and a purchase flow answers BILLING_UNAVAILABLE, so
// nothing is ever owned.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class BillingResult(val responseCode: Int)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class Purchase(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val purchaseState: Int get() = json.optInt("purchaseState")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")
    val products: List<String> get() = listOf(json.optString("productId"))
}

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")
    val price: String get() = json.optString("price")
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String?) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String?) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type: String? = null
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class QueryPurchasesParams private constructor(val productType: String?) {
    class Builder {
        private var type: String? = null
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var details: SkuDetails? = null
        fun setSkuDetails(details: SkuDetails) = apply { this.details = details }
        fun build() = BillingFlowParams(details)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private var connected = false

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * Builds even with no listener or without enablePendingPurchases, both of which the
         * library's build rejects with an exception.
         */
        fun build() = BillingClient(listener)
    }

    /**
     * Answers OK inside this call without reaching Play, where the library binds to the Play
     * service and reports back later.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    /**
     * Shows no purchase screen and ignores both arguments: always BILLING_UNAVAILABLE, with null
     * purchases handed to the listener before returning.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        listener?.onPurchasesUpdated(result, null)
        return result
    }

    internal fun result() = BillingResult(if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
    }

    companion object { @JvmStatic fun newBuilder(context: Context) = Builder(context) }
}

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = result()

/**
 * Never asks Play: always an empty list, with OK only while connected.
 */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(result(), emptyList())

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    PurchasesResult(result(), emptyList())
