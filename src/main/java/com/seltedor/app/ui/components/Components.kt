/*
 * Reusable Compose pieces for themed category screens: a top bar, a colored header, grid cards for
 * practices, carousel banners and list rows. Every function here is stateless, laying out the data
 * objects, colors and click callbacks its caller passes in. CategoryHero and PracticeCard choose
 * between a drawable photo and an Illustration of the item's art, while BannerCard and ListRow
 * always use the illustration. Favorite status and navigation are decided outside, through the
 * callbacks and the isFavorite flag.
 */
package com.seltedor.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.Art
import com.seltedor.app.data.Banner
import com.seltedor.app.data.ListItem
import com.seltedor.app.data.Practice

/** Стандартная верхняя панель тематических экранов с поиском в тон раздела. */
@Composable
fun CategoryTopBar(tint: Color, onBack: () -> Unit) {
    // Back button at the start and heart button at the end keep their natural size, while the
    // search pill takes all remaining width through weight(1f), so the pill shrinks on narrow
    // screens instead of pushing the buttons off.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) { BackButton() }
        // Clip comes before background so the 35%-alpha white fill follows the rounded corners,
        // and padding comes after background so it insets the icons and label without shrinking
        // the fill.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White.copy(alpha = 0.35f))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icons and the label share the tint at 70% alpha so they stay muted against the
            // translucent pill.
            Icon(Icons.Filled.Search, null, Modifier.size(20.dp), tint = tint.copy(alpha = 0.7f))
            // weight(1f) on the label pushes the mic icon to the pill's right edge.
            Text(
                "Search",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                color = tint.copy(alpha = 0.7f),
            )
            Icon(Icons.Filled.Mic, null, Modifier.size(20.dp), tint = tint.copy(alpha = 0.7f))
        }
        IconButton(onClick = { }) { Heart(true) }
    }
}

/**
 * «Облако» из четырёх белых кругов, масштабируемое через [scale].
 */
@Composable
fun Cloud(modifier: Modifier = Modifier, scale: Float = 1f) {
    // graphicsLayer scales only at draw time, around the center of this Box, so measured size does
    // not change with scale. Offsets move circles without affecting measurement, so the Box
    // measures as its largest circle, 34 dp square, while the circles span 0–74 dp across and 2–36
    // dp down.
    Box(modifier.graphicsLayer(scaleX = scale, scaleY = scale)) {
        val c = Color.White
        // Horizontal spans 0–26, 16–50, 38–66 and 54–74 dp overlap, so the four circles merge into
        // one outline.
        Box(Modifier.offset(0.dp, 10.dp).size(26.dp).background(c, CircleShape))
        Box(Modifier.offset(16.dp, 2.dp).size(34.dp).background(c, CircleShape))
        Box(Modifier.offset(38.dp, 8.dp).size(28.dp).background(c, CircleShape))
        Box(Modifier.offset(54.dp, 14.dp).size(20.dp).background(c, CircleShape))
    }
}

/**
 * Цветная шапка раздела с иллюстрацией и крупным заголовком.
 * Пока у раздела нет картинки — рисуется минималистичная иллюстрация.
 */
