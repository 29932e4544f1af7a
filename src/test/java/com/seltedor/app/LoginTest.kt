/*
 * Drives the email login path from role select to home, then checks the stored session. demoJwt
 * builds tokens for other tests. Its payload is real base64url, while its header and signature are
 * fixed text.
 */
package com.seltedor.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A JWT-shaped token (header.payload.signature) whose payload is [payload], unpadded base64url. */
fun demoJwt(payload: String): String =
    "eyJhbGciOiJIUzI1NiJ9." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toByteArray()) + ".sig"

/** Job 2 (demo): email login reached from the register form lands on home (the OAuth link: AccountServerTest). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun emailLoginLandsOnHome() {
        // use closes the scenario, so the Session read below sees only what was stored.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Ученик").performClick()
            // The link sits below the register form and needs a scroll before the tap.
            compose.onNodeWithText("Уже есть аккаунт? Войти").performScrollTo().performClick()
            compose.onNodeWithText("Вход").assertExists()
            compose.onNodeWithText("Email").performTextInput("mila@example.com")
            compose.onNodeWithText("Пароль").performTextInput("secret1")
            compose.onNodeWithText("Войти").performClick()
            // Waits for home, because login completes after the tap rather than within it.
            compose.waitForText("Рекомендуем для вас")
        }
        val session = Session(ApplicationProvider.getApplicationContext())
        assertTrue(session.registered && session.onboarded)
        // Expects the stored name to be the part of the email before '@'.
        assertEquals("mila", session.name)
    }
}
