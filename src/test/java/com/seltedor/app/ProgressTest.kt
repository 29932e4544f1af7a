/*
 * Checks the cabinet's counters and bookings, then adds a journal entry and checks that it
 * survives a restart. The booking is stored before launch so the cabinet loads it at start. The
 * second launch proves the entry was written to storage.
 */
package com.seltedor.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.UserStore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: the "Профиль" tab shows counters, level and bookings; a journal entry is added and kept. */
@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun countersBookingsAndJournal() {
        // Must come before launch: the cabinet reads bookings when it is first built.
        UserStore(ApplicationProvider.getApplicationContext()).saveBookings(setOf("se-mon-yoga"))
        launchSignedIn().use {
            compose.onNodeWithText("Профиль").performClick()
            compose.onNodeWithText("Мой прогресс").assertExists()
            // Demo counters: 12 practices, a 7-day streak, level 3.
            listOf("12", "7", "3").forEach { compose.onNode(hasText(it)).assertExists() }
            // Brings the booking into view before its subtitle is checked.
            compose.onNodeWithText("Утренняя йога").performScrollTo()
            compose.onNodeWithText("08:00 · Ирина Полякова").assertExists()
            // The journal field is the only editable text node on this screen.
            compose.onNode(hasSetTextAction()).performTextInput("Тихий вечер у реки")
            compose.onNodeWithText("Добавить").performClick()
            compose.onNodeWithText("Тихий вечер у реки").assertExists()
        }
        // A new activity has no state in memory, so the entry shown here was loaded from storage.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Профиль").performClick()
            compose.onNodeWithText("Тихий вечер у реки").assertExists()
        }
    }
}
