package com.seltedor.app.data

/** One message inside a conversation. */
data class ChatMessage(val id: String, val fromSelf: Boolean, val body: String)
