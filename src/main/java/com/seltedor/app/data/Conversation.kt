/*
 * Immutable value whose equality and copy cover peer id, name, lastMessage and unread.
 */
package com.seltedor.app.data

data class Conversation(
    val peerId: String,
    val peerName: String,
    val lastMessage: String,
    val unread: Int
)
