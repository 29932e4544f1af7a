/*
 * Opens notifications from home's bell and checks the empty state shown when no account is linked.
 */
package com.seltedor.app

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 12 (demo): home's bell opens the notifications screen, which shows the demo empty state. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun bellOpensDemoEmptyState() {
        // launchSignedIn starts the app past login and onboarding.
        launchSignedIn().use {
            compose.onNodeWithContentDescription("Уведомления").performClick()
            compose.waitForText("Пока нет уведомлений")
            // substring matches part of a longer sentence.
            compose.onNodeWithText("появятся после подключения аккаунта к серверу", substring = true).assertExists()
        }
    }
}
