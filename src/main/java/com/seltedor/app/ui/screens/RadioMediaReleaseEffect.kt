package com.seltedor.app.ui.screens

import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult

/** Releases the radio screen media player on dispose, ignoring any failure. */
class RadioMediaReleaseEffect(private val player: MediaPlayer) : DisposableEffectResult {
    /**
     * Exceptions from either call are swallowed, so dispose never throws out of composition.
     */
    override fun dispose() { runCatching { player.reset(); player.release() } }
}
