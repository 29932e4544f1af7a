/*
 * Runs registration, form login and the OAuth deep link against a running account server. Each
 * test checks the server's view of the account, either the user id in the stored token or the
 * unread count in the bell badge. session is a getter, so each read builds a new Session from
 * storage. The OAuth test delivers links to the open activity to show that only a sign-in the app
 * started is accepted.
 */
package com.seltedor.app.server

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.seltedor.app.MainActivity
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.NotificationsApi
import com.seltedor.app.data.Session
import com.seltedor.app.waitWithLooper
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1-2 against the stand-in: the register form creates the account; the login form and the OAuth link sign a seeded one in at once. */
@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    @get:Rule val compose = appComposeRule()
    /**
     * A new Session on each access reads what is stored now, not a copy from before the test.
     */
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
            // Registration completes after the tap; the token is stored once the server answers.
            compose.waitWithLooper { session.token != null }
        }
        // The account exists on the server: its own login gives the same user as the stored token.
        assertEquals(userIdOf(login(email, "secret1")), session.getUserId())
    }

    /** The seeded student's unread notifications on the stand-in (seeded with one). */
    private val studentUnread get() = runBlocking { NotificationsApi.list(login("student@example.com", "student123")) }!!.count { !it.read }

    @Test
    fun loginWithASeededAccountOpensHomeWithItsTokenAndBadge() {
        // Read before the app starts so the badge can be compared with the server's own count.
        val unread = studentUnread
        compose.logInThroughForm("student@example.com", "student123").use {
            // The badge shows the unread count as plain text once the notifications load.
            compose.waitWithLooper { compose.bellBadge() == "$unread" }
        }
        // The seeded account's id, taken from the token the form stored.
        assertEquals("u-student", session.getUserId())
    }

    @Test
    fun oauthLinkIntoTheOpenAppSignsInWithoutARestart() {
        val unread = studentUnread
        // The sign-in stand-in's page redirects to the app's deep link.
        fun linkFrom(page: String) = (URL(page).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }.getHeaderField("Location")
        ActivityScenario.launch(MainActivity::class.java).use { app ->
            fun deliver(link: String) = app.onActivity { getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
            compose.onNodeWithText("Ученик").performClick()
            // A link from a sign-in that the app did not start is not taken.
            deliver(linkFrom(AuthConfig.oauthUrl("google", "not-this-app")))
            assertNull(session.token)
            compose.onNodeWithText("Войти через Google").performClick()
            var page = ""
            // The button starts an activity whose data is the sign-in page; the shadow records it,
            // state included.
            app.onActivity { page = shadowOf(it).nextStartedActivity.dataString!! }
            // The link built from that page carries the state the app issued, so it is accepted.
            deliver(linkFrom(page))
            // The register form goes away once the sign-in is taken.
            compose.waitWithLooper { compose.onAllNodesWithText("Создать аккаунт").fetchSemanticsNodes().isEmpty() }
            // Onboarding: the "Пропустить" tap region at the top right of the page picture.
            compose.onRoot().performTouchInput { click(Offset(width - 63.dp.toPx(), 34.dp.toPx())) }
            // The badge matching the server's count shows the signed-in user's notifications
            // loaded.
            compose.waitWithLooper { compose.bellBadge() == "$unread" }
        }
        assertEquals("u-student", session.getUserId())
    }
}
