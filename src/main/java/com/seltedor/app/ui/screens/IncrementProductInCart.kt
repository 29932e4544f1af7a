/*
 * Sets the product's cart quantity to the captured qty plus one; with qty 2 the entry becomes 3.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.seltedor.app.data.ShopProduct

class IncrementProductInCart(
    private val cart: SnapshotStateMap<ShopProduct, Int>,
    private val product: ShopProduct,
    private val qty: Int,
) : () -> Unit {
    override fun invoke() {
        cart[product] = qty + 1
    }
}
