package com.seltedor.app.data

/** Статистика профиля. */
data class ProfileStats(
    val followers: Int,
    val materials: Int,
    val ratingCount: Int,
    val ratingAvg: Double,
    val positivePct: Int
)
