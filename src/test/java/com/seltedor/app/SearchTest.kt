/*
 * Searches by part of a practice title with extra spaces and other case, then opens the result.
 */
package com.seltedor.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: search finds a practice by part of its title and opens it. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun searchFindsAndOpensPractice() {
        launchSignedIn().use {
            compose.onNodeWithText("Практики").performClick()
            compose.onNodeWithContentDescription("Поиск").performClick()
            // The query has spaces around it and a different case, so the match holds only if both
            // are ignored.
            compose.onNode(hasSetTextAction()).performTextInput("  АЛЬФА ")
            compose.onNodeWithText("эфир 30 мин").assertExists()
            compose.onNodeWithText("Альфа-волны").performClick()
            // The opened practice shows its 30-minute timer.
            compose.waitForText("30:00")
        }
    }
}
