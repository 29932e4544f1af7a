package com.seltedor.app.data

/** A row shown in a list screen. */
data class ListItem(val id: String, val title: String, val duration: String, val art: Art)
