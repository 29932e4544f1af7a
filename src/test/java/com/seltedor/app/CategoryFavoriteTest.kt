/*
 * Checks that a favourite set on a category page survives an activity restart. It opens a category
 * from home, taps the first card's heart, then starts the activity again and finds the practice
 * among the profile's favourites.
 */
package com.seltedor.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: a category opened from home; a practice marked favourite there is still a favourite after a restart. */
@RunWith(RobolectricTestRunner::class)
class CategoryFavoriteTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun favouriteSurvivesRestart() {
        launchSignedIn().use {
            // The category tile on home opens the category page, whose title is awaited next.
            compose.onNodeWithText("Вода").performClick()
            compose.waitForText("Сила воды")
            compose.onNodeWithText("ритуал воды").assertExists()
            // The heart of the first card, "ритуал воды".
            compose.onAllNodesWithContentDescription("В избранное")[0].performClick()
        }
        // The second launch doesn't sign in again: both the account and the favourite must come
        // from what the first run stored.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Профиль").performClick()
            // The favourites list on the profile may sit below the fold, hence the scroll.
            compose.onNodeWithText("ритуал воды").performScrollTo().assertExists()
        }
    }
}
