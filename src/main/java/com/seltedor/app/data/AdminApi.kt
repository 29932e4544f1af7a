/*
 * Wraps the admin endpoints as suspend calls that run on the IO dispatcher, each sending the
 * caller's token through authedConn and parsing the JSON reply with org.json. Every call sits in
 * runCatching, so a non-2xx status or any thrown exception gives a fallback: null stats, empty
 * lists with 0.0 revenue, or false. Callers cannot tell a refused request from a failed one.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object AdminApi {

    suspend fun stats(token: String): AdminStats? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = authedConn("/api/admin/stats", "GET", token).readBody()
            if (code !in 200..299) return@runCatching null
            val s = JSONObject(body)
            // optInt turns missing fields into 0, so a partial reply still yields stats.
            AdminStats(
                s.optInt("totalUsers"), s.optInt("studentCount"), s.optInt("instructorCount"),
                s.optInt("adminCount"), s.optInt("totalBookings"), s.optInt("totalReviews"),
                s.optInt("monthlyRevenue")
            )
        }.getOrNull()
    }

    suspend fun orders(token: String): Pair<List<AdminOrder>, Double> = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = authedConn("/api/admin/orders", "GET", token).readBody()
            if (code !in 200..299) return@runCatching Pair(emptyList(), 0.0)
            val json = JSONObject(body)
            // A reply without an "orders" array is read as no orders rather than a failure.
            val arr = json.optJSONArray("orders") ?: JSONArray()
            // getJSONObject throws on a non-object entry, which drops the whole result to the
            // empty fallback, not just that order.
            val list = (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                val its = o.optJSONArray("items") ?: JSONArray()
                AdminOrder(
                    o.optString("userName"), o.optString("status"), o.optDouble("total", 0.0),
                    (0 until its.length()).map { k -> its.getJSONObject(k).optString("title") }
                )
            }
            // Revenue is read from the server's field, not summed from order totals, and defaults
            // to 0.0 when absent.
            Pair(list, json.optDouble("revenue", 0.0))
        }.getOrDefault(Pair(emptyList(), 0.0))
    }

    suspend fun roleRequests(token: String): List<RoleRequest> = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = authedConn("/api/admin/role-requests", "GET", token).readBody()
            if (code !in 200..299) return@runCatching emptyList<RoleRequest>()
            val arr = JSONObject(body).optJSONArray("requests") ?: JSONArray()
            (0 until arr.length()).map { i ->
                val r = arr.getJSONObject(i)
                RoleRequest(
                    r.optString("id"), r.optString("userName"), r.optString("userEmail"),
                    r.optString("requestedRole"), r.optString("status")
                )
            }
        }.getOrDefault(emptyList())
    }

    suspend fun resolveRole(token: String, id: String, action: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val c = authedConn("/api/admin/role-requests/$id/resolve", "POST", token)
            // The body {"action": action} is written before readBody, since the request must be
            // sent before its reply is read.
            c.outputStream.use { it.write(JSONObject().put("action", action).toString().toByteArray()) }
            val (code, _) = c.readBody()
            // Success rests on the status code alone; the reply body is ignored.
            code in 200..299
        }.getOrDefault(false)
    }
}
