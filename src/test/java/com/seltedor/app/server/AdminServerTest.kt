/*
 * Drives the admin screen end to end against the backend on port 8787. First a buyer account is
 * enrolled in a paid course, so an order exists. Then an account asking for the teacher role is
 * signed up under a known email, so a role request is pending. The user count is read through
 * AdminApi before the form sign-in and compared with the screen. Clicking the request's approve
 * control ends the wait once the email row disappears, and AdminApi then confirms the stored
 * status.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.AdminApi
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17 against the stand-in: the admin, signed in through the login form, sees the stats and orders and approves a role request. */
@RunWith(RobolectricTestRunner::class)
class AdminServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun adminSeesStatsAndOrdersAndApprovesARoleRequest() {
        // The nanoTime suffix makes this buyer's name appear in only this run's order row, so
        // besideText matches exactly one node.
        val buyer = "Покупатель ${System.nanoTime()}"
        standIn("POST", "/api/courses/sc-sleep/enroll", newAccount(buyer), JSONObject())
        val email = uniqueEmail()
        newAccount("Будущий учитель", "teacher", email)
        val admin = login("admin@example.com", "admin123")
        val users = runBlocking { AdminApi.stats(admin) }!!.totalUsers
        compose.logInThroughForm("admin@example.com", "admin123").use {
            compose.onNodeWithText("Профиль").performClick()
            compose.openSection("Администрирование")
            compose.waitForText("Пользователей")
            compose.besideText("Пользователей", -1).assertTextEquals("$users")
            // The pending order the billing stand-in filed for the paid course.
            compose.besideText(buyer, -1).assertTextEquals("Спокойный сон")
            compose.besideText(buyer, 1).assertTextEquals("990 ₽")

            // The request row may sit below the fold; scrolling first lets the click land on a
            // laid-out node.
            compose.onNodeWithText(email).performScrollTo()
            compose.besideText(email, 1).performClick() // its ✓
            compose.waitWithLooper { compose.onAllNodesWithText(email).fetchSemanticsNodes().isEmpty() }
        }
        assertEquals("approved", runBlocking { AdminApi.roleRequests(admin) }.single { it.userEmail == email }.status)
    }
}
