/*
 * Keeps the user's progress counters, favorites, lessons, bookings, reminder switch, demo chat and
 * journal in one private SharedPreferences file, with no server. Each property reads straight from
 * preferences and writes with apply(), so a write shows up at once in later reads from the same
 * process even before it reaches disk. Chat and journal are stored as JSON arrays inside string
 * keys. The init block seeds demo values once, guarded by the "seeded" flag.
 */
package com.seltedor.app.data

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

/** Хранилище пользовательских данных (без сервера). */
class UserStore(context: Context) {

    /**
     * Declared before the init block because Kotlin runs initializers in textual order, so sp is
     * already set when seeding runs.
     */
    private val sp: SharedPreferences =
        context.getSharedPreferences("soul_user", Context.MODE_PRIVATE)

    /**
     * The getter defaults (12, 7, 3) equal the seeded values, so these read the same before or
     * after seeding.
     */
    var practicesDone: Int
        get() = sp.getInt("done", 12)
        set(v) { sp.edit().putInt("done", v).apply() }

    var streakDays: Int
        get() = sp.getInt("streak", 7)
        set(v) { sp.edit().putInt("streak", v).apply() }

    var level: Int
        get() = sp.getInt("level", 3)
        set(v) { sp.edit().putInt("level", v).apply() }

    /**
     * A null result becomes an empty set; Android requires that the returned set not be modified,
     * so callers should copy it before editing.
     */
    fun loadFavorites(): Set<String> = sp.getStringSet("fav", emptySet()) ?: emptySet()
    fun saveFavorites(s: Set<String>) = sp.edit().putStringSet("fav", s).apply()

    fun loadLessons(): Set<String> = sp.getStringSet("lessons", emptySet()) ?: emptySet()
    fun saveLessons(s: Set<String>) = sp.edit().putStringSet("lessons", s).apply()

    fun loadBookings(): Set<String> = sp.getStringSet("bookings", emptySet()) ?: emptySet()
    fun saveBookings(s: Set<String>) = sp.edit().putStringSet("bookings", s).apply()

    /**
     * Reads true until first written, because seeding never sets this key.
     */
    var remindersEnabled: Boolean
        get() = sp.getBoolean("reminders", true)
        set(v) { sp.edit().putBoolean("reminders", v).apply() }

    /** История демо-чата. Пара: self=true — сообщение пользователя; self=false — ответ. */
    fun loadDemoChat(): List<Pair<Boolean, String>> {
        // A missing key yields "[]", and text that fails to parse as an array yields an empty list
        // instead of an exception.
        val arr = runCatching { JSONArray(sp.getString("demo_chat", "[]")) }.getOrNull()
            ?: return emptyList()
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            // Missing fields fall back to false and "", so {"body":"hi"} loads as false to "hi".
            o.optBoolean("self") to o.optString("body")
        }
    }

    fun saveDemoChat(list: List<Pair<Boolean, String>>) {
        val arr = JSONArray()
        // Replaces the whole history, using the same "self"/"body" keys loadDemoChat reads.
        list.forEach { arr.put(JSONObject().put("self", it.first).put("body", it.second)) }
        sp.edit().putString("demo_chat", arr.toString()).apply()
    }

    fun loadJournal(): List<JournalEntry> {
        val arr = runCatching { JSONArray(sp.getString("journal", "[]")) }.getOrNull()
            ?: return emptyList()
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            JournalEntry(o.optString("date"), o.optString("text"))
        }
    }

    fun saveJournal(list: List<JournalEntry>) {
        val arr = JSONArray()
        list.forEach { arr.put(JSONObject().put("date", it.date).put("text", it.text)) }
        sp.edit().putString("journal", arr.toString()).apply()
    }

    init {
        // Подсев демо-данных при первом запуске
        if (!sp.getBoolean("seeded", false)) {
            val journalDemo = JSONArray().apply {
                put(JSONObject().put("date", "11 июня").put("text", "Благодарю за спокойное утро и чашку зелёного чая."))
                put(JSONObject().put("date", "10 июня").put("text", "Сегодня получилось продышать тревогу за 10 минут."))
            }
            // One editor commits the flag and the demo data together; lessons, bookings and chat
            // stay empty.
            sp.edit()
                .putBoolean("seeded", true)
                .putInt("done", 12)
                .putInt("streak", 7)
                .putInt("level", 3)
                .putStringSet("fav", setOf("trust", "relax-music"))
                .putString("journal", journalDemo.toString())
                .apply()
        }
    }
}
