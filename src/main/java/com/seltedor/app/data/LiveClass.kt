/*
 * Immutable record of a bookable live class, holding seat counts, price and whether the current
 * user has booked it.
 */
package com.seltedor.app.data

data class LiveClass(
    val id: String,
    val title: String,
    val description: String,
    val direction: String,
    val startsAt: String,
    val location: String,
    val durationMin: Int,
    val capacity: Int,
    val booked: Int,
    val price: Double,
    val mine: Boolean = false,        // current user is booked
    val instructorName: String = ""
)