@Composable
fun CategoryHero(art: Art, title: String, photoRes: Int? = null, photoBiasY: Float = 0f) {
    // A non-null photoRes selects the 260 dp photo header. Otherwise the taller 290 dp illustrated
    // header is drawn, and photoBiasY is not used.
    if (photoRes != null) {
        // Фото на всю шапку с затемнением книзу под заголовок.
        Box(Modifier.fillMaxWidth().height(260.dp)) {
            // With Crop the image fills the box and overflows one dimension. When it overflows
            // vertically, photoBiasY picks the visible band: -1 keeps the top, 0 the middle, 1 the
            // bottom.
            Image(
                painter = painterResource(photoRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = BiasAlignment(0f, photoBiasY),
                contentScale = ContentScale.Crop,
            )
            // Drawn after the image and before the title, so the darkening lies between them. It
            // stays transparent for the upper 40% of the height, then fades to a dark color whose
            // alpha byte 0xCC is about 80% opacity at the bottom.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0.4f to Color.Transparent,
                            1f to Color(0xCC10180F),
                        ),
                    ),
            )
            // Заголовок прямо на картинке, без плашки.
            Text(
                title,
                modifier = Modifier.align(Alignment.BottomStart).padding(20.dp),
                color = Color.White,
                fontSize = 34.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    } else {
        // Три облака в углах цветной зоны и иллюстрация с заголовком по центру.
        Box(Modifier.fillMaxWidth().height(290.dp), contentAlignment = Alignment.Center) {
            // The clouds come first in the Box, so the illustration and title draw over any cloud
            // they overlap. Padding after align offsets each cloud inward from its corner.
            Cloud(Modifier.align(Alignment.CenterStart).padding(start = 16.dp), scale = 0.9f)
            Cloud(Modifier.align(Alignment.TopEnd).padding(top = 32.dp, end = 24.dp), scale = 0.7f)
            Cloud(Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 56.dp), scale = 1.1f)

            // The parent's Center alignment places this column, and Top arrangement stacks 180 dp
            // art, a 10 dp gap and the title.
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Illustration(art, Modifier.size(180.dp))
                Spacer(Modifier.height(10.dp))
                // Explicit color, fontSize and fontWeight override the matching headlineLarge
                // values, so the copied style contributes the soft 4 px downward shadow along with
                // its other attributes.
                Text(
                    title,
                    color = Color.White,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.18f),
                            offset = Offset(0f, 4f),
                            blurRadius = 8f,
                        ),
                    ),
                )
            }
        }
    }
}

/** Грид-карточка-практики. */
@Composable
fun PracticeCard(
    practice: Practice,
    textColor: Color,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card, text included, is clickable. The favorite icon's own clickable sits deeper
    // and receives the tap first, so tapping the heart calls only onToggleFavorite.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 18 dp rounded clip applies to the photo, the illustration and the heart icon drawn
        // inside the box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clip(RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Copied into a local so the null check smart-casts it to a non-null resource id for
            // painterResource.
            val photo = practice.photoRes
            if (photo != null) {
                Image(
                    painter = painterResource(photo),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Illustration(practice.art, Modifier.fillMaxSize())
            }
            // Nothing here flips the glyph after a tap. The caller must recompose with a new
            // isFavorite after onToggleFavorite to switch between filled and outlined hearts.
            Icon(
                if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                contentDescription = "В избранное",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(22.dp)
                    .clickable { onToggleFavorite() },
                tint = Color.White,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Meta line sits above the title, smaller and at 80% alpha.
        Text(
            practice.meta,
            color = textColor.copy(alpha = 0.8f),
            fontSize = 13.sp,
        )
        Text(
            practice.title,
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A non-empty rating shows the star and "rating author". For example, rating "4.8"
            // with an empty author renders "4.8 " with a trailing space. Only the author is shown
            // when rating is empty, and the row stays empty when both are empty.
            if (practice.rating.isNotEmpty()) {
                Icon(Icons.Filled.Star, null, Modifier.size(14.dp), tint = textColor.copy(alpha = 0.85f))
                Spacer(Modifier.width(2.dp))
                Text(
                    "${practice.rating} ${practice.author}",
                    color = textColor.copy(alpha = 0.9f),
                    fontSize = 13.sp,
                )
            } else if (practice.author.isNotEmpty()) {
                Text(
                    practice.author,
                    color = textColor.copy(alpha = 0.9f),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/** Контент-баннер горизонтальной карусели. Кликается. */
@Composable
fun BannerCard(banner: Banner, onClick: () -> Unit) {
    // Clip precedes clickable so the ripple stays inside the 22 dp rounded corners. The title
    // aligns itself to the bottom center, overriding the Box's TopStart.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            .clip(RoundedCornerShape(22.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Illustration(banner.art, Modifier.fillMaxSize())
        Text(
            banner.title,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 14.dp),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
        )
    }
}

/** Строка списка. */
@Composable
fun ListRow(item: ListItem, background: Color, textColor: Color, onClick: () -> Unit) {
    // Because of the modifier order, the background and ripple are clipped to the rounded shape
    // and cover the 10 dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(12.dp)),
        ) {
            Illustration(item.art, Modifier.fillMaxSize())
        }
        // weight(1f) gives this column the width between the 54 dp art and the trailing spacer,
        // and horizontalAlignment centers both lines of text within it.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(item.title, color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(
                item.duration,
                color = textColor.copy(alpha = 0.75f),
                fontSize = 13.sp,
            )
        }
        // Пустое место справа шириной с иллюстрацию, чтобы текст был по центру строки.
        Spacer(Modifier.width(54.dp))
    }
}
