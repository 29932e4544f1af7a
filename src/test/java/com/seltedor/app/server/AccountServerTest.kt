package com.seltedor.app.server

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.MainActivity
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.Session
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1-2 against the stand-in: the register form creates the account; login signs a seeded one in. */
@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    @get:Rule val compose = appComposeRule()
    private val session get() = Session(ApplicationProvider.getApplicationContext())

    @Test
    fun registerFormCreatesTheAccountAndStoresItsToken() {
        val email = uniqueEmail()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Ученик").performClick()
            compose.onNodeWithText("Имя").performTextInput("Вера")
            compose.onNodeWithText("Email").performTextInput(email)
            compose.onNodeWithText("Пароль").performTextInput("secret1")
            compose.onNodeWithText("Создать аккаунт").performClick()
            compose.waitWithLooper { session.token != null }
        }
        // The account exists on the server: its own login gives the same user as the stored token.
        assertEquals(userIdOf(login(email, "secret1")), session.getUserId())
    }

    @Test
    fun loginWithASeededAccountOpensHomeWithItsToken() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Ученик").performClick()
            compose.onNodeWithText("Уже есть аккаунт? Войти").performClick()
            compose.onNodeWithText("Email").performTextInput("student@example.com")
            compose.onNodeWithText("Пароль").performTextInput("student123")
            compose.onNodeWithText("Войти").performClick()
            compose.waitForText("Рекомендуем для вас")
        }
        assertEquals("u-student", session.getUserId())
    }
}
