/*
 * Checks that ticking a lesson of a local course updates the course's "done/total" counter in the
 * list and that the tick persists across an activity restart.
 */
package com.seltedor.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 10: a lesson of a local course ticked in its detail stays ticked, in the list and after a restart. */
@RunWith(RobolectricTestRunner::class)
class CoursesTest {
    @get:Rule val compose = appComposeRule()

    /**
     * Scrolls the "Курсы" entry into view, then invokes its click action directly rather than
     * sending a touch.
     */
    private fun openCourses() =
        compose.onNodeWithText("Курсы").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun tickedLessonStaysTicked() {
        launchSignedIn().use {
            openCourses()
            // The counter reads done/total: this course has five lessons and none are ticked at
            // first.
            compose.onNodeWithText("0/5").assertExists()
            compose.onNodeWithText("Основы осознанности").performClick()
            compose.onNodeWithText("Дыхание как якорь").performClick()
            // Going back to the list must already show the new count, without a restart.
            compose.onNodeWithContentDescription("Назад").performClick()
            compose.onNodeWithText("1/5").assertExists()
        }
        // A fresh start must read the tick from storage, giving 1/5 again.
        ActivityScenario.launch(MainActivity::class.java).use {
            openCourses()
            compose.onNodeWithText("1/5").assertExists()
        }
    }
}
