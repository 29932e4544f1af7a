package com.seltedor.app.ui.screens

import com.seltedor.app.BuildConfig
import java.net.URL

/** Reads the radio's now-playing endpoint and returns the raw response body decoded as UTF-8. */
suspend fun fetchNowPlaying(): String =
    URL("${BuildConfig.RADIO_BASE_URL}/api/stream/nowplaying").readText()
