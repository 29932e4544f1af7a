/*
 * Holds an enrollment outcome with an optional confirmation URL, demo flag and error.
 */
package com.seltedor.app.data

data class EnrollResult(
    val enrolled: Boolean,
    val confirmationUrl: String? = null,
    val demo: Boolean = false,
    val error: String? = null
)
