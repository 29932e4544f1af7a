/*
 * Fetches and acknowledges server notifications on the IO dispatcher, sending the caller's token
 * with each request. list turns the response's notifications array into ServerNotification
 * records, and markRead posts a JSON list of ids. Failures come back as null or false rather than
 * as exceptions.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Notifications backend (/api/notifications).
 * Returns null / false on network error.
 */
object NotificationsApi {
    /**
     * Returns null on a non-2xx status or any thrown error, so callers can tell a failure apart
     * from an empty list.
     */
    suspend fun list(token: String): List<ServerNotification>? = withContext(Dispatchers.IO) {
        try {
            val conn = authedConn("/api/notifications", "GET", token)
            val (code, body) = conn.readBody()
            if (code !in 200..299) return@withContext null
            // A missing notifications array yields an empty list, and absent string fields become
            // empty strings through optString.
            val arr = JSONObject(body).optJSONArray("notifications") ?: JSONArray()
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                ServerNotification(
                    id = o.optString("id"),
                    type = o.optString("type"),
                    title = o.optString("title"),
                    message = o.optString("message"),
                    icon = o.optString("icon"),
                    link = o.optString("link"),
                    read = o.optBoolean("read", false)
                )
            }
        } catch (e: Throwable) {
            null
        }
    }

    /** Mark a set of ids as read on the server. Returns true on success. */
    suspend fun markRead(token: String, ids: List<String>): Boolean = withContext(Dispatchers.IO) {
        // An empty id list counts as success and sends no request.
        if (ids.isEmpty()) return@withContext true
        try {
            val conn = authedConn("/api/notifications/mark-read", "POST", token)
            val payload = JSONObject().put("ids", JSONArray(ids))
            // The body is written as {"ids":[...]} before the status is read.
            conn.outputStream.use { it.write(payload.toString().toByteArray()) }
            val (code, _) = conn.readBody()
            code in 200..299
        } catch (e: Throwable) {
            false
        }
    }
}
