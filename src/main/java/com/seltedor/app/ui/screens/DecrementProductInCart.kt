/*
 * Lowers a product's cart quantity by one, starting from the qty passed in rather than the map's
 * current value.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.seltedor.app.data.ShopProduct

class DecrementProductInCart(
    private val qty: Int,
    private val cart: SnapshotStateMap<ShopProduct, Int>,
    private val product: ShopProduct,
) : () -> Unit {
    override fun invoke() {
        if (qty <= 1) cart.remove(product) else cart[product] = qty - 1
    }
}
