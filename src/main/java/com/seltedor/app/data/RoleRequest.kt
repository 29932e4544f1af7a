/*
 * Immutable record of one user's requested role and its status string.
 */
package com.seltedor.app.data

data class RoleRequest(
    val id: String,
    val userName: String,
    val userEmail: String,
    val requestedRole: String,
    val status: String,
)
