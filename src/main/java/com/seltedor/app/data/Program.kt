/*
 * Holds a program's title, description and days; days are stored as text.
 */
package com.seltedor.app.data

data class Program(val title: String, val desc: String, val days: String)
