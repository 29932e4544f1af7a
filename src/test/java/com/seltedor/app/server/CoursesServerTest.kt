/*
 * Runs the courses screens against the backend on port 8787, with a new account for each test
 * instance. One test enrols in a free course, opens its first chapter and polls CourseApi.detail
 * until both the enrolment and that chapter's completion are stored. The other opens a paid course
 * and expects the enrol button to start an activity for the backend's pay page instead. It then
 * confirms on the server that the account is still not enrolled.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.CourseApi
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10 against the stand-in: server courses, enrolment in a free course, chapters; a paid one goes to billing. */
@RunWith(RobolectricTestRunner::class)
class CoursesServerTest {
    @get:Rule val compose = appComposeRule()
    /**
     * Built when JUnit creates the instance, which happens once per test, so each test starts with
     * an unenrolled account.
     */
    private val token = newAccount("Курсант")

    /** Home → Курсы → the course (the list comes from the server: author and chapter count). */
    private fun openCourse(title: String, listed: String) {
        compose.openSection("Курсы")
        // The awaited text comes only with the server's list, so the click below cannot hit an
        // earlier list.
        compose.waitForText(listed)
        compose.onNodeWithText(title).performClick()
        compose.waitForText("Записаться на курс")
    }

    @Test
    fun enrolsInAFreeCourseAndCompletesAChapter() {
        launchSignedIn(token).use {
            openCourse("Дыхание каждый день", "Павел Орлов · 3 глав")
            compose.onNodeWithText("Записаться на курс").performClick()
            compose.waitForText("Вы записаны на курс")
            compose.onNodeWithText("Диафрагмальное дыхание").performClick()
            compose.waitForServer { runBlocking { CourseApi.detail(token, "sc-breath") }!!.run { enrolled && chapters[0].completed } }
        }
    }

    @Test
    fun paidCourseOpensTheBillingConfirmationAndStaysUnenrolled() {
        launchSignedIn(token).use { scenario ->
            openCourse("Йога для начинающих", "1490 ₽")
            compose.onNodeWithText("Приветствие солнцу").assertTextContains("Доступ после записи")
            compose.onNodeWithText("Записаться на курс").performClick()
            var opened: String? = null
            compose.waitWithLooper {
                // nextStartedActivity takes the intent off the queue, so the elvis keeps a value
                // caught on an earlier poll.
                scenario.onActivity { opened = shadowOf(it).nextStartedActivity?.dataString ?: opened }
                opened != null
            }
            assertTrue(opened!!, opened!!.startsWith("http://127.0.0.1:8787/pay/"))
            // The enrol button is still shown: starting the payment did not count as enrolment.
            compose.onNodeWithText("Записаться на курс").assertExists()
        }
        assertFalse(runBlocking { CourseApi.detail(token, "sc-yoga") }!!.enrolled)
    }
}
