/*
 * Runs the teacher cabinet against the backend, signed in through the login form. The enrolment
 * total is read through InstructorApi beforehand and compared with the number beside its label. A
 * class with a nanoTime-unique title is created through the dialog, driven by its own semantics
 * root, and must appear in the list. A session's roster must then show a student. Finally
 * TeacherApi must list exactly one class with that title.
 */
package com.seltedor.app.server

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.AnnotatedString
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.InstructorApi
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 16 against the stand-in, signed in through the login form: a teacher's overview, a new live class and a session's roster. */
@RunWith(RobolectricTestRunner::class)
class TeacherCabinetServerTest {
    @get:Rule val compose = appComposeRule()

    /**
     * Under Robolectric's legacy graphics a text field in a dialog window never settles its layout,
     * so the rule, which waits for idle, cannot reach the dialog: it is driven through the
     * semantics of its own root instead, as its field and button answer them.
     */
    private fun createInDialog(title: String) {
        compose.onNodeWithText("Создать занятие").performClick()
        // Three frames, with the main looper idled after each, open the dialog without waiting for
        // the rule's idle, which would never come.
        repeat(3) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
        // Searches the dialog's view tree depth first for the Compose root whose semantics owner
        // holds the dialog's nodes.
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Merged semantics, so node can find each field and button by the text merged into it.
        val nodes = root(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
        // single throws when no node or more than one node carries the text.
        fun node(text: String): SemanticsNode = nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        // The actions are invoked directly, without the rule, so no idle wait is involved.
        node("Название").config[SemanticsActions.SetText].action!!(AnnotatedString(title))
        node("Создать").config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun cabinetShowsEnrolmentCreatesAClassAndListsARoster() {
        val token = login("teacher@example.com", "teacher123")
        // The pair's second element is the total that the screen must show.
        val total = runBlocking { InstructorApi.appOverview(token) }!!.second
        val title = "Йога у моря ${System.nanoTime()}"
        compose.logInThroughForm("teacher@example.com", "teacher123").use {
            compose.onNodeWithText("Профиль").performClick()
            compose.openSection("Кабинет преподавателя")
            compose.waitForText("Мои живые занятия")
            compose.onNodeWithText("учеников записано на ваши занятия").assertExists()
            compose.besideText("учеников записано на ваши занятия", -1).assertTextEquals("$total")

            createInDialog(title)
            compose.waitForText(title)

            compose.onNodeWithText("Утренняя йога").performScrollTo().performClick()
            compose.waitForText("• Ольга Ланская")
        }
        // Exactly one class with the unique title: the dialog created it once, and it is stored on
        // the server.
        assertEquals(1, runBlocking { TeacherApi.teachClasses(token) }.count { it.title == title })
    }
}
