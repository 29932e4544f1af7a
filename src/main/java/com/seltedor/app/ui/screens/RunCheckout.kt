/*
 * Submits the cart through one of two checkout paths and reports through status, where "done"
 * means paid and the cart was cleared.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.UriHandler
import com.seltedor.app.data.OrdersApi
import com.seltedor.app.data.ShopApi
import com.seltedor.app.data.ShopProduct

suspend fun runCheckout(
    canUnified: Boolean,
    cart: SnapshotStateMap<ShopProduct, Int>,
    token: String?,
    status: MutableState<String?>,
    uriHandler: UriHandler,
) {
    // This path needs a non-null token and a variantId on every product, or the !! throws.
    if (canUnified) {
        val r =
            OrdersApi.checkout(
                token = token!!,
                items =
                    cart.map {
                        Triple("product", it.key.variantId!!, it.value)
                    },
            )
        when {
            // With a confirmation URL, payment goes on in the browser, so the cart is kept.
            r.confirmationUrl != null -> {
                status.value = null
                // A failure to open the URL ends in "error".
                runCatching { uriHandler.openUri(r.confirmationUrl) }.onFailure { status.value = "error" }
            }
            r.paid -> {
                status.value = "done"
                cart.clear()
            }
            else -> status.value = null
        }
    } else {
        // Sends a snapshot copy of the cart and gets back a success flag.
        val ok = ShopApi.checkout(cart.toMap())
        status.value = if (ok) "done" else null
        if (ok) cart.clear()
    }
}
