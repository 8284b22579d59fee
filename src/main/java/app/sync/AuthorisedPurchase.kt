/*
 * Holds a sku together with its purchase string as one value.
 */
package app.sync

data class AuthorisedPurchase(val sku: String, val purchase: String)
