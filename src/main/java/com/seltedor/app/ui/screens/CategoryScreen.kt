/*
 * Renders one category as a single scrolling screen. It looks up the category entry by id, then
 * draws a hero image with a gradient, a back button and the title, followed by the category's
 * sections, its extra rows, a banner shown only for energy, and a progress link. The category's
 * dark flag picks one palette of background, card, text and muted colours, which is passed down to
 * every row so all children match. The first section becomes a single row of PracticeCards whose
 * favourite state is read and toggled through the view model. Later sections and the category rows
 * are drawn by the private SectionRow, and navigation is only reported through the callbacks.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.Practice
import com.seltedor.app.ui.components.PracticeCard
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.components.Illustration
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.leafGreen

/* ---------- 2. Категория ---------- */

/**
 * Контент берётся из Catalog по categoryId (категория, которую только что открыл
 * пользователь). Избранное на сердечке переключается через ViewModel.
 */
@Composable
fun CategoryScreen(
    categoryId: String,
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onOpenPractice: (String) -> Unit = {},
    onOpenProgress: () -> Unit = {},
) {
    // Each colour below is derived once from cat.dark and reused by every child. For example, dark
    // = true gives white title text and white at 0.7 alpha for secondary text, while false falls
    // back to the theme's cream, inkText and mutedText.
    val cat = Catalog.byId(categoryId)
    val dark = cat.dark
    val bg = if (dark) Color(0xFF121E16) else cream
    val cardBg = if (dark) Color(0xFF223129) else creamCard
    val text = if (dark) Color.White else inkText
    val subtle = if (dark) Color.White.copy(alpha = 0.7f) else mutedText
    // Для музыки показываем кнопку "слушать", а не шеврон.
    val isMusic = cat.id == "music"

    // Because verticalScroll wraps the whole column, the hero, the sections and the links scroll
    // together. rememberScrollState keeps the offset across recompositions.
    Column(
        modifier = Modifier.fillMaxSize().background(bg).verticalScroll(rememberScrollState()),
    ) {
        // ---- Hero с фото и затемнением ----
        Box(modifier = Modifier.fillMaxWidth().height(240.dp)) {
            // When dirImg is null, the hero falls back to a box filled with cat.background. This
            // keeps a backdrop under the gradient and the white title.
            val hero = cat.dirImg
            if (hero != null) {
                Image(
                    painter = painterResource(hero),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(modifier = Modifier.fillMaxSize().background(cat.background))
            }
            // Затемнение, чтобы текст читался на любом фото
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        0.25f to Color(0x33101A12),
                        1f to Color(0xE6101A12),
                    ),
                ),
            )
            // Box draws its children in order, so placing the back button after the image and the
            // gradient keeps it on top and clickable.
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.TopStart).padding(start = 8.dp, top = 14.dp)
                    .clip(CircleShape).background(Color(0x55101A12)),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
            }
            Column(
                modifier = Modifier.align(Alignment.BottomStart).padding(20.dp),
            ) {
                Text(
                    cat.title, color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold,
                )
                // An empty description skips the whole Text, so its 6dp top padding does not
                // appear under the title.
                if (cat.description.isNotEmpty()) {
                    Text(
                        cat.description,
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp),
                        lineHeight = 18.sp,
                    )
                }
            }
        }

        // ---- Sections ----
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp)) {
            // The section index alone decides the layout. With three sections, the first becomes a
            // row of cards and the second and third become SectionRow lists. Every section is
            // followed by the 22dp spacer, and an empty title drops both the header and its 12dp
            // gap.
            cat.sections.forEachIndexed { si, (title, items) ->
                if (title.isNotEmpty()) {
                    Text(
                        title, color = text, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(12.dp))
                }
                val grid = si == 0 // первый раздел — карточки в один ряд
                if (grid) {
                    // All items of the first section share one non-wrapping row.
                    // Modifier.weight(1f) splits the width evenly, so two items each get half of
                    // the width left after the 14dp gap.
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                        // isFavorite is read during composition to set the heart, while
                        // toggleFavorite only runs from the card's click lambda, keyed by the
                        // practice id.
                        items.forEach { item ->
                            PracticeCard(
                                item,
                                text,
                                viewModel.isFavorite(item.id),
                                { viewModel.toggleFavorite(item.id) },
                                { onOpenPractice(item.id) },
                                Modifier.weight(1f),
                            )
                        }
                    }
                } else {
                    // Sections after the first all go through SectionRow with the same isMusic
                    // flag, so one category never mixes play buttons and chevrons.
                    items.forEach { f ->
                        SectionRow(
                            practice = f, cardBg = cardBg, text = text, subtle = subtle, isMusic = isMusic,
                            onClick = { onOpenPractice(f.id) },
                        )
                    }
                }
                Spacer(Modifier.height(22.dp))
            }

            // ---- строки category.rows ----
            cat.rows.forEach { row ->
                SectionRow(
                    practice = Practice(row.id, row.title, row.duration, "", art = row.art),
                    cardBg = cardBg, text = text, subtle = subtle,
                    isMusic = isMusic,
                    onClick = { onOpenPractice(row.id) },
                )
            }

            // Adds a small gap between the last list row and the energy banner or the progress
            // link that follows.
            Spacer(Modifier.height(6.dp))

            // ---- Ritual баннер (только для energy) ----
            if (cat.id == "energy") {
                // The same shape is used for softShadow and clip, so the shadow follows the
                // clipped rounded corners.
                val bShape = RoundedCornerShape(20.dp)
                // The banner calls onOpenProgress, the same callback as the progress link below,
                // not onOpenPractice.
                Box(
                    modifier = Modifier.fillMaxWidth().height(150.dp)
                        .padding(bottom = 6.dp)
                        .softShadow(bShape, 8.dp)
                        .clip(bShape)
                        .bounceClick(onOpenProgress),
                ) {
                    Image(
                        painter = painterResource(R.drawable.banner_flow),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    // The gradient runs from dense at the left edge to light at 0.85 of the width.
                    // This keeps the CenterStart text readable while the right side of the photo
                    // stays visible.
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.horizontalGradient(
                                0f to Color(0xE6101A12),
                                0.85f to Color(0x22101A12),
                            ),
                        ),
                    )
                    Column(modifier = Modifier.align(Alignment.CenterStart).padding(18.dp)) {
                        Text(
                            "Усиль свой поток", color = Color.White,
                            fontSize = 19.sp, fontWeight = FontWeight.Bold,
                        )
                        // The explicit newline forces the line break instead of relying on the
                        // text wrapping.
                        Text(
                            "Практики энергии активируют ресурсное состояние\nи помогают войти в поток",
                            color = Color.White.copy(alpha = 0.88f),
                            fontSize = 12.sp,
                            modifier = Modifier.padding(top = 4.dp),
                            lineHeight = 16.sp,
                        )
                    }
                }
            }

            // Ссылка «Мой прогресс»
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    .softShadow(RoundedCornerShape(18.dp), 5.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(cardBg)
                    .bounceClick(onOpenProgress)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 44dp rounded tile tinted with leafGreen at 0.2 alpha, holding the trend icon
                // in its centre.
                Box(
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp))
                        .background(leafGreen.copy(alpha = 0.2f)), contentAlignment = Alignment.Center,
                ) { Icon(Icons.Default.TrendingUp, null, tint = leafGreen) }
                // weight(1f) gives the text column all remaining width, which pushes the chevron
                // to the trailing edge.
                Column(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
                    Text("Мой прогресс", color = text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "Отслеживайте свой рост и достижения",
                        color = subtle, fontSize = 12.sp,
                    )
                }
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = subtle)
            }

            // Adds 90dp of empty space at the end of the scrollable content, below the progress
            // link.
            Spacer(Modifier.height(90.dp))
        }
    }
}

