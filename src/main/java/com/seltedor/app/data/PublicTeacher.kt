/*
 * Holds a teacher's public profile fields, with follower and course counts as integers.
 */
package com.seltedor.app.data

data class PublicTeacher(
    val id: String,
    val name: String,
    val avatar: String,
    val headline: String,
    val cover: String,
    val location: String,
    val followers: Int,
    val courses: Int
)
