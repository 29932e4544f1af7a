/*
 * Immutable course summary; chapters is an Int count, unlike ServerCourseDetail's list of
 * ServerChapter records.
 */
package com.seltedor.app.data

data class ServerCourse(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val price: Double,
    val isFree: Boolean,
    val author: String,
    val chapters: Int,
    val enrolled: Boolean,
)
