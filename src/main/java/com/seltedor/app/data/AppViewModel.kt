/*
 * Keeps the app's per-user state (favorites, progress, bookings, lessons, journal, chat and
 * notifications) as Compose state that the UI observes, and writes each local change back to
 * UserStore right after it updates the state. Server features run only when AuthConfig.enabled is
 * true and Session has a token. When either is missing, the code falls back to local or demo
 * behaviour. Network calls run in viewModelScope coroutines and then replace the observable lists
 * with what the server returned, so a list can show old values until its coroutine finishes.
 */
package com.seltedor.app.data

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** Оболочка над UserStore, которая ещё и живёт дольше экранов благодаря ViewModel. */
class AppViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The UI reads the state lists below, not this store. Each list is loaded from the store once,
     * at construction.
     */
    internal val store = UserStore(app)
    private val session = Session(app)

    /** Избранное (id практик/курсов), сохраняется между запусками. */
    val favorites = mutableStateListOf<String>().apply { addAll(store.loadFavorites()) }

    fun toggleFavorite(id: String) {
        // remove returns false when the id was absent, so a single call both adds and removes. The
        // whole list is then saved as a set.
        if (!favorites.remove(id)) favorites.add(id)
        store.saveFavorites(favorites.toSet())
    }

    fun isFavorite(id: String) = id in favorites

    /* ---- Личный кабинет: уровень, прогресс, записи, дневник ---- */

    var practicesDone by mutableStateOf(store.practicesDone); private set
    var streakDays by mutableStateOf(store.streakDays); private set
    var level by mutableStateOf(store.level); private set

    fun completePractice() {
        practicesDone += 1
        // Level rises on every fifth completion: going from 9 to 10 practices gives 10 % 5 == 0,
        // so the level goes up by one.
        if (practicesDone % 5 == 0) level += 1
        store.practicesDone = practicesDone
        store.level = level
    }

    val bookings = mutableStateListOf<String>().apply { addAll(store.loadBookings()) }
    fun isBooked(id: String) = id in bookings
    /** Запись/отмена. В демо — локально; с бэкендом и активной сессией пишет на сервер. */
    fun toggleBooking(id: String) {
        // nowBooked is true only when the id was absent and has just been added.
        val nowBooked = if (bookings.remove(id)) false else { bookings.add(id); true }
        store.saveBookings(bookings.toSet())
        val token = session.token
        // The local list and store are already updated at this point, so the booking shows in the
        // UI even if the server call below fails.
        if (AuthConfig.enabled && token != null) {
            val item = Catalog.sessionById(id)
            viewModelScope.launch {
                // If Catalog has no session for this id, the else branch runs and a cancel is
                // sent, even for a new booking.
                if (nowBooked && item != null) {
                    BookingApi.book(token, item, nextDateForWeekday(item.weekday))
                } else {
                    BookingApi.cancel(token, id)
                }
                refreshNotifications()
            }
        }
    }

    val completedLessons = mutableStateListOf<String>().apply { addAll(store.loadLessons()) }
    fun isLessonDone(id: String) = id in completedLessons
    fun toggleLesson(id: String) {
        if (!completedLessons.remove(id)) completedLessons.add(id)
        store.saveLessons(completedLessons.toSet())
    }

    /** Дневник: новые записи добавляются в начало. */
    val journal = mutableStateListOf<JournalEntry>().apply { addAll(store.loadJournal()) }
    fun addJournalEntry(text: String) {
        if (text.isBlank()) return
        val date = SimpleDateFormat("d MMMM", Locale("ru")).format(Date())
        journal.add(0, JournalEntry(date, text.trim()))
        store.saveJournal(journal.toList())
    }


    /* ===== Сервер: курсы, чат, записи ===== */

    /** Курсы/главы с сервера. */
    val coursesBackend: Boolean get() = AuthConfig.enabled

    /**
     * The token may be null here and is passed to CourseApi as it is.
     */
    suspend fun fetchCourses() = CourseApi.list(session.token)
    suspend fun fetchCourse(id: String) = CourseApi.detail(session.token, id)
    suspend fun enrollCourse(id: String): EnrollResult {
        // Without a session this returns a failed result and makes no network call.
        val token = session.token ?: return EnrollResult(false, null, false, "Войдите в аккаунт")
        val r = CourseApi.enroll(token, id)
        if (r.enrolled) refreshNotifications()
        return r
    }
    suspend fun completeServerChapter(chapterId: String, completed: Boolean): Boolean =
        session.token?.let { CourseApi.completeChapter(it, chapterId, completed) } ?: false

    /** Чат активен только при включённом бэкенде и сессии. */
    val chatEnabled: Boolean get() = AuthConfig.enabled && session.token != null

    /**
     * Same check as chatEnabled. The init block uses it.
     */
    private val backendOn get() = AuthConfig.enabled && session.token != null

    /** Подтягивает записи с сервера и сохраняет их локально. */
    internal fun syncBookings() {
        val token = session.token ?: return
        viewModelScope.launch {
            // A null result leaves the local bookings unchanged. A non-null result replaces them
            // in memory and in the store.
            BookingApi.myBookings(token)?.let {
                bookings.clear(); bookings.addAll(it)
                store.saveBookings(it)
            }
        }
    }

    internal fun nextDateForWeekday(weekday: Int): String {
        val today = LocalDate.now()
        // Monday maps to 0, so weekday is expected as 0 for Monday through 6 for Sunday.
        val todayIdx = today.dayOfWeek.value - 1
        // Adding 7 before the second modulo keeps the result in 0..6. Example: today is Wednesday
        // (index 2) and weekday is 0, so ((0 - 2) % 7 + 7) % 7 = 5, which is next Monday. The same
        // weekday gives 0, meaning today. The result is an ISO date string.
        val delta = ((weekday - todayIdx) % 7 + 7) % 7
        return today.plusDays(delta.toLong()).toString()
    }

    /* ===== Центр уведомлений ===== */

    val notifications = mutableStateListOf<ServerNotification>()

    val unreadNotifications: Int get() = notifications.count { !it.read }

    /** Список диалогов и контактов чата. */
    val conversations = mutableStateListOf<Conversation>()
    val chatContacts = mutableStateListOf<ChatContact>()

    /** Открытый диалог. */
    val threadMessages = mutableStateListOf<ChatMessage>()
    var threadPeerName by mutableStateOf(""); internal set

    /** Локальный демо-диалог (используется без бэкенда или без сессии). */
    private val demoPeerId = "support"
    val demoPeerName = "Поддержка Soul Orangerie"

    fun loadConversations() {
        val token = session.token
        // Demo mode shows exactly one conversation, with the support peer and zero unread. Its
        // preview is the text of the last stored demo message, or a greeting when none is stored.
        if (!chatEnabled || token == null) {
            val demo = store.loadDemoChat()
            val last = demo.lastOrNull()?.second ?: "Здравствуйте! Чем можем помочь?"
            conversations.clear()
            conversations.add(Conversation(demoPeerId, demoPeerName, last, 0))
            chatContacts.clear()
            return
        }
        viewModelScope.launch {
            // These clears happen inside the coroutine, so the previous lists stay visible until
            // the server answers.
            conversations.clear()
            conversations.addAll(ChatApi.conversations(token))
            chatContacts.clear()
            chatContacts.addAll(ChatApi.contacts(token))
        }
    }

    fun openThread(peerId: String, fallbackName: String) {
        val token = session.token
        if (!chatEnabled || token == null) {
            threadPeerName = demoPeerName
            // An empty demo chat is seeded with a greeting and saved. Later sendMessage calls then
            // append after that greeting.
            val msgs = store.loadDemoChat().takeIf { it.isNotEmpty() }
                ?: listOf(false to "Здравствуйте! Это поддержка Оранжереи Души 🌿 Чем можем помочь?")
                    .also { store.saveDemoChat(it) }
            threadMessages.clear()
            threadMessages.addAll(msgs.mapIndexed { i, (mine, text) ->
                ChatMessage("demo-$i", mine, text)
            })
            return
        }
        // fallbackName is shown until the server supplies the real name. A null thread result
        // keeps the name and messages already shown.
        threadPeerName = fallbackName
        viewModelScope.launch {
            ChatApi.thread(token, peerId)?.let { (name, items) ->
                threadPeerName = name
                threadMessages.clear()
                threadMessages.addAll(items)
            }
            refreshNotifications()
        }
    }

    fun sendMessage(peerId: String, body: String) {
        if (body.isBlank()) return
        val text = body.trim()
        // оптимистично добавляем своё сообщение
        threadMessages.add(ChatMessage("local-${System.currentTimeMillis()}", true, text))

        val token = session.token
        if (!chatEnabled || token == null) {
            // демо-режим: автоответ поддержки
            val msgs = store.loadDemoChat().toMutableList()
            // The demo history is stored as pairs, where true marks the user's own message.
            msgs.add(true to text)
            val reply = demoReply(text)
            msgs.add(false to reply)
            store.saveDemoChat(msgs)
            threadMessages.add(
                ChatMessage("demo-reply-${System.currentTimeMillis()}", false, reply)
            )
            return
        }
        viewModelScope.launch {
            // The send result is not used, and the locally added message is never reconciled with
            // the server's copy.
            ChatApi.send(token, peerId, text)
        }
    }

    /** Простые автоответы для демо-режима. */
    private fun demoReply(text: String): String = when {
        // Matching is a case-insensitive substring check, and the first matching branch wins. A
        // text that mentions both booking and payment gets the booking reply.
        text.contains("запис", ignoreCase = true) || text.contains("йог", ignoreCase = true) -> "Записаться можно в разделе «Расписание занятий» на главной. Подсказать удобное время?"
        text.contains("оплат", ignoreCase = true) || text.contains("подписк", ignoreCase = true) -> "Подписки и оплата — в разделе «Магазин» и профиле. Если нужна помощь, опишите вопрос подробнее."
        else -> "Спасибо за сообщение! Мы на связи и скоро ответим. 🌿"
    }

    /** [then] runs once the server's list is in, so it sees (and is not undone by) that list. */
    fun refreshNotifications(then: () -> Unit = {}) {
        val token = session.token ?: return
        if (!AuthConfig.enabled) return
        viewModelScope.launch {
            // A null list leaves the current notifications in place, and then() still runs
            // afterwards.
            NotificationsApi.list(token)
                ?.let { notifications.clear(); notifications.addAll(it) }
            then()
        }
    }
    fun markNotificationsRead() {
        val token = session.token ?: return
        // The unread ids are collected before the loop below marks them read locally.
        val ids = notifications.filter { !it.read }.map { it.id }
        if (ids.isEmpty()) return
        for (i in 0 until notifications.size) {
            // Elements are replaced with copies rather than changed in place, so the state list
            // sees the change and the UI recomposes.
            if (!notifications[i].read) notifications[i] = notifications[i].copy(read = true)
        }
        viewModelScope.launch { NotificationsApi.markRead(token, ids) }
    }

    init {
        // This block comes after all property declarations, so every list it fills already exists
        // when it runs.
        if (backendOn) { syncBookings(); refreshNotifications() }
    }
}
