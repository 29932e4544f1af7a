package com.seltedor.app.server

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 15 against the stand-in: the teachers list, and a profile's follow, review, comment and like. */
@RunWith(RobolectricTestRunner::class)
class TeachersServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun followReviewCommentAndLikeReachTheTeachersProfile() {
        val token = newAccount("Поклонница")
        val profile = { runBlocking { TeacherApi.profile(token, "u-pavel") }!! }
        val before = profile().followers
        val review = "Отзыв ${System.nanoTime()}"
        val comment = "Комментарий ${System.nanoTime()}"
        launchSignedIn(token).use {
            compose.openSection("Учителя")
            compose.waitForText("Павел Орлов")
            compose.onNodeWithText("Павел Орлов").assertTextContains("подписчиков: $before", substring = true).performClick()
            compose.waitForText("Дыхательные практики и цигун")
            compose.onNodeWithText("Подписаться").performClick()
            compose.waitForText("Вы подписаны")
            compose.besideText("подписчиков", -1).assertTextEquals("${before + 1}")

            compose.onNodeWithText("Оставить отзыв").performScrollTo().performClick()
            compose.onAllNodesWithText("★")[3].performScrollTo().performClick()
            compose.onNodeWithText("Ваш отзыв").performScrollTo().performTextInput(review)
            compose.onAllNodesWithText("Отправить").onFirst().performScrollTo().performClick()
            compose.waitForText(review)

            compose.onNodeWithText("Комментарий").performScrollTo().performTextInput(comment)
            compose.onAllNodesWithText("Отправить").onLast().performScrollTo().performClick()
            compose.waitForText(comment)
            compose.onAllNodesWithContentDescription("Нравится").onLast().performScrollTo().performClick()
            compose.waitForServer { profile().comments.single { it.text == comment }.likes == 1 }
        }
        val p = profile()
        assertEquals(before + 1, p.followers)
        assertEquals(4, p.reviews.single { it.text == review }.rating)
    }
}
