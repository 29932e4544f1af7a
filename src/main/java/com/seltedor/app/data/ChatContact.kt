package com.seltedor.app.data

/** A user that can be chatted with. */
data class ChatContact(val id: String, val name: String, val role: String)
