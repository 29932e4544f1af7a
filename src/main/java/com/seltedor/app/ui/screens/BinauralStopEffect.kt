package com.seltedor.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.seltedor.app.audio.BinauralPlayer

/** Stops the binaural player when the practice detail effect is disposed. */
class BinauralStopEffect(private val binaural: BinauralPlayer) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so playback does not outlive the screen.
     */
    override fun dispose() { binaural.stop() }
}
