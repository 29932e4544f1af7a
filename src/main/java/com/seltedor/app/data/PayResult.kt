package com.seltedor.app.data

/** Результат регистрации платежа. */
data class PayResult(
    val ok: Boolean,
    val confirmationUrl: String? = null,
    val demo: Boolean = false,
    val error: String? = null
)
