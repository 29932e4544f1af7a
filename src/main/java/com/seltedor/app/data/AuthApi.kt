/*
 * Sends login and signup credentials as JSON POST requests on the IO dispatcher and turns each
 * reply into a SignupResult. Both functions follow the same path. When AuthConfig is disabled,
 * they return at once. Otherwise they open a connection, write the body, read the status and text
 * through readBody, and parse that text as JSON if possible. Success needs a 2xx status and a
 * success flag that is either absent or true. A thrown exception becomes a failed result instead
 * of escaping to the caller.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Authentication calls. When [AuthConfig.enabled] is true these hit the server
 * endpoints; otherwise they resolve instantly so the demo flow works without a
 * backend.
 */
object AuthApi {

    suspend fun login(email: String, password: String): SignupResult =
        withContext(Dispatchers.IO) {
            // Demo mode succeeds without touching the network, so callers must not rely on a token
            // here.
            if (!AuthConfig.enabled) {
                return@withContext SignupResult(true, null, null, true)
            }
            try {
                // The 12-second timeouts bound both connecting and reading, and a timeout lands in
                // the catch below.
                val conn = URL("${AuthConfig.BASE_URL.trimEnd('/')}/api/login").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 12000
                conn.readTimeout = 12000
                conn.setRequestProperty("Content-Type", "application/json")
                conn.outputStream.use {
                    val body = JSONObject().put("email", email).put("password", password).toString()
                    it.write(body.toByteArray(Charsets.UTF_8))
                }

                // readBody reads the error stream for non-2xx codes, so a server error message is
                // still available.
                val (code, text) = conn.readBody()
                // A body that is empty or not JSON gives null instead of throwing.
                val resp = runCatching { JSONObject(text) }.getOrNull()
                // For example, 200 with an empty body succeeds, 200 with success false fails, and
                // 401 always fails.
                val success = code in 200..299 && (resp == null || resp.optBoolean("success", true))
                if (success) {
                    // optString gives an empty token when the key is missing, and null only when
                    // there was no JSON.
                    SignupResult(true, token = resp?.optString("token"))
                } else {
                    // The server's error text is used when it is non-blank; otherwise the fixed
                    // message is used.
                    SignupResult(
                        false,
                        error = resp?.optString("error").orEmpty().ifBlank { "Неверный email или пароль" }
                    )
                }
            } catch (e: Exception) {
                SignupResult(false, error = "Нет связи с сервером")
            }
        }

    suspend fun signup(name: String, email: String, password: String, role: String): SignupResult =
        withContext(Dispatchers.IO) {
            if (!AuthConfig.enabled) {
                return@withContext SignupResult(true, null, null, true)
            }
            try {
                val conn = URL("${AuthConfig.BASE_URL.trimEnd('/')}/api/signup").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 12000
                conn.readTimeout = 12000
                conn.setRequestProperty("Content-Type", "application/json")
                val body = JSONObject()
                    .put("name", name)
                    .put("email", email)
                    .put("password", password)
                    .put("role", role)
                    .toString()
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }

                val (code, text) = conn.readBody()
                val resp = runCatching { JSONObject(text) }.getOrNull()
                val success = code in 200..299 && (resp == null || resp.optBoolean("success", true))
                if (success) {
                    SignupResult(true, token = resp?.optString("token"))
                } else {
                    // The fallback message embeds the HTTP status, for example 409.
                    SignupResult(
                        false,
                        error = resp?.optString("error").orEmpty().ifBlank { "Ошибка регистрации ($code)" }
                    )
                }
            } catch (e: Exception) {
                SignupResult(false, error = "Нет связи с сервером")
            }
        }
}
