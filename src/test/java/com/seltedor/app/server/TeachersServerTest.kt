/*
 * Drives the signed-in app under Robolectric and checks each result both on screen and through
 * TeacherApi against the server. The first test follows a teacher, posts a four-star review and a
 * comment, likes that comment, then reads the profile back over the API to confirm every change
 * was stored. The second test makes unresolvable intents fail, taps the donate button and expects
 * an error toast instead of a crash.
 */
package com.seltedor.app.server

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Job 15 against the stand-in: the teachers list, and a profile's follow, review, comment and like; a donation page that no app opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, for where the profile's texts wrap
class TeachersServerTest {
    @get:Rule val compose = appComposeRule()

    /** The text shown as [text] wraps, on this phone's width, only between words. */
    private fun assertWrapsBetweenWords(text: String) {
        // The GetTextLayoutResult action fills this list, and single() fails unless exactly one
        // layout came back.
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val layout = layouts.single()
        for (line in 0 until layout.lineCount - 1) assertEquals(text, ' ', text[layout.getLineEnd(line) - 1])
    }

    @Test
    fun followReviewCommentAndLikeReachTheTeachersProfile() {
        // The account is created fresh for each run, so the follow starts from a not-yet-following
        // state.
        val token = newAccount("Поклонница")
        // The lambda fetches a new profile on every call, and !! fails the test if the API returns
        // null.
        val profile = { runBlocking { TeacherApi.profile(token, "u-teacher") }!! }
        // The count is taken before any UI action, so later checks compare against it rather than
        // a fixed number.
        val before = profile().followers
        // nanoTime makes the review and comment texts unique to this run, so single { } finds
        // exactly the entries this run created.
        val review = "Отзыв ${System.nanoTime()}"
        val comment = "Комментарий ${System.nanoTime()}"
        launchSignedIn(token).use {
            compose.openSection("Учителя")
            compose.waitForText("Ирина Полякова")
            compose.onNodeWithText("Ирина Полякова").assertTextContains("подписчиков: $before", substring = true).performClick()
            compose.waitForText("Преподаватель йоги и медитации")
            listOf("Ирина Полякова", "подписчиков", "материалов", "положительных").forEach(::assertWrapsBetweenWords)
            val bounds = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot }
            // This holds only if the two counters sit side by side on one row rather than stacked.
            assertTrue(bounds("подписчиков").right < bounds("материалов").left)
            compose.onNodeWithText("Подписаться").performClick()
            compose.waitForText("Вы подписаны")
            compose.besideText("подписчиков", -1).assertTextEquals("${before + 1}")

            compose.onNodeWithText("Оставить отзыв").performScrollTo().performClick()
            // Index 3 is the fourth star, which is why the final check expects a rating of 4.
            compose.onAllNodesWithText("★")[3].performScrollTo().performClick()
            compose.onNodeWithText("Ваш отзыв").performScrollTo().performTextInput(review)
            // The review form's send button comes first in the tree and the comment's comes last.
            compose.onAllNodesWithText("Отправить").onFirst().performScrollTo().performClick()
            compose.waitForText(review)

            compose.onNodeWithText("Комментарий").performScrollTo().performTextInput(comment)
            compose.onAllNodesWithText("Отправить").onLast().performScrollTo().performClick()
            compose.waitForText(comment)
            compose.onAllNodesWithContentDescription("Нравится").onLast().performScrollTo().performClick()
            // Polling the server instead of the screen confirms that the like was actually stored.
            compose.waitForServer { profile().comments.single { it.text == comment }.likes == 1 }
        }
        // The profile is read after the app is closed, so the values come from the server.
        val p = profile()
        assertEquals(before + 1, p.followers)
        assertEquals(4, p.reviews.single { it.text == review }.rating)
    }

    @Test
    fun aDonationPageThatNoAppOpensIsReported() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // that no activity resolves, so the donation page can never open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        launchSignedIn(newAccount("Гостья")).use {
            compose.openSection("Учителя")
            compose.waitForText("Ирина Полякова")
            compose.onNodeWithText("Ирина Полякова").performClick()
            compose.onNodeWithText("Поддержать").performScrollTo().performClick()
            compose.waitWithLooper { ShadowToast.shownToastCount() == 1 }
        }
        assertEquals("Не удалось открыть страницу оплаты", ShadowToast.getTextOfLatestToast())
    }
}
