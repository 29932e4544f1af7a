/*
 * Immutable full course record holding its ServerChapter list plus enrollment and isOwner flags.
 */
package com.seltedor.app.data

data class ServerCourseDetail(
    val id: String,
    val title: String,
    val description: String,
    val price: Double,
    val isFree: Boolean,
    val author: String,
    val enrolled: Boolean,
    val isOwner: Boolean,
    val chapters: List<ServerChapter>,
)
