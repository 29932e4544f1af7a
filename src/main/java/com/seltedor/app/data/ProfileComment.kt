package com.seltedor.app.data

/** Комментарий к профилю: имя, текст, лайки, дата. */
data class ProfileComment(
    val id: String,
    val name: String,
    val text: String,
    val likes: Int,
    val createdAt: String
)
