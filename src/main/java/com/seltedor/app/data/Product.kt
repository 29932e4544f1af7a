package com.seltedor.app.data

/** Товар статического каталога; картинка рисуется иллюстрацией [art]. */
data class Product(
    val id: String,
    val title: String,
    val description: String,
    val art: Art,
)
