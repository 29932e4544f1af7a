/*
 * Holds one review; rating is an integer, creation time plain text.
 */
package com.seltedor.app.data

data class Review(
    val id: String,
    val name: String,
    val rating: Int,
    val text: String,
    val createdAt: String
)
