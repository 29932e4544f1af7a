/*
 * Builds the scrolling home screen from top to bottom: a greeting header with a notification
 * badge, a hero photo banner, horizontal rows of recommended practices and categories taken from
 * Catalog, photo shortcuts, a schedule banner, three progress rings and a promo banner. HomeScreen
 * only reads AppViewModel here (unread count, practices done, streak days, level) and hands every
 * tap to one of its callback parameters, so the caller decides where navigation goes.
 * SectionPhotoCard and SectionTitle are shared building blocks used by several sections. Callbacks
 * left at their empty-lambda defaults make their taps do nothing.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.EmojiNature
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import com.seltedor.app.ui.components.AnimatedRing
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.sageGreen
import com.seltedor.app.ui.theme.scrimGradient
import com.seltedor.app.ui.theme.softGold

/**
 * onOpenCategory receives a category id and onOpenPractice an exercise id. The other callbacks
 * take no argument, and onOpenShop is reached from both the shortcut card and the promo banner.
 */
@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onOpenCategory: (String) -> Unit,
    onOpenShop: () -> Unit,
    onOpenProgress: () -> Unit,
    onOpenCourses: () -> Unit = {},
    onOpenRadio: () -> Unit = {},
    onOpenTeachers: () -> Unit = {},
    onOpenPractice: (String) -> Unit = {},
    onOpenSchedule: () -> Unit = {},
    onOpenNotifications: () -> Unit = {},
) {
    // The whole screen is one vertically scrolling Column, so every section is composed at once.
    // Background comes before verticalScroll and padding, so the garden background fills the full
    // screen while the 20dp side padding applies only to the scrolled content.
    Column(
        Modifier
            .fillMaxSize()
            .background(gardenBackground())
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(18.dp))

        // --- Header: greeting + notifications ---
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Menu, contentDescription = "Меню", tint = deepGreen)
            Spacer(Modifier.width(12.dp))
            Text(
                "Доброе утро, Мила",
                color = deepGreen,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.width(6.dp))
            Icon(Icons.Outlined.EmojiNature, null, modifier = Modifier.size(20.dp), tint = sageGreen)
            // The weighted spacer takes all leftover width, which pushes the bell to the trailing
            // edge whatever the greeting's length.
            Spacer(Modifier.weight(1f))
            // Bell with unread badge + inbox navigation
            Box(contentAlignment = Alignment.TopEnd) {
                Icon(
                    Icons.Outlined.NotificationsNone,
                    contentDescription = "Уведомления",
                    tint = deepGreen,
                    modifier = Modifier
                        .size(26.dp)
                        .bounceClick(onOpenNotifications),
                )
                val unread = viewModel.unreadNotifications
                // The badge appears only for a positive count. Counts above 9 collapse to "9+" so
                // the text fits the 16dp circle: 3 shows "3", 12 shows "9+".
                if (unread > 0) {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFC0392B)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            if (unread > 9) "9+" else unread.toString(),
                            color = Color.White,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(20.dp))

        // --- Hero banner ---
        val heroShape = RoundedCornerShape(28.dp)
        // softShadow sits before clip in the chain, so the clip does not cut the shadow, while the
        // photo and overlays drawn later are trimmed to the 28dp rounded corners.
        Box(
            Modifier
                .fillMaxWidth()
                .height(184.dp)
                .softShadow(heroShape, 14.dp)
                .clip(heroShape),
        ) {
            // Crop scales the photo to cover the full 184dp box without distortion and cuts off
            // whatever overflows.
            Image(
                painter = painterResource(R.drawable.hero_self_care),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Gradient scrim over the photo behind the white headline
            Box(
                Modifier.fillMaxSize().background(
                    Brush.horizontalGradient(
                        0f to Color(0x99101A12),
                        0.62f to Color.Transparent,
                    )
                )
            )
            // The headline gets its own translucent rounded panel on top of the scrim. The first
            // padding is the 16dp margin from the banner edge, and the padding after background is
            // the inner space around the text.
            Column(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(16.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0x59101A12))
                    .padding(horizontal = 16.dp, vertical = 14.dp),
            ) {
                Text(
                    "Сегодня отличный день\nдля заботы о себе",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 26.sp,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "Небольшие шаги приводят\nк большим изменениям",
                    color = Color.White.copy(alpha = 0.88f),
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                )
            }
        }

        Spacer(Modifier.height(26.dp))

        // --- Recommended for you ---
        SectionTitle("Рекомендуем для вас")
        Spacer(Modifier.height(12.dp))
        // LazyRow composes only the tiles that are visible while scrolling sideways, with a fixed
        // 14dp gap between them.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // Each recommended exercise gets a colour pair keyed by its id: "energy" gets the gold
            // pair, "balance" a green pair, and any other id falls back to the third pair. The
            // first colour goes to bg and the second to fg.
            items(Catalog.recommended) { ex ->
                val (bg, fg) = when (ex.id) {
                    "energy" -> Color(0xFFF6E4B5) to Color(0xFFC9902E)
                    "balance" -> Color(0xFFD6E6D6) to Color(0xFF6FA07E)
                    else -> Color(0xFFDCE6CB) to Color(0xFF7C9B73)
                }
                // ex.meta is passed as the tile's duration text, and a tap forwards the exercise
                // id, not the title, to onOpenPractice.
                RecommendedTile(
                    title = ex.title, duration = ex.meta,
                    bg = bg, fg = fg, icon = ex.art,
                    onClick = { onOpenPractice(ex.id) },
                )
            }
        }

        Spacer(Modifier.height(26.dp))

        // --- Spaces: category cards ---
        SectionTitle("Пространства")
        Spacer(Modifier.height(12.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // Every entry in Catalog.all becomes one card, and a tap forwards that category's id
            // to onOpenCategory.
            items(Catalog.all) { category ->
                CategoryCard(category, onClick = { onOpenCategory(category.id) })
            }
        }

        Spacer(Modifier.height(26.dp))

        // --- Quick sections: photo banners ---
        SectionTitle("Разделы")
        Spacer(Modifier.height(12.dp))
        // Equal weights split the row width, minus the two 12dp gaps, into three equal card
        // widths.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SectionPhotoCard(R.drawable.sec_shop, "Магазин", Modifier.weight(1f), onOpenShop)
            SectionPhotoCard(R.drawable.sec_courses, "Курсы", Modifier.weight(1f), onOpenCourses)
            SectionPhotoCard(R.drawable.sec_radio, "Soul FM", Modifier.weight(1f), onOpenRadio)
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // This row holds a single weighted card, so it stretches across the full width. It
            // uses the sec_courses photo, the same one as the courses card above.
            SectionPhotoCard(R.drawable.sec_courses, "Учителя", Modifier.weight(1f), onOpenTeachers)
        }

        Spacer(Modifier.height(26.dp))

        // --- Class schedule banner ---
        val schedShape = RoundedCornerShape(22.dp)
        // Clip comes before background and bounceClick, so both the fill and the tap area follow
        // the 22dp rounded corners. Padding comes last, so the inset around the content is still
        // part of the tappable banner.
        Row(
            Modifier
                .fillMaxWidth()
                .softShadow(schedShape, 8.dp)
                .clip(schedShape)
                .background(deepGreen)
                .bounceClick(onOpenSchedule)
                .padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0x33FFFFFF)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Default.CalendarMonth, null, tint = cream, modifier = Modifier.size(26.dp))
            }
            // The weighted text column fills the space between the calendar tile and the arrow,
            // which keeps the arrow at the end of the row.
            Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
                Text("Расписание занятий", color = cream, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Живые практики с преподавателями", color = cream.copy(alpha = 0.8f), fontSize = 12.sp)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = cream, modifier = Modifier.size(22.dp))
        }

        Spacer(Modifier.height(26.dp))

        // --- Progress block with animated progress rings ---
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionTitle("Ваш прогресс")
            // SpaceBetween places this link at the far end of the row, across from the section
            // title.
            Text(
                "Подробнее",
                color = leafGreen, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.bounceClick(onOpenProgress),
            )
        }
        Spacer(Modifier.height(14.dp))
        val progShape = RoundedCornerShape(24.dp)
        Row(
            Modifier
                .fillMaxWidth()
                .softShadow(progShape, 8.dp)
                .clip(progShape)
                .background(creamCard)
                .padding(vertical = 22.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Each ring fills to the value capped at its target, divided by a Float target, so the
            // fraction stays between 0 and 1 for non-negative values and is never truncated by
            // integer division. For example, 8 practices gives 0.4, and 25 practices is capped at
            // 20 and gives 1.0 while the label still reads "25". Streak days are measured against
            // 7 (3 days is about 0.43) and level against 5.
            AnimatedRing((viewModel.practicesDone.coerceAtMost(20)) / 20f, viewModel.practicesDone.toString(), "Практик", leafGreen)
            AnimatedRing((viewModel.streakDays.coerceAtMost(7)) / 7f, viewModel.streakDays.toString(), "Дней подряд", softGold, Icons.Default.LocalFireDepartment)
            AnimatedRing((viewModel.level.coerceAtMost(5)) / 5f, viewModel.level.toString(), "Уровень", sageGreen)
        }

        Spacer(Modifier.height(26.dp))

        // --- Promotional photo banner with CTA ---
        val promoShape = RoundedCornerShape(24.dp)
        // The whole promo banner is clickable and opens the shop, and the white pill inside it
        // also calls onOpenShop.
        Box(
            Modifier
                .fillMaxWidth()
                .height(156.dp)
                .softShadow(promoShape, 10.dp)
                .clip(promoShape)
                .bounceClick(onOpenShop),
        ) {
            Image(
                painter = painterResource(R.drawable.offer_watermelon),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The gradient runs from nearly opaque dark green at the left to almost clear at 78%
            // of the width. This keeps the white text on the left readable while the right side of
            // the photo stays visible.
            Box(
                Modifier.fillMaxSize().background(
                    Brush.horizontalGradient(
                        0f to Color(0xE60E1A0C),
                        0.78f to Color(0x110E1A0C),
                    )
                )
            )
            Column(Modifier.align(Alignment.CenterStart).padding(22.dp)) {
                Text("Эксклюзивно", color = Color.White.copy(alpha = 0.85f),
                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                Text("Скидка 30% на витамины", color = Color.White,
                    fontSize = 19.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)
                Spacer(Modifier.height(14.dp))
                // RoundedCornerShape(50) means 50 percent corners, which gives the button fully
                // rounded, pill-shaped ends whatever its size.
                Row(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color.White)
                        .bounceClick(onOpenShop)
                        .padding(horizontal = 18.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("В магазин", color = deepGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(4.dp))
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null,
                        tint = deepGreen, modifier = Modifier.size(18.dp))
                }
            }
        }

        // The tall bottom spacer adds empty room at the end of the scroll, so the promo banner can
        // scroll well clear of the screen's bottom edge.
        Spacer(Modifier.height(108.dp))
    }
}

// Photo tile with a scrim and a title in the bottom-left corner
@Composable
fun SectionPhotoCard(
    photoRes: Int,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied first, so a weight from the parent Row sets the width. The
    // card then fixes its own 116dp height, shadow, clipping and tap handling.
    val shape = RoundedCornerShape(20.dp)
    Box(
        modifier
            .height(116.dp)
            .softShadow(shape, 7.dp)
            .clip(shape)
            .bounceClick(onClick),
    ) {
        Image(
            painter = painterResource(photoRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The scrim sits between the photo and the title, so the white text stays readable on
        // light photos.
        Box(Modifier.fillMaxSize().background(scrimGradient()))
        Text(
            title,
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

/**
 * Shared heading style for the home sections. The explicit colour and weight override those from
 * titleLarge, so every heading uses inkText in bold whatever the theme's title style sets.
 */
@Composable
fun SectionTitle(text: String) {
    Text(
        text,
        color = inkText,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
}
