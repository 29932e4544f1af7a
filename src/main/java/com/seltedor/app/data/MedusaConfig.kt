package com.seltedor.app.data

import com.seltedor.app.BuildConfig

/**
 * Configuration for the Medusa store API.
 * The integration counts as enabled once both values below are set.
 */
object MedusaConfig {
    /** Storefront base URL. */
    val BASE_URL: String = BuildConfig.MEDUSA_BASE_URL

    /** Publishable key for Medusa store API. */
    val PUBLISHABLE_KEY: String = BuildConfig.MEDUSA_PUBLISHABLE_KEY

    /** True once both values above are set. */
    val enabled: Boolean get() = BASE_URL.isNotBlank() && PUBLISHABLE_KEY.isNotBlank()
}
