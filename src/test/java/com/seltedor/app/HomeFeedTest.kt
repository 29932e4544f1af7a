/*
 * Checks the home feed with the demo account: headers, a recommendation, the spaces, a category
 * with its practice count, and the schedule are all shown, along with the user's counters. Tapping
 * a practice tile opens its player.
 */
package com.seltedor.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: the home feed shows the catalogue's recommendations, spaces and the user's counters; a tile opens its practice. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun homeFeedShowsCatalogueAndCounters() {
        launchSignedIn().use {
            listOf("Рекомендуем для вас", "Медитация спокойствия", "Пространства", "Дыхание", "8 практик", "Расписание занятий")
                .forEach { compose.onNodeWithText(it).assertExists() }
            // Demo counters: 12 practices, a 7-day streak, level 3.
            listOf("12", "7", "3").forEach { compose.onNode(hasText(it)).assertExists() }
            compose.onNodeWithText("Йога для энергии").performClick()
            // The practice screen's timer starts at 20:00, which shows the player has opened.
            compose.waitForText("20:00")
            compose.onNodeWithText("Завершить практику").assertExists()
        }
    }
}
