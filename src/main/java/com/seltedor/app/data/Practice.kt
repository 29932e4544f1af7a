package com.seltedor.app.data

/**
 * Rating is text with a default of "4.8"; photoRes stays null when there is no photo.
 */
data class Practice(
    val id: String,
    val title: String,
    val meta: String,
    val author: String = "",
    val rating: String = "4.8",
    val art: Art,
    val photoRes: Int? = null   // ресурс фото (drawable), если задан
)
