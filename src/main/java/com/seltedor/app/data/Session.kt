package com.seltedor.app.data

import android.content.Context
import android.util.Base64
import org.json.JSONObject

/** Simple on-device session store (SharedPreferences) — onboarding flag + account token. */
class Session(context: Context) {
    private val sp = context.getSharedPreferences("soul_session", Context.MODE_PRIVATE)

    var registered: Boolean
        get() = sp.getBoolean("registered", false)
        set(v) = sp.edit().putBoolean("registered", v).apply()

    var onboarded: Boolean
        get() = sp.getBoolean("onboarded", false)
        set(v) = sp.edit().putBoolean("onboarded", v).apply()

    val name: String get() = sp.getString("name", "") ?: ""
    val role: String get() = sp.getString("role", "student") ?: ""
    /**
     * Blank stored tokens count as absent, so callers get a usable token or null.
     */
    val token: String? get() = sp.getString("token", null)?.takeIf { it.isNotBlank() }

    /** Decode the logged-in user's id from the JWT `userId` claim. */
    fun getUserId(): String? = runCatching {
        val t = token ?: return null
        val parts = t.split(".")
        if (parts.size < 2) return null
        // JWT segments are unpadded base64url, so both flags are needed to decode.
        val payload = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING), Charsets.UTF_8)
        JSONObject(payload).optString("userId").takeIf { it.isNotBlank() }
    }.getOrNull()

    /** State sent with the OAuth sign-in in progress; its callback must carry the same one. */
    var oauthState: String?
        get() = sp.getString("oauth_state", null)
        set(v) = sp.edit().putString("oauth_state", v).apply()

    /**
     * One editor writes all keys together; a null token removes the stored one.
     */
    fun saveAccount(token: String?, role: String, name: String) {
        sp.edit()
            .putString("token", token)
            .putString("role", role)
            .putString("name", name)
            .putBoolean("registered", true)
            .apply()
    }

    /**
     * Removes every key, so registered and onboarded also revert to false.
     */
    fun clear() = sp.edit().clear().apply()
}
