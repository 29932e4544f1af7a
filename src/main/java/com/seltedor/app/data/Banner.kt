/*
 * Pairs a banner's id and title with an Art value.
 */
package com.seltedor.app.data

data class Banner(val id: String, val title: String, val art: Art)
