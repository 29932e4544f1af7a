package com.seltedor.app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.seltedor.app.ui.theme.deepGreen

/**
 * Мягкая тень в тон темы. Не обрезает содержимое: вызывающие ставят её перед clip той же формы,
 * чтобы clip не срезал саму тень.
 */
fun Modifier.softShadow(shape: Shape, elevation: Dp): Modifier = shadow(
    elevation = elevation,
    shape = shape,
    clip = false,
    ambientColor = deepGreen.copy(alpha = 0.25f),
    spotColor = deepGreen.copy(alpha = 0.25f),
)
