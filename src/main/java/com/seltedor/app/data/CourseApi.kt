/*
 * Wraps the backend's course endpoints over HttpURLConnection. Each public suspend function moves
 * to the IO dispatcher, gets a prepared request from conn, reads the status and body with
 * readBody, and maps the JSON into data objects. Bad statuses, malformed JSON and I/O errors all
 * end in a fallback value instead of an exception: an empty list, null, a failed EnrollResult, or
 * false. The only shared input is AuthConfig.BASE_URL.
 */
package com.seltedor.app.data

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

// ---------- Сетевой слой курсов. Без сети — пустые списки. ----------
object CourseApi {

    /**
     * Only sets up the request. For POST and PUT it enables output, so callers must write the JSON
     * body before reading the response.
     */
    private fun conn(path: String, method: String, token: String?): HttpURLConnection {
        // Trimming avoids a double slash: a base ending in "/" plus "/api/courses" joins with a
        // single slash.
        val url = URL(AuthConfig.BASE_URL.trimEnd('/') + path)
        return (url.openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Both timeouts are 12000 ms, that is 12 seconds each.
            connectTimeout = 12000
            readTimeout = 12000
            if (token != null) setRequestProperty("Authorization", "Bearer $token")
            if (method == "POST" || method == "PUT") {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }
        }
    }

    // GET /api/courses
    suspend fun list(token: String?): List<ServerCourse> = withContext(Dispatchers.IO) {
        try {
            val (code, text) = conn("/api/courses", "GET", token).readBody()
            // A non-2xx status returns the same empty list as a network failure, so callers cannot
            // tell an error from having no courses.
            if (code !in 200..299) return@withContext emptyList()
            // A missing "courses" key becomes an empty array, which maps to an empty list.
            val arr = JSONObject(text).optJSONArray("courses") ?: JSONArray()
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                ServerCourse(
                    id = o.optString("id"),
                    title = o.optString("title"),
                    description = o.optString("description"),
                    category = o.optString("category"),
                    price = o.optDouble("price", 0.0),
                    isFree = o.optBoolean("isFree", true),
                    author = o.optString("author"),
                    chapters = o.optInt("chapters"),
                    enrolled = o.optBoolean("enrolled", false),
                )
            }
        } catch (e: Throwable) { emptyList() }
    }

    // GET /api/courses/:id
    suspend fun detail(token: String?, id: String): ServerCourseDetail? = withContext(Dispatchers.IO) {
        try {
            val (code, text) = conn("/api/courses/$id", "GET", token).readBody()
            if (code !in 200..299) return@withContext null
            val root = JSONObject(text)
            // Even on a 2xx status, a body without a "course" object yields null.
            val co = root.optJSONObject("course") ?: return@withContext null
            val arr = root.optJSONArray("chapters") ?: JSONArray()
            val chapters = (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                ServerChapter(
                    id = o.optString("id"),
                    title = o.optString("title"),
                    position = o.optInt("position"),
                    isFree = o.optBoolean("isFree"),
                    locked = o.optBoolean("locked"),
                    content = o.optString("content"),
                    videoUrl = o.optString("videoUrl").takeIf { it.isNotBlank() && it != "null" },
                    completed = o.optBoolean("completed"),
                )
            }
            ServerCourseDetail(
                id = co.optString("id"),
                title = co.optString("title"),
                description = co.optString("description"),
                price = co.optDouble("price", 0.0),
                isFree = co.optBoolean("isFree", true),
                author = co.optString("author"),
                enrolled = root.optBoolean("enrolled", false),
                isOwner = root.optBoolean("isOwner", false),
                chapters = chapters,
            )
        } catch (e: Throwable) { null }
    }

    // POST /api/courses/:id/enroll
    suspend fun enroll(token: String?, id: String): EnrollResult = withContext(Dispatchers.IO) {
        try {
            val c = conn("/api/courses/$id/enroll", "POST", token)
            // The request needs a body, so an empty JSON object is sent before the response is
            // read.
            c.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            val (code, text) = c.readBody()
            // A body that fails to parse leaves o as null, so the status alone decides the result
            // and the error stays null.
            val o = try { JSONObject(text) } catch (e: Throwable) { null }
            // If the error body has no "error" field, optString gives an empty string rather than
            // null.
            if (code !in 200..299) return@withContext EnrollResult(false, error = o?.optString("error"))
            EnrollResult(
                enrolled = o?.optBoolean("enrolled", false) ?: false,
                confirmationUrl = o?.optString("confirmationUrl")?.takeIf { it.isNotBlank() && it != "null" },
                demo = o?.optBoolean("demo", false) ?: false,
            )
        } catch (e: Throwable) { EnrollResult(false, error = "Нет связи с сервером") }
    }

    // POST /api/chapters/:id/complete
    suspend fun completeChapter(token: String?, chapterId: String, completed: Boolean): Boolean = withContext(Dispatchers.IO) {
        try {
            val c = conn("/api/chapters/$chapterId/complete", "POST", token)
            // Sends {"completed": true} or {"completed": false}. The result is true only for a 2xx
            // status.
            c.outputStream.use { it.write(JSONObject().put("completed", completed).toString().toByteArray(Charsets.UTF_8)) }
            val (code, _) = c.readBody(); code in 200..299
        } catch (e: Throwable) { false }
    }
}
