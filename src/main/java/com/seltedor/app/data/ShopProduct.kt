/*
 * Immutable shop product record; variant ID and image resource are optional, defaulting to null.
 */
package com.seltedor.app.data

data class ShopProduct(
    val id: String,
    val title: String,
    val description: String,
    val price: Double,
    val currency: String,
    val variantId: String? = null,
    val imageRes: Int? = null
)
