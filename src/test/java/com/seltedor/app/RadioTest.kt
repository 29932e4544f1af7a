/*
 * Checks the radio screen's failure states. The now-playing lookup fails, and a registered media
 * stream errors one second after it starts. The main looper is then advanced so the player reports
 * the error and returns to its stopped state.
 */
package com.seltedor.app

import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.seltedor.app.ui.screens.AMBIENT_STREAM
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Job 14 (default build): the station's address is unreachable, so Soul FM shows the failure line, and its stream's failure stops the player. */
@RunWith(RobolectricTestRunner::class)
class RadioTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun nowPlayingAndStreamFailuresShowPlainStates() {
        // As the station's stream does on a device when it can't be reached: it fails a second after starting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AMBIENT_STREAM), ShadowMediaPlayer.MediaInfo(60_000, 0)
            .apply { scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) })
        launchSignedIn().use {
            compose.tapText("Soul FM", then = "Сейчас в эфире")
            // The lookup fails over the network, so it gets a longer wait than usual.
            compose.waitForText("Не удалось узнать, что сейчас играет", timeoutMs = 30_000)
            compose.onNodeWithContentDescription("Слушать").performClick()
            // Playback has started; the scheduled error has not been reached yet.
            compose.waitForText("Играет")
            // Two seconds passes the error at one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.waitForText("Остановлено")
            // Shows that the play button is back, so the player can be started again.
            compose.onNodeWithContentDescription("Слушать").assertExists()
        }
    }
}
