/*
 * Builds the top of the shop list as a LazyListScope extension, so it is called inside a
 * LazyColumn's content block, ahead of the product items. Everything it emits sits in one item
 * block. First comes a fixed-height Box that layers the photo, a darkening gradient, the round
 * back button, the cart badge when shown, and the title. Below the Box, and outside it, come the
 * optional note and a spacer. Its only inputs are the back callback, the count and the global
 * ShopApi.isLive flag. The flag is read each time the item composes, and nothing is remembered or
 * stored here.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.R
import com.seltedor.app.data.ShopApi
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.sageGreen

/**
 * Adds a single list item: the hero header plus an optional demo note. count only decides whether
 * the cart icon appears.
 */
internal fun LazyListScope.shopHeader(
    onBack: () -> Unit,
    count: Int,
) {

        /* ── Hero head ────────────────────────────────────────── */


        item {
            // The height is fixed, and Crop fills it, trimming the photo's edges rather than
            // distorting it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(232.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Фоновое фото и затемняющий градиент снизу.
                Image(
                    painter = painterResource(R.drawable.shop_hero),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Box children draw in order, so this gradient covers the photo and sits under the
                // buttons and title. It stays clear over the top 45% and darkens to about 90%
                // opacity (alpha byte 0xE6) at the bottom, keeping the cream title readable on any
                // photo.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colorStops = arrayOf(
                                    0.45f to Color.Transparent,
                                    1f to Color(0xE6101A12),
                                ),
                            ),
                        ),
                )

                // Top-bar: кнопка назад + корзина справа.
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 12.dp)
                        .clip(CircleShape)
                        .background(Color(0x55101A12)),
                ) {
                    // The auto-mirrored arrow flips in right-to-left layouts. Behind it, the
                    // IconButton's modifier draws a dark circle with alpha byte 0x55, about a
                    // third opaque, so the arrow stays visible over bright parts of the photo. Its
                    // "Назад" description is the spoken label for the button.
                    Icon(
                        Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = "Назад",
                        tint = cream,
                    )
                }
                // The cart icon shows only when count is above zero, so zero or negative hides it.
                // It shows no number and has no click action.
                if (count > 0) {
                    // The padding before clip acts as an outer margin from the corner, and the
                    // padding after background is inner space. A 24dp icon with 8dp on each side
                    // therefore sits in a 40dp circle. It uses the same translucent dark fill as
                    // the back button, so the two read as a pair.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 16.dp, top = 12.dp)
                            .clip(CircleShape)
                            .background(Color(0x55101A12))
                            .padding(8.dp),
                    ) {
                        // This icon has no description because it is decorative; only the back
                        // button is announced.
                        Icon(
                            Icons.Default.ShoppingCart,
                            contentDescription = null,
                            tint = cream,
                            modifier = Modifier.size(24.dp),
                        )
                    }
                }

                // Заголовок поверх градиента.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(20.dp),
                ) {
                    // The Column is aligned to the bottom start of the Box, so the title lands
                    // over the darkest part of the gradient. Its 20dp padding keeps the text off
                    // the photo's edges.
                    Text(
                        "Магазин",
                        color = cream,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // There is no maxLines here, so a longer subtitle grows the bottom-aligned
                    // Column upward over the photo instead of being cut off. Alpha 0.88 dims it
                    // slightly against the full-cream title, and the fixed 17sp line height keeps
                    // wrapped lines tight.
                    Text(
                        "Витамины, добавки и продукты для тела и разума",
                        color = cream.copy(alpha = 0.88f),
                        fontSize = 13.sp,
                        lineHeight = 17.sp,
                    )
                }
            }

            // Демо-режим: явно подписываем, что это витрина до интеграции Medusa.
            if (!ShopApi.isLive) {
                // This note sits outside the Box, below the header, and appears only while
                // ShopApi.isLive is false.
                Text(
                    "Демо-витрина. Подключите Medusa, чтобы продавать реальные товары.",
                    modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
                    color = sageGreen,
                    fontSize = 12.sp,
                )
            }
            // The 12dp gap is always added, with or without the demo note.
            Spacer(Modifier.height(12.dp))
        }

}
