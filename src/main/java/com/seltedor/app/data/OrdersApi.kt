/*
 * Submits a cart to the server checkout endpoint and maps the reply into a CheckoutResult. Each
 * item triple becomes a kind/id/qty JSON object in an items array. The call runs on the IO
 * dispatcher, and any thrown error becomes a failed result with a fixed message.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Server checkout (/api/checkout).
 * Items are passed by (kind, id, qty).
 */
object OrdersApi {
    suspend fun checkout(token: String, items: List<Triple<String, String, Int>>): CheckoutResult =
        withContext(Dispatchers.IO) {
            try {
                val arr = JSONArray()
                items.forEach { (kind, id, qty) ->
                    arr.put(JSONObject().put("kind", kind).put("id", id).put("qty", qty))
                }
                val c = authedConn("/api/checkout", "POST", token)
                val payload = JSONObject().put("items", arr)
                c.outputStream.use { it.write(payload.toString().toByteArray()) }
                val (code, body) = c.readBody()
                // Parsing is tolerant, so a non-JSON error body leaves json null and error null
                // instead of throwing.
                val json = runCatching { JSONObject(body) }.getOrNull()
                if (code !in 200..299) {
                    return@withContext CheckoutResult(
                        ok = false,
                        error = json?.optString("error")
                    )
                }
                // On success, a missing paid defaults to false; for example, {"paid":true} gives
                // ok=true, paid=true and confirmationUrl=null.
                val paid = json?.optBoolean("paid", false) ?: false
                // A literal "null" confirmationUrl is treated as absent.
                val url = json?.optString("confirmationUrl")?.takeIf { it.isNotBlank() && it != "null" }
                CheckoutResult(ok = true, paid = paid, confirmationUrl = url)
            } catch (e: Throwable) {
                CheckoutResult(ok = false, error = "Нет связи с сервером")
            }
        }
}
