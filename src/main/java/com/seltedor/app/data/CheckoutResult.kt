package com.seltedor.app.data

/** Outcome of a checkout attempt. */
data class CheckoutResult(
    val ok: Boolean,
    val paid: Boolean = false,
    val confirmationUrl: String? = null,
    val error: String? = null
)
