/*
 * Adds a ripple-free click that shrinks the element slightly while it is pressed, using composed
 * so each element keeps its own interaction and animation state.
 */
package com.seltedor.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Нажатие с коротким «пружинящим» откликом: пока палец на элементе, он чуть сжимается.
 * Без ripple. Сжимается только то, что идёт в цепочке после этого модификатора.
 */
fun Modifier.bounceClick(onClick: () -> Unit): Modifier = composed {
    // One source is shared: clickable emits press interactions into it and collectIsPressedAsState
    // turns them into state.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // Animates between 1 and 0.95: it goes down on press and back up on release or cancel.
    val scale by animateFloatAsState(if (pressed) 0.95f else 1f, label = "bounceClick")
    Modifier
        .graphicsLayer { scaleX = scale; scaleY = scale }
        .clickable(interactionSource = interaction, indication = null, onClick = onClick)
}
