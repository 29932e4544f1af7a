/*
 * Signup outcome with an ok flag, an optional token or error, and a demo flag that defaults to
 * false.
 */
package com.seltedor.app.data

data class SignupResult(val ok: Boolean, val token: String? = null, val error: String? = null, val demo: Boolean = false)
