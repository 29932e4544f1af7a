/*
 * Immutable chapter record; only videoUrl may be null, and position is an unchecked Int.
 */
package com.seltedor.app.data

data class ServerChapter(
    val id: String,
    val title: String,
    val position: Int,
    val isFree: Boolean,
    val locked: Boolean,
    val content: String,
    val videoUrl: String?,
    val completed: Boolean,
)
