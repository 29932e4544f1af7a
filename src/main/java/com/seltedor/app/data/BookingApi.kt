package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Booking API client. Calls are plain HTTP against the backend endpoints
 * (`/api/book-event`, `/api/my-bookings`, `/api/cancel-booking`), authorised
 * with the member's access token.
 *
 * All methods hop to [Dispatchers.IO] and never throw: errors return a
 * fallback (`null` for [myBookings], `false` for the mutations).
 */
object BookingApi {

    /**
     * Snapshot of the eventIds this member currently holds. Returns null on any
     * transport/parse error or non-2xx response, so it stays distinct from the
     * empty "no bookings" result.
     */
    suspend fun myBookings(token: String): Set<String>? = withContext(Dispatchers.IO) {
        try {
            val conn = authedConn("/api/my-bookings", "GET", token)
            val (code, body) = conn.readBody()
            if (code !in 200..299) return@withContext null
            // A body without a "bookings" array yields an empty set, not null.
            val arr = JSONObject(body).optJSONArray("bookings") ?: JSONArray()
            (0 until arr.length()).map { arr.getJSONObject(it).optString("eventId") }.toSet()
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Book a single session. A 2xx response or a 409 counts as success;
     * anything else, including errors, is a failure.
     */
    suspend fun book(token: String, session: Catalog.ClassSession, eventDate: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val conn = authedConn("/api/book-event", "POST", token)
                val payload = JSONObject()
                    .put("eventId", session.id)
                    .put("eventTitle", session.title)
                    .put("eventDate", eventDate)
                    .put("eventTime", session.time)
                conn.outputStream.use { it.write(payload.toString().toByteArray()) }
                val (code, _) = conn.readBody()
                // A 409 Conflict also returns true, so callers cannot tell it from a fresh
                // booking.
                code in 200..299 || code == 409
            } catch (_: Throwable) {
                false
            }
        }

    /** Release one booking. 2xx or a 404 both read as cleared. */
    suspend fun cancel(token: String, eventId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val conn = authedConn("/api/cancel-booking", "POST", token)
            conn.outputStream.use {
                it.write(JSONObject().put("eventId", eventId).toString().toByteArray())
            }
            val (code, _) = conn.readBody()
            // A 404 also returns true, so an eventId the server does not find reads as already
            // cancelled.
            code in 200..299 || code == 404
        } catch (_: Throwable) {
            false
        }
    }
}