/**
 * Draws one clickable practice card: a 52dp preview, the title and meta text, and then either a
 * play circle for music or a chevron. In the outer modifier chain the order matters. The bottom
 * padding comes first, so the 10dp gap between cards lies outside the shadow. clip comes before
 * background, so the fill gets rounded corners. bounceClick comes before the inner 12dp padding,
 * so the whole card, padding included, handles the tap.
 */
@Composable
private fun SectionRow(
    practice: Practice, cardBg: Color, text: Color, subtle: Color,
    isMusic: Boolean,
    onClick: () -> Unit,
) {
    val rCard = RoundedCornerShape(18.dp)
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)
            .softShadow(rCard, 4.dp)
            .clip(rCard)
            .background(cardBg)
            .bounceClick(onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Превью 52dp: фото или иллюстрация
        Box(
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(14.dp)),
        ) {
            // A photo resource is preferred and cropped to fill the square. Without one, the
            // Illustration for practice.art is drawn in the same clipped 52dp box.
            val p = practice.photoRes
            if (p != null) {
                Image(
                    painter = painterResource(p),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Illustration(practice.art, Modifier.fillMaxSize())
            }
        }
        // The weighted text column takes the width left between the preview and the trailing icon.
        // Its horizontal padding keeps 14dp on both sides.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Text(practice.title, color = text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(practice.meta, color = subtle, fontSize = 12.sp)
        }
        // Для музыкальных категорий — кнопка "слушать" (play-кружок),
        // иначе — обычный шеврон-переход.
        if (isMusic) {
            // The play circle has no click handler of its own, so tapping it triggers the row's
            // bounceClick, the same as tapping anywhere else on the card.
            Box(
                modifier = Modifier.size(38.dp).clip(CircleShape)
                    .background(leafGreen.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center,
            ) {
                // Unlike the chevron, this icon gets a content description, so accessibility
                // services announce it as a listen action.
                Icon(
                    Icons.Default.PlayArrow, contentDescription = "Слушать",
                    tint = leafGreen, modifier = Modifier.size(20.dp),
                )
            }
        } else {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = subtle)
        }
    }
}
