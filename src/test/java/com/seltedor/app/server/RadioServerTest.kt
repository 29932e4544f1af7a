/*
 * Reads the station's now-playing text straight from the backend and checks that the radio screen,
 * opened from home, shows it. A value taken before launch and a fresh one on every poll are both
 * accepted, and waitForServer retries until a node with either text exists.
 */
package com.seltedor.app.server

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import com.seltedor.app.appComposeRule
import com.seltedor.app.launchSignedIn
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 14 against the stand-in station: the radio shows the track now playing. */
@RunWith(RobolectricTestRunner::class)
class RadioServerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun radioShowsTheStationsCurrentTrack() {
        // A fresh HTTP read on every call, so the lambda gives the current track whenever the poll
        // runs it.
        val nowPlaying = { URL("http://127.0.0.1:8787/api/stream/nowplaying").readText() }
        val before = nowPlaying()
        launchSignedIn().use {
            compose.openSection("Soul FM")
            compose.onNodeWithText("Сейчас в эфире").assertExists()
            // The track may change while the screen loads: either side of that moment counts.
            compose.waitForServer { listOf(before, nowPlaying()).any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() } }
        }
    }
}
