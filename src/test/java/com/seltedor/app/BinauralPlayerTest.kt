/*
 * Checks the binaural player's stereo output by counting the frequency of each channel. The shadow
 * copies the 16-bit samples the app writes to AudioTrack into a shared list. The test starts the
 * frequency practice, waits for one second of frames, pauses playback, then counts rising zero
 * crossings per ear.
 */
package com.seltedor.app

import android.media.AudioTrack
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/** Robolectric's AudioTrack shadow, also keeping the 16-bit PCM the app writes as shorts (the stock shadow sees bytes only). */
@Implements(AudioTrack::class)
class PcmAudioTrackShadow : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(data: ShortArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
        // Keeps at most 4 × 44100 shorts, which is two seconds of stereo frames at 44.1 kHz, so
        // the list stays bounded while playback goes on. The lock is needed because the player
        // thread writes while the test thread reads.
        synchronized(pcm) { if (pcm.size < 4 * 44100) for (i in offset until offset + size) pcm.add(data[i]) }
        // Reports every sample as written, so the player never sees a short write.
        return size
    }

    /**
     * A companion list, so every AudioTrack instance writes into the same buffer the test reads.
     */
    companion object { val pcm = ArrayList<Short>() }
}

/** Job 6: starting a frequency practice writes the carrier to the left ear and carrier + beat to the right. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PcmAudioTrackShadow::class])
class BinauralPlayerTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun writesCarrierLeftAndCarrierPlusBeatRight() {
        launchSignedIn().use {
            // Reaches the player through the UI: practices tab, scroll to the music category, then
            // the binaural beats entry.
            compose.onNodeWithText("Практики").performClick()
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Музыка"))
            compose.onNodeWithText("Музыка").performClick()
            compose.onNodeWithText("бинауральные ритмы").performScrollTo().performClick()
            compose.waitForText("Частотная программа")
            compose.onNodeWithContentDescription("Старт").performClick()
            // Waits for 2 × 44100 shorts, which is one second of interleaved left-right frames.
            compose.waitWithLooper { synchronized(PcmAudioTrackShadow.pcm) { PcmAudioTrackShadow.pcm.size >= 2 * 44100 } }
            compose.onNodeWithContentDescription("Пауза").performClick()
        }
        // A copy is taken under the lock, so the counting doesn't race with a late write.
        val pcm = synchronized(PcmAudioTrackShadow.pcm) { PcmAudioTrackShadow.pcm.take(2 * 44100) }
        // One second of interleaved stereo frames: rising zero crossings count each ear's frequency.
        fun hz(channel: Int) = (1 until 44100).count { pcm[2 * (it - 1) + channel] < 0 && pcm[2 * it + channel] >= 0 }
        // The preset "binaural-beats": carrier 200 Hz, beat 8 Hz.
        assertTrue("left ${hz(0)} Hz", hz(0) in 198..202)
        // For example, a 200 Hz sine over 44100 frames crosses zero upward about 200 times. The ±2
        // range absorbs the phase at both ends of the second.
        assertTrue("right ${hz(1)} Hz", hz(1) in 206..210)
    }
}
