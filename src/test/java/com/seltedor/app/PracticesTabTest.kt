/*
 * Walks the practices tab: a tag filter narrows the categories, the banner opens the shop, and the
 * icon opens search. Each step starts from the state the previous one left.
 */
package com.seltedor.app

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: the practices tab filters categories by tag, opens the shop from its banner and search from its icon. */
@RunWith(RobolectricTestRunner::class)
class PracticesTabTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun tagFilterShopBannerAndSearch() {
        launchSignedIn().use {
            compose.onNodeWithText("Практики").performClick()
            compose.onNodeWithText("Вода").assertExists()
            // Choosing the tag hides categories without it and keeps the three listed below.
            compose.onNodeWithText("Разум").performClick()
            compose.onNodeWithText("Вода").assertDoesNotExist()
            listOf("Дыхание", "Слово", "Музыка").forEach { compose.onNodeWithText(it).assertExists() }

            compose.onNodeWithText("Магазин").performClick()
            compose.waitForText("Демо-витрина")
            // Back returns to the tab, where the search icon is found.
            compose.onNodeWithContentDescription("Назад").performClick()

            compose.onNodeWithContentDescription("Поиск").performClick()
            compose.waitForText("Категории · практики · курсы")
        }
    }
}
