/*
 * Immutable aggregate of one teacher's profile: identity and display text, social links, donation
 * and follower state, and lists of related content.
 */
package com.seltedor.app.data

/**
 * The first fourteen properties are required. The later lists default to empty, and stats defaults
 * to a ProfileStats built from zeros, so callers may leave them out.
 */
data class TeacherProfile(
    val id: String,
    val name: String,
    val avatar: String,
    val headline: String,
    val bio: String,
    val cover: String,
    val location: String,
    val socials: Map<String, String>,
    val acceptDonations: Boolean,
    val followers: Int,
    val isFollowing: Boolean,
    val courses: List<ServerCourse>,
    val classes: List<LiveClass>,
    val supporters: List<Supporter>,
    val specialties: List<String> = emptyList(),
    val methods: List<Method> = emptyList(),
    val programs: List<Program> = emptyList(),
    val audio: List<AudioTrack> = emptyList(),
    val books: List<BookItem> = emptyList(),
    val reviews: List<Review> = emptyList(),
    val comments: List<ProfileComment> = emptyList(),
    val stats: ProfileStats = ProfileStats(0, 0, 0, 0.0, 0)
)
