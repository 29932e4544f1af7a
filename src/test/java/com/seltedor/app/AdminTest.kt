/*
 * Checks that the admin row in the cabinet opens a screen which, without a server session, shows
 * only the note that admin needs the server.
 */
package com.seltedor.app

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17 (demo): the cabinet's admin row opens the admin screen, which says it needs the server. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun adminShowsDemoNote() {
        // No token is passed, so the app runs in demo mode.
        launchSignedIn().use {
            compose.openFromProgress("Администрирование", then = "Админка доступна при подключённом сервере и входе админом.")
        }
    }
}
