/*
 * Immutable notification record; every field is non-null, including the icon and link strings.
 */
package com.seltedor.app.data

data class ServerNotification(
    val id: String,
    val type: String,
    val title: String,
    val message: String,
    val icon: String,
    val link: String,
    val read: Boolean,
)
