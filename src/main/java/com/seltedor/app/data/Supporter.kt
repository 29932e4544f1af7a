/*
 * Holds a supporter's name, message and amount as an immutable value.
 */
package com.seltedor.app.data

data class Supporter(val name: String, val message: String, val amount: Double)
