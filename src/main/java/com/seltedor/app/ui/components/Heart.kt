/*
 * Draws the favourite heart in deep green; the caller supplies the state and handles taps.
 */
package com.seltedor.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.seltedor.app.ui.theme.deepGreen

/** Сердечко избранного: залитое, если [filled], иначе контур. */
@Composable
fun Heart(filled: Boolean) {
    // The content description is the same in both states, so only the picture shows whether the
    // item is a favourite.
    Icon(
        if (filled) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Избранное",
        tint = deepGreen,
    )
}
