package com.seltedor.app.ui.screens

import com.seltedor.app.BuildConfig
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the radio's now-playing endpoint on the IO dispatcher and returns the raw response body decoded as UTF-8. */
suspend fun fetchNowPlaying(): String = withContext(Dispatchers.IO) {
    URL("${BuildConfig.RADIO_BASE_URL}/api/stream/nowplaying").readText()
}
