/*
 * Pairs a journal entry's date string with its text, both required.
 */
package com.seltedor.app.data

data class JournalEntry(val date: String, val text: String)
