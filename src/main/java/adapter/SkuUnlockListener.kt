/*
 * Callbacks for one unlocked purchase SKU, for several at once, and for a refresh of purchases.
 */
package adapter

interface SkuUnlockListener {
    fun onSkuUnlocked(sku: String)
    fun onSkusUnlocked(skus: ArrayList<String>)
    fun onPurchaseRefreshed()
}
