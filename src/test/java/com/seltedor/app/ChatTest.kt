/*
 * Demo chat: opens the support thread from the cabinet's messages, checks the greeting, sends a
 * question about booking and waits for the canned reply about the schedule section.
 */
package com.seltedor.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13 (demo): cabinet → messages → support thread; a sent message gets the support's reply. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun supportThreadAnswers() {
        launchSignedIn().use {
            // The second argument is the text expected once the messages screen is open.
            compose.openFromProgress("Сообщения", then = "Поддержка Soul Orangerie")
            compose.onNodeWithText("Поддержка Soul Orangerie").performClick()
            compose.waitForText("Это поддержка Оранжереи Души")
            // The thread screen has a single text field, so matching on the set-text action finds
            // it.
            compose.onNode(hasSetTextAction()).performTextInput("Как записаться?")
            compose.onNodeWithContentDescription("Отправить").performClick()
            compose.waitForText("Записаться можно в разделе «Расписание занятий»")
            // The user's own message stays in the thread next to the reply.
            compose.onNodeWithText("Как записаться?").assertExists()
        }
    }
}
