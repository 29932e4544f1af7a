/*
 * Fetches instructor data on the IO dispatcher and parses the JSON replies; each call turns any
 * thrown exception or non-2xx status into a null result instead of propagating it.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object InstructorApi {

    /** app-overview → (enrollment counts by key, totalEnrolled); null on error or non-2xx. */
    suspend fun appOverview(token: String): Pair<Map<String, Int>, Int>? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = authedConn("/api/instructor/app-overview", "GET", token).readBody()
            if (code !in 200..299) return@runCatching null
            val root = JSONObject(body)
            // A missing enrollment object yields an empty map rather than null, so the total is
            // still read.
            val enr = root.optJSONObject("enrollment") ?: JSONObject()
            val map = enr.keys().asSequence().associateWith { enr.optInt(it) }
            // optInt gives 0 when totalEnrolled is absent.
            map to root.optInt("totalEnrolled")
        }.getOrNull()
    }

    /** app-session-students → student names for one session event; null on error or non-2xx. */
    suspend fun sessionStudents(token: String, eventId: String): List<String>? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = authedConn("/api/instructor/app-session-students/$eventId", "GET", token).readBody()
            if (code !in 200..299) return@runCatching null
            // A missing students array gives an empty list, but any element that is not an object
            // throws, making the whole result null.
            val arr = JSONObject(body).optJSONArray("students") ?: JSONArray()
            (0 until arr.length()).map { arr.getJSONObject(it).optString("name") }
        }.getOrNull()
    }
}
