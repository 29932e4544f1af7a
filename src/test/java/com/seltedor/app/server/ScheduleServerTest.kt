/*
 * Checks schedule bookings against the backend with one new account per test instance. One test
 * books from the schedule screen and polls until the server lists exactly today's session. The
 * other books directly through BookingApi before launch, so home opens with a badge of 1 on the
 * bell. Opening the notifications then marks them read on the server, and the badge is gone back
 * home.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.BookingApi
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.NotificationsApi
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 11-12 against the stand-in: a booking reaches the server; its notification badges home's bell until read. */
@RunWith(RobolectricTestRunner::class)
class ScheduleServerTest {
    @get:Rule val compose = appComposeRule()
    private val token = newAccount("Ученица")
    /**
     * dayOfWeek.value runs from 1 on Monday to 7 on Sunday, so weekday counts from 0 on Monday; on
     * a Wednesday (3) the entry with weekday 2 is taken. first throws when no entry matches.
     */
    private val today = Catalog.schedule.first { it.weekday == LocalDate.now().dayOfWeek.value - 1 }

    @Test
    fun bookingASessionStoresItOnTheServer() {
        launchSignedIn(token).use {
            compose.openSection("Расписание занятий")
            compose.onNodeWithText(today.title).assertExists()
            // The server check below expects this click to book today's entry and nothing else.
            compose.onAllNodesWithText("Записаться").onFirst().performClick()
            compose.waitForText("Записаны")
            compose.waitForServer { runBlocking { BookingApi.myBookings(token) } == setOf(today.id) }
        }
    }

    @Test
    fun bookingNotificationBadgesTheBellUntilOpened() {
        // A fixed future date, independent of today, suffices to create the booking and its
        // notification before the app starts.
        runBlocking { BookingApi.book(token, today, "2030-01-07") }
        launchSignedIn(token).use {
            compose.waitWithLooper { compose.bellBadge() == "1" }
            compose.onNodeWithContentDescription("Уведомления").performClick()
            compose.waitForText("Вы записаны на занятие")
            // Opening the list marks the notifications read on the server; the poll waits until
            // every one is.
            compose.waitForServer { runBlocking { NotificationsApi.list(token) }!!.all { it.read } }
            compose.onNodeWithText("‹").performClick()
            compose.waitForText("Рекомендуем для вас")
            // Back home, the bell shows no badge text at all.
            assertNull(compose.bellBadge())
        }
    }
}
