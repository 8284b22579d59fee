package yc

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import billing.ConnectedState
import billing.DiscoveryBinding
import billing.IapState
import studio.goodegg.capsule.R

/**
 * The purchase sheet's product list: one row per store product (title, description, price or
 * "owned"); a click on a row hands its product to the listener.
 */
class PurchaseView(context: Context) : LinearLayout(context) {

    private var onProductClick: ((DiscoveryBinding) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnClickListener(listener: (product: DiscoveryBinding) -> Unit) {
        onProductClick = listener
    }

    fun setIapState(state: IapState) {
        removeAllViews()
        // Only a connected store has products; any other state leaves the list empty.
        val products = (state as? ConnectedState)?.items ?: return
        products.forEach { product -> addView(productRow(product)) }
    }

    private fun productRow(product: DiscoveryBinding): TextView = TextView(context).apply {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val status = if (product.purchased) context.getString(R.string.purchase_owned) else product.price
        text = "${product.title}\n${product.description}\n$status"
        setOnClickListener { onProductClick?.invoke(product) }
    }
}
