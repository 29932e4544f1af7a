package com.seltedor.app.data

import androidx.compose.ui.graphics.Color

/**
 * Every field takes part in equals and copy; filters has no default, so callers must always pass
 * it, by name when skipping earlier defaulted fields.
 */
data class Category(
    val id: String,
    val title: String,
    val ruTitle: String,
    val ruCount: String,
    val heroArt: Art,
    val background: Color,
    val sheet: Color,
    val darkText: Boolean,
    val description: String = "",
    val chips: List<String> = emptyList(),
    val sections: List<Pair<String, List<Practice>>> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val rows: List<ListItem> = emptyList(),
    val filters: List<String>,
    // Фото главы (необязательно); photoBiasY — вертикальное смещение кадра.
    val photoRes: Int? = null,
    val photoBiasY: Float = 0f,
    // Отдельное фото для среды (необязательно).
    val spacePhotoRes: Int? = null,
    val dark: Boolean = false
)
