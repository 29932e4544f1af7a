/*
 * Renders a teacher's public profile and lets the signed-in user follow, donate, book classes,
 * review and comment. The whole profile lives in one MutableState, which reloadProfile fills on
 * first show. After an action, the screen either patches that state from the server's reply
 * (follows and comment likes) or reloads the whole profile (bookings and new comments). Donations
 * and reviews go to teacherProfileDonate and teacherProfileReview, which receive the same state
 * objects. Small private helpers at the bottom give every block the same card style, header, pill
 * button and text field.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.data.TeacherProfile
import com.seltedor.app.ui.components.BackButton
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen
import com.seltedor.app.ui.theme.softGold
import kotlinx.coroutines.launch

/** Профиль учителя: о себе, материалы, курсы, занятия, поддержка, отзывы и комментарии. */
@Composable
fun TeacherProfileScreen(teacherId: String, onBack: () -> Unit, onCourseClick: (String) -> Unit) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Session is remembered as one instance for the screen's life, but its token is read again on
    // every recomposition.
    val session = remember { Session(context) }
    val scope = rememberCoroutineScope()
    val token = session.token
    // The backend is used only when auth is configured and a token exists. This one flag decides
    // both whether anything loads and which message an empty screen shows.
    val backendOn = AuthConfig.enabled && token != null
    val profile = remember { mutableStateOf<TeacherProfile?>(null) }
    // Loading starts true only when a fetch will actually run, so the offline case never shows the
    // loading text.
    val loading = remember { mutableStateOf(backendOn) }
    // 300 is the preselected donation amount and matches one of the four pill options, so one pill
    // starts highlighted.
    val amount = remember { mutableStateOf(300) }
    val donateMsg = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val reviewStars = remember { mutableStateOf(5) }
    val reviewText = remember { mutableStateOf("") }
    val showReview = remember { mutableStateOf(false) }
    var commentText by remember { mutableStateOf("") }
    // Keyed on teacherId, so opening another teacher restarts the load. backendOn is read when the
    // effect starts and is not tracked afterwards.
    LaunchedEffect(teacherId) { if (backendOn) reloadProfile(session, teacherId, profile, loading) }
    // p is a snapshot of the profile for this composition. The click handlers below capture it, so
    // follow computes its new state from the profile as it was when drawn.
    val p = profile.value

    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Учитель", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        if (p == null || token == null) {
            // The order of the when matters. Without a backend, the offline note wins even though
            // loading is false. Next comes the loading text, and a null profile reads as not found
            // only once loading is cleared. Returning from the Column skips all the content, which
            // also means token is non-null everywhere below.
            Text(
                when {
                    !backendOn -> "Демо-режим: профиль учителя появится после подключения аккаунта к серверу."
                    loading.value -> "Загрузка…"
                    else -> "Профиль не найден"
                },
                Modifier.padding(horizontal = 20.dp, vertical = 10.dp), color = if (backendOn) mutedText else sageGreen, fontSize = 13.sp
            )
            return@Column
        }

        // Шапка: имя, подпись и под ними подписка (кнопка рядом с именем не оставляла ему места на телефоне).
        Row(Modifier.card(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(56.dp).clip(CircleShape).background(sageGreen), contentAlignment = Alignment.Center) {
                // The avatar shows the name's first letter in upper case; an empty name leaves the
                // circle blank.
                Text(p.name.take(1).uppercase(), color = cream, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f).padding(start = 14.dp)) {
                Text(p.name, color = inkText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (p.headline.isNotBlank()) Text(p.headline, color = mutedText, fontSize = 13.sp)
                if (p.location.isNotBlank()) Text(p.location, color = sageGreen, fontSize = 12.sp)
                // The pill is filled only while the user is not following.
                Pill(if (p.isFollowing) "Вы подписаны" else "Подписаться", !p.isFollowing) {
                    scope.launch {
                        // The requested state is the opposite of the captured p. State changes
                        // only when the call returns a non-null follower count, which sets both
                        // the flag and the count from the reply; a null reply leaves the screen as
                        // it was.
                        TeacherApi.setFollow(token, teacherId, !p.isFollowing)?.let { n ->
                            profile.value = p.copy(isFollowing = !p.isFollowing, followers = n)
                        }
                    }
                }
            }
        }
        // Two stats a row: four labels side by side don't fit a phone's width.
        Column(Modifier.card(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row {
                Stat(p.followers.toString(), "подписчиков")
                Stat(p.stats.materials.toString(), "материалов")
            }
            Row {
                // With no ratings, a dash replaces a meaningless 0.0. Otherwise the average gets
                // one decimal in the device locale, so 4.666 shows as 4,7 under a Russian locale.
                Stat(if (p.stats.ratingCount > 0) "%.1f".format(p.stats.ratingAvg) else "—", "оценок: ${p.stats.ratingCount}")
                Stat("${p.stats.positivePct}%", "положительных")
            }
        }
        if (p.bio.isNotBlank()) Text(p.bio, Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = inkText, fontSize = 14.sp, lineHeight = 20.sp)
        if (p.specialties.isNotEmpty()) Text(p.specialties.joinToString(" · "), Modifier.padding(horizontal = 20.dp), color = leafGreen, fontSize = 13.sp)
        // Each social value is opened as a URI on tap. runCatching absorbs any exception openUri
        // throws for a value that can't be opened, so a bad entry does not crash the screen.
        p.socials.forEach { (k, v) ->
            Text("$k: $v", Modifier.padding(horizontal = 20.dp, vertical = 2.dp).bounceClick { runCatching { uriHandler.openUri(v) } },
                color = deepGreen, fontSize = 13.sp)
        }

        // Section draws nothing for an empty list, so these four calls need no guards. Each one
        // maps an item to a title and a subtitle.
        Section("Методики", p.methods.map { it.title to it.desc })
        // The program subtitle joins only the non-blank parts of days and desc, so a missing part
        // leaves no stray separator. For example, days "7 дней" with a blank desc gives just "7
        // дней".
        Section("Программы", p.programs.map { it.title to listOf(it.days, it.desc).filter { s -> s.isNotBlank() }.joinToString(" · ") })
        Section("Аудио", p.audio.map { it.title to it.duration })
        Section("Книги", p.books.map { it.title to it.subtitle })

        if (p.courses.isNotEmpty()) Header("Курсы")
        p.courses.forEach { c ->
            Column(Modifier.card().bounceClick { onCourseClick(c.id) }) {
                Text(c.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // Paid prices are cut to whole rubles by toInt, so 499.9 shows as 499 ₽.
                Text("${if (c.isFree) "Бесплатно" else "${c.price.toInt()} ₽"} · ${c.chapters} глав", color = mutedText, fontSize = 12.sp)
            }
        }
        if (p.classes.isNotEmpty()) Header("Живые занятия")
        // The full reload runs after booking in the same coroutine, so the class list shows the
        // server's state once both finish.
        p.classes.forEach { c ->
            LiveClassCard(c) { scope.launch { bookLiveClass(context, token, c.id); reloadProfile(session, teacherId, profile, loading) } }
        }

        // The header shows when there are supporters or when donations are open, so past
        // supporters stay listed after donations close.
        if (p.supporters.isNotEmpty() || p.acceptDonations) Header("Поддержка")
        p.supporters.forEach { s ->
            Column(Modifier.card()) {
                Text("${s.name} · ${s.amount.toInt()} ₽", color = inkText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                if (s.message.isNotBlank()) Text(s.message, color = mutedText, fontSize = 13.sp)
            }
        }
        if (p.acceptDonations) Column(Modifier.card()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The highlighted pill is the one equal to amount, so only these four fixed values
                // can be chosen here.
                listOf(100, 300, 500, 1000).forEach { a -> Pill("$a ₽", amount.value == a) { amount.value = a } }
            }
            Field(donateMsg.value, { donateMsg.value = it }, "Сообщение учителю")
            // busy is set before the coroutine starts, so a quick second tap sees it and does
            // nothing. This file never sets it back to false; busy is passed to
            // teacherProfileDonate.
            Pill(if (busy.value) "Отправляем…" else "Поддержать", true) {
                if (!busy.value) {
                    busy.value = true
                    scope.launch { teacherProfileDonate(token, teacherId, uriHandler, amount, donateMsg, busy, context, session, profile, loading) }
                }
            }
        }

        Header("Отзывы")
        p.reviews.forEach { r ->
            Column(Modifier.card()) {
                // The rating is clamped to 0..5 before repeat, so an out-of-range value can't make
                // repeat throw on a negative count or draw more than five stars.
                Text("${r.name}  ${"★".repeat(r.rating.coerceIn(0, 5))}", color = inkText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                if (r.text.isNotBlank()) Text(r.text, color = mutedText, fontSize = 13.sp)
            }
        }
        // The form stays hidden until the pill is tapped. Nothing in this file sets showReview
        // back to false; it is passed to teacherProfileReview.
        if (!showReview.value) Box(Modifier.padding(horizontal = 20.dp, vertical = 6.dp)) {
            Pill("Оставить отзыв", false) { showReview.value = true }
        } else Column(Modifier.card()) {
            // Tapping star i sets the rating to i and fills stars 1 through i, so tapping the
            // third gives ★★★☆☆.
            Row {
                (1..5).forEach { i ->
                    Text(if (i <= reviewStars.value) "★" else "☆", color = softGold, fontSize = 26.sp,
                        modifier = Modifier.bounceClick { reviewStars.value = i }.padding(end = 4.dp))
                }
            }
            Field(reviewText.value, { reviewText.value = it }, "Ваш отзыв")
            Pill("Отправить", true) {
                scope.launch { teacherProfileReview(token, teacherId, reviewStars, reviewText, context, showReview, session, profile, loading) }
            }
        }

        Header("Комментарии")
        p.comments.forEach { c ->
            Row(Modifier.card(), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(c.name, color = inkText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text(c.text, color = mutedText, fontSize = 13.sp)
                }
                Row(
                    Modifier.bounceClick {
                        scope.launch {
                            // A like patches only the matching comment's count from the reply. It
                            // applies to the current profile.value rather than the captured p, so
                            // a reload or follow change that lands in between is not undone.
                            TeacherApi.likeComment(token, c.id)?.let { n ->
                                profile.value = profile.value?.let { cur -> cur.copy(comments = cur.comments.map { if (it.id == c.id) it.copy(likes = n) else it }) }
                            }
                        }
                    }.padding(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.FavoriteBorder, "Нравится", tint = softGold, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(4.dp))
                    Text(c.likes.toString(), color = mutedText, fontSize = 12.sp)
                }
            }
        }
        Column(Modifier.card()) {
            Field(commentText, { commentText = it }, "Комментарий")
            Pill("Отправить", true) {
                // Whitespace-only input is ignored. On success the field clears and the profile
                // reloads to show the new comment; on failure a toast appears and the text stays
                // for another try.
                val text = commentText.trim()
                if (text.isNotEmpty()) scope.launch {
                    if (TeacherApi.comment(token, teacherId, text)) { commentText = ""; reloadProfile(session, teacherId, profile, loading) }
                    else showToast(context, "Не удалось отправить")
                }
            }
        }
        Spacer(Modifier.height(60.dp))
    }
}

/**
 * The card style uses one 18dp shape for the shadow and the clip. The inner 16dp padding comes
 * after the background, so it insets the content, not the shadow.
 */
private fun Modifier.card() = fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
    .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp)).background(creamCard).padding(16.dp)

