/*
 * Books a class, cancels it, books it again and checks the booking after a restart. The expected
 * class is found in Catalog the same way the screen picks it: the first class on today's weekday.
 * UserStore is read straight from storage after each tap.
 */
package com.seltedor.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.UserStore
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11: booking a class shows "Записаны", is stored and listed in the cabinet after a restart; tapping again cancels. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun bookCancelAndBookingSurvivesRestart() {
        val store = UserStore(ApplicationProvider.getApplicationContext())
        // The strip opens on today; every weekday has a class, the first one is booked.
        val first = Catalog.schedule.first { it.weekday == LocalDate.now().dayOfWeek.value - 1 }
        launchSignedIn().use {
            compose.tapText("Расписание занятий", then = "Записаться")
            // The strip opens on today, so the first button belongs to that first class.
            compose.onAllNodesWithText("Записаться").onFirst().performClick()
            compose.onNodeWithText("Записаны").assertExists()
            // The screen's counter of bookings reflects the tap at once.
            compose.onNodeWithText("моих записей: 1", substring = true).assertExists()
            assertEquals(setOf(first.id), store.loadBookings())
            // Tapping the booked class again cancels the booking.
            compose.onNodeWithText("Записаны").performClick()
            compose.onNodeWithText("Записаны").assertDoesNotExist()
            assertEquals(emptySet<String>(), store.loadBookings())
            // Booked again so the restart below has a booking to show.
            compose.onAllNodesWithText("Записаться").onFirst().performClick()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Профиль").performClick()
            compose.waitForText("Мои записи")
            // Found only through storage, since the second activity has no state from the first.
            compose.onNodeWithText(first.title).performScrollTo().assertExists()
        }
    }
}
