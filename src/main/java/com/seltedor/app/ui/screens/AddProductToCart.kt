package com.seltedor.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.seltedor.app.data.ShopProduct

/**
 * Adds one to the product's quantity in the cart, starting from 0 when it is not there yet.
 */
class AddProductToCart(
    private val cart: SnapshotStateMap<ShopProduct, Int>,
    private val product: ShopProduct,
) : () -> Unit {
    override fun invoke() {
        cart[product] = (cart[product] ?: 0) + 1
    }
}
