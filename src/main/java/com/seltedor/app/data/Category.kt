package com.seltedor.app.data

import androidx.compose.ui.graphics.Color

/**
 * Every field takes part in equals and copy; tags has no default, so callers must always pass
 * it, by name when skipping earlier defaulted fields.
 */
data class Category(
    val id: String,
    val title: String,
    val shortTitle: String,
    val count: String,
    val art: Art,
    val background: Color,
    val accent: Color,
    val circleLight: Boolean,
    val description: String = "",
    val chips: List<String> = emptyList(),
    val sections: List<Pair<String, List<Practice>>> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val rows: List<ListItem> = emptyList(),
    val tags: List<String>,
    // Фото главы (необязательно); hueDeg — вертикальное смещение кадра.
    val dirImg: Int? = null,
    val hueDeg: Float = 0f,
    // Отдельное фото для среды (необязательно).
    val spaceImg: Int? = null,
    val dark: Boolean = false
)
