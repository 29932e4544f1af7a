/*
 * Signs up a fresh account, opens the messages section from the profile, picks a teacher among the
 * contacts and sends a text made unique by nanoTime. The check then logs in as that teacher
 * directly on the backend and polls her thread with the new account until the text shows up as a
 * message she received.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.seltedor.app.appComposeRule
import com.seltedor.app.data.ChatApi
import com.seltedor.app.launchSignedIn
import com.seltedor.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13 against the stand-in: a message to another user lands in that user's thread. */
@RunWith(RobolectricTestRunner::class)
class ChatServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun messageToATeacherAppearsInHerThread() {
        val token = newAccount("Собеседница")
        val text = "Вопрос ${System.nanoTime()}"
        launchSignedIn(token).use {
            compose.onNodeWithText("Профиль").performClick()
            compose.openSection("Сообщения")
            compose.waitForText("Ирина Полякова")
            compose.onNodeWithText("Ирина Полякова").performClick()
            compose.onNodeWithText("Сообщение").performTextInput(text)
            compose.onNodeWithContentDescription("Отправить").performClick()
            val teacher = login("teacher@example.com", "teacher123")
            compose.waitForServer {
                // userIdOf takes the new account's id from its token; fromSelf is false because
                // the thread is read from the teacher's side.
                runBlocking { ChatApi.thread(teacher, userIdOf(token)) }!!.second.any { it.body == text && !it.fromSelf }
            }
        }
    }
}
