/*
 * Wraps the server's teacher and live-class endpoints: each suspend function moves to the IO
 * dispatcher, builds a request through conn, writes a JSON body for writes, reads the status and
 * body through readBody, and maps the JSON by hand into app models. When the status is outside
 * 200..299 or anything throws, reads return an empty list or null, and writes return false, null
 * or a failed PayResult, so exceptions never reach callers. parseClass is shared by the profile,
 * live-class and teaching-class reads, so all three apply the same defaults. The object keeps no
 * state between calls, and the token is passed in on each call.
 */
package com.seltedor.app.data

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Серверная часть экрана учителя — /api/teachers и живые занятия. JSON разбираем вручную (org.json).
 *  Вызовы идут с Bearer-токеном; при ошибке отдаём пустой список, null или false. */
object TeacherApi {

    /** Базовое соединение с Bearer-авторизацией и телом JSON для записи. */
    private fun conn(path: String, method: String, token: String?): HttpURLConnection {
        // trimEnd strips trailing slashes from the base so that joining it with a path that starts
        // with a slash leaves one slash; for example, a base ending in / plus /api/teachers yields
        // a single / before api.
        val c = URL(AuthConfig.BASE_URL.trimEnd('/') + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Both timeouts are 12 seconds. A timeout throws, and every caller turns that into its
        // failure value through runCatching.
        c.connectTimeout = 12_000
        c.readTimeout = 12_000
        // With a null token no Authorization header is sent, but every public function here passes
        // a non-null token.
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (method == "POST" || method == "PUT" || method == "DELETE") {
            // POST and PUT turn output on so that outputStream can be written. DELETE gets the
            // JSON content type but output stays off, so callers must not write a body for it.
            c.doOutput = method != "DELETE"
            c.setRequestProperty("Content-Type", "application/json")
        }
        return c
    }

    /**
     * Missing fields fall back to empty strings, a 60-minute duration, zero capacity, zero
     * bookings, zero price and mine=false; for example, an object with only an id gives
     * durationMin 60 and capacity 0.
     */
    private fun parseClass(o: JSONObject) = LiveClass(
        id = o.optString("id"),
        title = o.optString("title"),
        description = o.optString("description"),
        direction = o.optString("direction"),
        startsAt = o.optString("startsAt"),
        location = o.optString("location"),
        durationMin = o.optInt("durationMin", 60),
        capacity = o.optInt("capacity", 0),
        booked = o.optInt("booked", 0),
        price = o.optDouble("price", 0.0),
        mine = o.optBoolean("mine", false),
        instructorName = o.optString("instructorName"),
    )

    /**
     * When arr is null the range is 0 until 0, so the lambda containing arr!! never runs and the
     * result is an empty list.
     */
    private fun strList(arr: JSONArray?): List<String> =
        (0 until (arr?.length() ?: 0)).map { arr!!.optString(it) }

    /** Список всех учителей: публичные поля карточки. Пустой список при ошибке. */
    suspend fun list(token: String): List<PublicTeacher> = withContext(Dispatchers.IO) {
        // runCatching turns any network or parsing exception into the empty-list default.
        runCatching {
            val (code, body) = conn("/api/teachers", "GET", token).readBody()
            if (code !in 200..299) return@runCatching emptyList<PublicTeacher>()
            // A 2xx body without a teachers array gives an empty list. An element that is not an
            // object makes getJSONObject throw, so the result is an empty list rather than a
            // partial one.
            val arr = JSONObject(body).optJSONArray("teachers") ?: JSONArray()
            (0 until arr.length()).map { i ->
                arr.getJSONObject(i).let {
                    PublicTeacher(
                        id = it.optString("id"),
                        name = it.optString("name"),
                        avatar = it.optString("avatar"),
                        headline = it.optString("headline"),
                        cover = it.optString("cover"),
                        location = it.optString("location"),
                        followers = it.optInt("followers"),
                        courses = it.optInt("courses"),
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    /** Полный профиль учителя. null при ошибке сети или ответе не 2xx. */
    suspend fun profile(token: String, id: String): TeacherProfile? = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = conn("/api/teachers/$id", "GET", token).readBody()
            if (code !in 200..299) return@runCatching null
            val root = JSONObject(body)
            // A 2xx reply that has no teacher object is treated like a failure and yields null.
            val t = root.optJSONObject("teacher") ?: return@runCatching null
            val courses = (root.optJSONArray("courses") ?: JSONArray()).let { arr ->
                (0 until arr.length()).map { i ->
                    arr.getJSONObject(i).let {
                        // Each course takes its author from the teacher's name and is marked not
                        // enrolled. It counts as free unless isFree is present and false.
                        ServerCourse(
                            id = it.optString("id"), title = it.optString("title"),
                            description = it.optString("description"), category = it.optString("category"),
                            price = it.optDouble("price", 0.0), isFree = it.optBoolean("isFree", true),
                            author = t.optString("name"), chapters = it.optInt("chapters"), enrolled = false,
                        )
                    }
                }
            }
            val classes = (root.optJSONArray("classes") ?: JSONArray()).let { arr ->
                (0 until arr.length()).map { i -> parseClass(arr.getJSONObject(i)) }
            }
            val supporters = (root.optJSONArray("supporters") ?: JSONArray()).let { arr ->
                (0 until arr.length()).map { i ->
                    arr.getJSONObject(i).let {
                        // A supporter with no name gets a fixed anonymous label, and a missing
                        // amount becomes 0.0.
                        Supporter(it.optString("name", "Аноним"), it.optString("message"), it.optDouble("amount", 0.0))
                    }
                }
            }
            // socials is read as an open map: every key of the object is kept with its value as a
            // string, and a missing object gives an empty map.
            val socObj = t.optJSONObject("socials") ?: JSONObject()
            // The follower count and isFollowing come from the top level of the reply, not from
            // the teacher object, and acceptDonations defaults to true. Any malformed nested
            // element throws, which makes the whole profile null.
            TeacherProfile(
                id = t.optString("id"), name = t.optString("name"), avatar = t.optString("avatar"),
                headline = t.optString("headline"), bio = t.optString("bio"), cover = t.optString("cover"),
                location = t.optString("location"),
                socials = socObj.keys().asSequence().associateWith { socObj.optString(it) },
                acceptDonations = t.optBoolean("acceptDonations", true),
                followers = root.optInt("followers"), isFollowing = root.optBoolean("isFollowing", false),
                courses = courses, classes = classes, supporters = supporters,
                specialties = strList(t.optJSONArray("specialties")),
                methods = (t.optJSONArray("methods") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i -> arr.getJSONObject(i).let { Method(it.optString("title"), it.optString("desc")) } }
                },
                programs = (t.optJSONArray("programs") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i -> arr.getJSONObject(i).let { Program(it.optString("title"), it.optString("desc"), it.optString("days")) } }
                },
                audio = (t.optJSONArray("audio") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i -> arr.getJSONObject(i).let { AudioTrack(it.optString("title"), it.optString("duration")) } }
                },
                books = (t.optJSONArray("books") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i -> arr.getJSONObject(i).let { BookItem(it.optString("title"), it.optString("subtitle")) } }
                },
                reviews = (root.optJSONArray("reviews") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i ->
                        arr.getJSONObject(i).let {
                            Review(it.optString("id"), it.optString("name"), it.optInt("rating"), it.optString("text"), it.optString("createdAt"))
                        }
                    }
                },
                comments = (root.optJSONArray("comments") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).map { i ->
                        arr.getJSONObject(i).let {
                            ProfileComment(it.optString("id"), it.optString("name"), it.optString("text"), it.optInt("likes"), it.optString("createdAt"))
                        }
                    }
                },
                stats = (root.optJSONObject("stats") ?: JSONObject()).let {
                    // Missing stats fields become 0 and ratingAvg becomes 0.0, so an absent stats
                    // object still produces a ProfileStats.
                    ProfileStats(
                        followers = it.optInt("followers"), materials = it.optInt("materials"),
                        ratingCount = it.optInt("ratingCount"), ratingAvg = it.optDouble("ratingAvg", 0.0),
                        positivePct = it.optInt("positivePct"),
                    )
                },
            )
        }.getOrNull()
    }

    /** Поставить/обновить оценку со строкой отзыва. */
    suspend fun review(token: String, id: String, rating: Int, text: String): Boolean =
        withContext(Dispatchers.IO) {
            runCatching {
                val c = conn("/api/teachers/$id/review", "POST", token)
                // Building the body with org.json escapes quotes and line breaks in text before it
                // is sent as UTF-8 bytes.
                val body = JSONObject().put("rating", rating).put("text", text).toString().toByteArray(Charsets.UTF_8)
                // The body has to be written before readBody, because HttpURLConnection does not
                // accept output once the response is being read. use closes the stream.
                c.outputStream.use { it.write(body) }
                // Only the status decides the result; the reply body is ignored.
                val (code, _) = c.readBody(); code in 200..299
            }.getOrDefault(false)
        }

    /** Оставить комментарий на стене учителя. */
    suspend fun comment(token: String, id: String, text: String): Boolean =
        withContext(Dispatchers.IO) {
            runCatching {
                val c = conn("/api/teachers/$id/comment", "POST", token)
                val body = JSONObject().put("text", text).toString().toByteArray(Charsets.UTF_8)
                c.outputStream.use { it.write(body) }
                val (code, _) = c.readBody(); code in 200..299
            }.getOrDefault(false)
        }

    /** Поставить лайк комментарию. Возвращает обновлённое число лайков или null. */
    suspend fun likeComment(token: String, commentId: String): Int? = withContext(Dispatchers.IO) {
        runCatching {
            val c = conn("/api/comments/$commentId/like", "POST", token)
            // An empty JSON object is sent as the body because conn opens a POST for output.
            c.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            val (code, body) = c.readBody()
            // A 2xx reply without likes gives 0 rather than null, while a 2xx body that is not
            // JSON throws and gives null.
            if (code in 200..299) JSONObject(body).optInt("likes") else null
        }.getOrNull()
    }

    /** Подписаться/отписаться. null — ответ не 2xx или ошибка; иначе новое число подписчиков. */
    suspend fun setFollow(token: String, id: String, follow: Boolean): Int? = withContext(Dispatchers.IO) {
        runCatching {
            // Following is a POST with an empty JSON body. Unfollowing is a DELETE with no body,
            // which fits conn leaving output off for DELETE.
            val c = conn("/api/teachers/$id/follow", if (follow) "POST" else "DELETE", token)
            if (follow) c.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            val (code, body) = c.readBody()
            if (code in 200..299) JSONObject(body).optInt("followers") else null
        }.getOrNull()
    }

    /** Разовое пожертвование учителю. При успехе может вернуть confirmationUrl для оплаты. */
    suspend fun donate(token: String, id: String, amount: Int, message: String): PayResult =
        withContext(Dispatchers.IO) {
            // Only exceptions reach getOrElse, which reports a fixed no-connection message. A
            // non-2xx reply instead carries the server's error text, or null when none can be
            // read.
            runCatching {
                val c = conn("/api/teachers/$id/donate", "POST", token)
                val body = JSONObject().put("amount", amount).put("message", message).toString().toByteArray(Charsets.UTF_8)
                c.outputStream.use { it.write(body) }
                val (code, resp) = c.readBody()
                // The reply is parsed separately so that a body that is not JSON still gives a
                // PayResult keyed on the status, not the no-connection message.
                val root = runCatching { JSONObject(resp) }.getOrNull()
                // On success the confirmation URL is kept only if it is non-blank and not the
                // literal text null, so a missing or empty URL becomes null. demo defaults to
                // false.
                if (code in 200..299) PayResult(true, root?.optString("confirmationUrl")?.takeIf { it.isNotBlank() && it != "null" }, root?.optBoolean("demo", false) ?: false, null)
                else PayResult(false, null, false, root?.optString("error"))
            }.getOrElse { PayResult(false, null, false, "Нет связи с сервером") }
        }

    // ============ Живые занятия ============

    /** Список живых занятий из `{classes}`. Пустой список при ошибке. */
    suspend fun liveClasses(token: String): List<LiveClass> = withContext(Dispatchers.IO) {
        runCatching {
            val (code, body) = conn("/api/live-classes", "GET", token).readBody()
            // A non-2xx status gives the same empty list as a network failure, so callers cannot
            // tell the two apart.
            if (code !in 200..299) return@runCatching emptyList<LiveClass>()
            val arr = JSONObject(body).optJSONArray("classes") ?: JSONArray()
            (0 until arr.length()).map { parseClass(arr.getJSONObject(it)) }
        }.getOrDefault(emptyList())
    }

    /** Записаться на занятие. При успехе может вернуть confirmationUrl для оплаты. */
    suspend fun book(token: String, classId: String): PayResult = withContext(Dispatchers.IO) {
        runCatching {
            val c = conn("/api/live-classes/$classId/book", "POST", token)
            c.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            val (code, body) = c.readBody()
            val root = runCatching { JSONObject(body) }.getOrNull()
            // Success and failure are mapped the same way as in donate, with an empty JSON object
            // as the request body.
            if (code in 200..299) PayResult(true, root?.optString("confirmationUrl")?.takeIf { it.isNotBlank() && it != "null" }, root?.optBoolean("demo", false) ?: false, null)
            else PayResult(false, null, false, root?.optString("error"))
        }.getOrElse { PayResult(false, null, false, "Нет связи с сервером") }
    }

    /** Мои занятия как учителя. Пустой список при ошибке. */
    suspend fun teachClasses(token: String): List<LiveClass> = withContext(Dispatchers.IO) {
        runCatching {
            // The teacher's own classes come from a separate path, but parseClass reads them with
            // the same defaults as the public list.
            val (code, body) = conn("/api/teach/live-classes", "GET", token).readBody()
            if (code !in 200..299) return@runCatching emptyList<LiveClass>()
            val arr = JSONObject(body).optJSONArray("classes") ?: JSONArray()
            (0 until arr.length()).map { parseClass(arr.getJSONObject(it)) }
        }.getOrDefault(emptyList())
    }

    /** Создать занятие учителю. Возвращает созданный id или null. */
    suspend fun createClass(token: String, fields: JSONObject): String? = withContext(Dispatchers.IO) {
        runCatching {
            val c = conn("/api/live-classes", "POST", token)
            // fields is sent exactly as the caller built it; no keys are added or checked here.
            c.outputStream.use { it.write(fields.toString().toByteArray(Charsets.UTF_8)) }
            val (code, body) = c.readBody()
            // A 2xx reply with a missing or blank id gives null, the same as a failure.
            if (code in 200..299) JSONObject(body).optString("id").ifBlank { null } else null
        }.getOrNull()
    }
}
