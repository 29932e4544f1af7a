/*
 * Draws the shop entry banner as one dark green rounded row: a cart badge, a title with a tagline,
 * and an arrow. The whole row is a single tap target that calls onOpenShop.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.deepGreen

/** Баннер магазина в конце списка практик; нажатие открывает магазин. */
@Composable
fun ShopBanner(onOpenShop: () -> Unit) {
    val shape = RoundedCornerShape(22.dp)
    // Modifier order matters here. The shadow is drawn outside the clip, and the background fills
    // the clipped shape. The 18dp padding comes after bounceClick, so the tap area includes that
    // margin.
    Row(
        Modifier
            .fillMaxWidth()
            .softShadow(shape, 8.dp)
            .clip(shape)
            .background(deepGreen)
            .bounceClick(onOpenShop)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge fill is white with alpha byte 0x33, about 20% opacity, so it lightens the
        // green under it into a soft square.
        Box(
            Modifier.size(46.dp).clip(RoundedCornerShape(14.dp)).background(Color(0x33FFFFFF)),
            contentAlignment = Alignment.Center,
        ) {
            // Both icons pass null descriptions, so screen readers hear only the two texts.
            Icon(Icons.Default.ShoppingCart, null, tint = cream, modifier = Modifier.size(24.dp))
        }
        // weight(1f) lets the texts take all the width between the badge and the arrow, which
        // keeps the arrow at the right edge.
        Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Text("Магазин", color = cream, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("Витамины, добавки и продукты для тела и разума", color = cream.copy(alpha = 0.8f), fontSize = 12.sp)
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = cream, modifier = Modifier.size(22.dp))
    }
}
