package com.seltedor.app.data

import com.seltedor.app.BuildConfig
import java.net.URLEncoder

object AuthConfig {
    /** Deep link the OAuth provider redirects back to. */
    const val OAUTH_REDIRECT = "seltedor://auth-callback"

    // Empty -> demo mode (no network).
    val BASE_URL: String = BuildConfig.APP_API_BASE_URL

    val enabled: Boolean get() = BASE_URL.isNotBlank()

    /** Backend URL that starts the OAuth flow for a provider; the redirect brings the state back. */
    fun oauthUrl(provider: String, state: String): String {
        val redir = URLEncoder.encode(OAUTH_REDIRECT, "UTF-8")
        return "${BASE_URL.trimEnd('/')}/api/auth/$provider?redirect=$redir&state=${URLEncoder.encode(state, "UTF-8")}"
    }
}
