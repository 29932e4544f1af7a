package com.seltedor.app.data

/**
 * Configuration for the Medusa store API.
 * The integration counts as enabled once both values below are set.
 */
object MedusaConfig {
    /** Storefront base URL. */
    val BASE_URL: String = ""

    /** Publishable key for Medusa store API. */
    val PUBLISHABLE_KEY: String = ""

    /** True once both values above are set. */
    val enabled: Boolean get() = BASE_URL.isNotBlank() && PUBLISHABLE_KEY.isNotBlank()
}
