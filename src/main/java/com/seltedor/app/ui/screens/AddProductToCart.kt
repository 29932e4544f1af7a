package com.seltedor.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.seltedor.app.data.ShopProduct

/**
 * Sets the quantity to 1 and replaces any existing count instead of adding to it.
 */
class AddProductToCart(
    private val cart: SnapshotStateMap<ShopProduct, Int>,
    private val product: ShopProduct,
) : () -> Unit {
    override fun invoke() {
        cart[product] = 1
    }
}
