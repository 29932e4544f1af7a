/*
 * Draws the theme-tinted back arrow, which is mirrored in right-to-left layouts; the surrounding
 * IconButton handles taps.
 */
package com.seltedor.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.seltedor.app.ui.theme.deepGreen

/** Стрелка «Назад»; нажатие обрабатывает IconButton, в который её кладут. */
@Composable
fun BackButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = deepGreen)
}
