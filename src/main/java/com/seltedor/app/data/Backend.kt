package com.seltedor.app.data

import java.net.HttpURLConnection
import java.net.URL

/**
 * Thin HTTP helpers for the backend.
 * Every call carries Authorization: Bearer <token>.
 */

/** Builds an authed [HttpURLConnection] for a relative path (e.g. "/api/chat"). */
fun authedConn(path: String, method: String, token: String): HttpURLConnection {
    val conn = (URL(AuthConfig.BASE_URL.trimEnd('/') + path).openConnection() as HttpURLConnection)
    conn.requestMethod = method
    conn.connectTimeout = 12000
    conn.readTimeout = 12000
    conn.setRequestProperty("Authorization", "Bearer $token")
    if (method == "POST" || method == "PUT") {
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
    }
    return conn
}

/** Reads the response body, returning the HTTP code and the raw text. */
fun HttpURLConnection.readBody(): Pair<Int, String> {
    val code = responseCode
    val stream = if (code in 200..299) inputStream else errorStream
    val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
    return code to text
}