@Composable
private fun Header(title: String) =
    Text(title, Modifier.padding(start = 20.dp, top = 14.dp, bottom = 4.dp), color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)

@Composable
private fun Section(title: String, rows: List<Pair<String, String>>) {
    // An empty list draws nothing, not even the header.
    if (rows.isEmpty()) return
    Header(title)
    rows.forEach { (t, sub) ->
        Column(Modifier.card()) {
            Text(t, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            if (sub.isNotBlank()) Text(sub, color = mutedText, fontSize = 13.sp)
        }
    }
}

@Composable
private fun RowScope.Stat(value: String, label: String) = Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
    Text(value, color = deepGreen, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
    Text(label, color = mutedText, fontSize = 11.sp)
}

@Composable
private fun Pill(text: String, filled: Boolean, onClick: () -> Unit) = Box(
    Modifier.padding(vertical = 4.dp).clip(RoundedCornerShape(50))
        .background(if (filled) deepGreen else sageGreen.copy(alpha = 0.2f))
        .bounceClick(onClick).padding(horizontal = 14.dp, vertical = 8.dp)
) { Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = if (filled) cream else deepGreen) }

@Composable
private fun Field(value: String, onChange: (String) -> Unit, hint: String) = OutlinedTextField(
    value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
    placeholder = { Text(hint) }, shape = RoundedCornerShape(14.dp),
    colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = creamCard, unfocusedContainerColor = creamCard,
        focusedBorderColor = sageGreen, unfocusedBorderColor = Color(0x33000000)
    )
)
