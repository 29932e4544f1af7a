package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.Art
import com.seltedor.app.ui.components.Illustration
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.inkText

/**
 * Плитка «Рекомендуем для вас»: иллюстрация [icon] на плашке в тон [fg], название
 * и длительность цветом [fg] на фоне [bg].
 */
@Composable
fun RecommendedTile(
    title: String,
    duration: String,
    bg: Color,
    fg: Color,
    icon: Art,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(20.dp)
    Column(
        Modifier
            .width(150.dp)
            .softShadow(shape, 6.dp)
            .clip(shape)
            .background(bg)
            .bounceClick(onClick)
            .padding(12.dp),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(fg.copy(alpha = 0.2f)),
        ) {
            Illustration(icon, Modifier.fillMaxSize())
        }
        Spacer(Modifier.height(10.dp))
        Text(
            title, color = inkText, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            maxLines = 2, overflow = TextOverflow.Ellipsis,
        )
        Text(duration, color = fg, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
