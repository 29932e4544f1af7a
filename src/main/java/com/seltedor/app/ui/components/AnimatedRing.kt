/*
 * Draws a circular progress ring whose arc animates to each new fraction, with the value (and an
 * optional icon) in the middle and a caption below. A remembered Animatable holds the fraction
 * being drawn, an effect keyed on progress drives it, and the Canvas reads its value on every
 * frame.
 */
package com.seltedor.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText

/**
 * Кольцо прогресса: дуга от 12 часов по часовой стрелке дорастает до доли [progress] (0..1),
 * в центре [value] (с иконкой, если задана), под кольцом подпись [label].
 */
@Composable
fun AnimatedRing(progress: Float, value: String, label: String, color: Color, icon: ImageVector? = null) {
    // Starts from an empty ring and animates to each new fraction.
    val sweep = remember { Animatable(0f) }
    // A new progress cancels the running effect and animates from wherever the arc is now; the
    // target is clamped, so 1.4 draws a full ring and -0.2 an empty one.
    LaunchedEffect(progress) { sweep.animateTo(progress.coerceIn(0f, 1f), tween(900)) }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(78.dp), contentAlignment = Alignment.Center) {
            Canvas(Modifier.fillMaxSize()) {
                // Stroke width in pixels; the same value is used for the inset and for both arcs.
                val w = 8.dp.toPx()
                // A stroke is centred on the arc's bounds, so they are inset by half its width.
                val topLeft = Offset(w / 2, w / 2)
                // Example: in the 78dp box with an 8dp stroke, the arc bounds are 70dp square
                // starting at 4dp, so the stroke's outer edge touches the box.
                val arcSize = Size(size.width - w, size.height - w)
                // Faint full circle at 18% alpha, the track under the progress arc.
                drawArc(color.copy(alpha = 0.18f), 0f, 360f, false, topLeft, arcSize, style = Stroke(w))
                // In Compose, 0° points to 3 o'clock and angles grow clockwise, so -90° starts at
                // 12 o'clock; a fraction of 0.25 sweeps 90°, to 3 o'clock.
                drawArc(color, -90f, 360f * sweep.value, false, topLeft, arcSize, style = Stroke(w, cap = StrokeCap.Round))
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The optional icon sits above the value in the ring's colour.
                if (icon != null) Icon(icon, null, Modifier.size(16.dp), tint = color)
                Text(value, color = inkText, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(label, color = mutedText, fontSize = 12.sp)
    }
}
