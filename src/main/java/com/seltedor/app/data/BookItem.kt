/*
 * Holds an immutable title and subtitle pair, compared by value as a data class.
 */
package com.seltedor.app.data

data class BookItem(
    val title: String,
    val subtitle: String,
)
