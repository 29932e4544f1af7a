package com.seltedor.app

import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 14 (default build): the station's address is unreachable, so Soul FM shows the failure line and stays usable. */
@RunWith(RobolectricTestRunner::class)
class RadioTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun nowPlayingFailureShowsPlainLine() {
        launchSignedIn().use {
            compose.tapText("Soul FM", then = "Сейчас в эфире")
            compose.waitForText("Не удалось узнать, что сейчас играет", timeoutMs = 30_000)
            compose.onNodeWithContentDescription("Слушать").assertExists()
        }
    }
}
