package com.seltedor.app.ui.screens

import java.net.URL

/** Reads the radio's now-playing endpoint and returns the raw response body decoded as UTF-8. */
suspend fun fetchNowPlaying(): String =
    URL("https://radio.example/api/stream/nowplaying").readText()
