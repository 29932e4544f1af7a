/*
 * Wraps the server's chat endpoints as suspend calls run on the IO dispatcher. Each call opens an
 * authenticated connection with the token, reads status and body, and maps the JSON into chat data
 * classes. Failures and non-2xx statuses become empty lists, null or false instead of exceptions.
 */
package com.seltedor.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Server-backed private chat. */
object ChatApi {
    /**
     * A non-2xx status and a thrown error both give an empty list, so callers cannot tell no
     * contacts from a failed request.
     */
    suspend fun contacts(token: String): List<ChatContact> = withContext(Dispatchers.IO) {
        runCatching {
            val (code, txt) = authedConn("/api/chat/contacts", "GET", token).readBody()
            if (code !in 200..299) return@runCatching emptyList()
            val arr = JSONObject(txt).optJSONArray("contacts") ?: JSONArray()
            (0 until arr.length()).map {
                val o = arr.getJSONObject(it)
                ChatContact(o.optString("id"), o.optString("name"), o.optString("role"))
            }
        }.getOrDefault(emptyList())
    }
    suspend fun conversations(token: String): List<Conversation> = withContext(Dispatchers.IO) {
        runCatching {
            val (code, txt) = authedConn("/api/chat/conversations", "GET", token).readBody()
            if (code !in 200..299) return@runCatching emptyList()
            val arr = JSONObject(txt).optJSONArray("conversations") ?: JSONArray()
            (0 until arr.length()).map {
                val o = arr.getJSONObject(it)
                // Missing fields become empty strings, and a missing unread count becomes 0.
                Conversation(o.optString("peerId"), o.optString("peerName"), o.optString("lastMessage"), o.optInt("unread"))
            }
        }.getOrDefault(emptyList())
    }
    suspend fun thread(token: String, peerId: String): Pair<String, List<ChatMessage>>? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, txt) = authedConn("/api/chat/thread/$peerId", "GET", token).readBody()
            // Null marks failure, which is distinct from an existing thread with no messages.
            if (code !in 200..299) return@runCatching null
            val o = JSONObject(txt)
            // The fallback name applies only when the peer object is absent; a peer without a name
            // gives an empty string.
            val name = o.optJSONObject("peer")?.optString("name") ?: "Собеседник"
            val m = o.optJSONArray("messages") ?: JSONArray()
            val msgs = (0 until m.length()).map {
                val x = m.getJSONObject(it)
                ChatMessage(x.optString("id"), x.optBoolean("fromSelf"), x.optString("body"))
            }
            name to msgs
        }.getOrNull()
    }
    suspend fun send(token: String, to: String, body: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val c = authedConn("/api/chat/send", "POST", token)
            // The JSON body with recipient and text is written before the response is read.
            c.outputStream.use { it.write(JSONObject().put("to", to).put("body", body).toString().toByteArray()) }
            // True only for a 2xx status; any exception gives false.
            c.readBody().first in 200..299
        }.getOrDefault(false)
    }
}
