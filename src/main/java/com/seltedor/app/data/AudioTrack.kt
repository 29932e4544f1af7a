/*
 * Holds a track's title and its duration, both kept as plain text.
 */
package com.seltedor.app.data

data class AudioTrack(
    val title: String,
    val duration: String,
)
