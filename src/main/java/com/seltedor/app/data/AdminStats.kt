/*
 * Counters from AdminApi.stats; subRevenue is filled from the monthlyRevenue field.
 */
package com.seltedor.app.data

data class AdminStats(
    val totalUsers: Int, val students: Int, val instructors: Int, val admins: Int,
    val bookings: Int, val reviews: Int, val subRevenue: Int
)
