/*
 * Walks the first run through the UI: role choice, the registration form, skipping onboarding, and
 * landing on home. It then starts the activity again to check that the stored account and
 * onboarding flag lead straight to home.
 */
package com.seltedor.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: role select → register → onboarding → home on the first run; the next start opens home. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun firstRunLandsOnHomeAndNextStartOpensHome() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // With nothing stored, the app opens on the role question.
            compose.onNodeWithText("Кто вы в Оранжерее Души?").assertExists()
            compose.onNodeWithText("Ученик").performClick()
            compose.onNodeWithText("Имя").performTextInput("Мила")
            compose.onNodeWithText("Email").performTextInput("mila@example.com")
            compose.onNodeWithText("Пароль").performTextInput("secret1")
            compose.onNodeWithText("Создать аккаунт").performClick()
            // Registration finishes once the form's button is gone, which may need posted work to
            // run, hence the looper-driven wait.
            compose.waitWithLooper { compose.onAllNodes(hasText("Создать аккаунт")).fetchSemanticsNodes().isEmpty() }
            // Onboarding: the "Пропустить" tap region at the top right of the page picture.
            compose.onRoot().performTouchInput { click(Offset(width - 63.dp.toPx(), 34.dp.toPx())) }
            // "Рекомендуем для вас" is a home-feed header, so its presence means home is showing.
            compose.onNodeWithText("Рекомендуем для вас").assertExists()
        }
        // The second start must skip role choice, registration and onboarding.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Рекомендуем для вас").assertExists()
        }
    }
}
