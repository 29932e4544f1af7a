/*
 * Shows the teachers list and the live classes from the server, or a demo note when the app has no
 * server session. TeachersScreen decides `backendOn` from AuthConfig and the stored token, loads
 * both lists once in a LaunchedEffect and renders one of three states for teachers: loading, empty
 * or cards. A live class card's booking button calls bookLiveClass, which either opens the payment
 * page or shows a toast. After each booking the screen reloads the class list, so the `booked`
 * count and the `mine` flag on the cards come from the server's answer.
 */
package com.seltedor.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.LiveClass
import com.seltedor.app.data.PublicTeacher
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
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
import kotlinx.coroutines.launch

/** Учителя и живые занятия (сервер); в демо-режиме — пояснение. */
@Composable
fun TeachersScreen(onBack: () -> Unit, onTeacherClick: (String) -> Unit) {
    val context = LocalContext.current
    val session = remember { Session(context) }
    val scope = rememberCoroutineScope()
    // Both conditions are needed: with the server switched off or with no stored token, the screen
    // stays in demo mode and never calls TeacherApi.
    val backendOn = AuthConfig.enabled && session.token != null
    // Null means "not loaded yet" and drives the "Загрузка…" text. An empty list means the server
    // answered with no teachers.
    var teachers by remember { mutableStateOf<List<PublicTeacher>?>(null) }
    // An empty list means the live classes section is hidden, so there is no separate loading
    // state for classes.
    var classes by remember { mutableStateOf<List<LiveClass>>(emptyList()) }
    // Keyed on `backendOn`, so the load runs again only when that flag flips, not on every
    // recomposition.
    LaunchedEffect(backendOn) {
        val token = session.token
        // The token is read again into a local so it can be smart-cast. Teachers are fetched
        // before classes, one after the other in the same coroutine.
        if (backendOn && token != null) { teachers = TeacherApi.list(token); classes = TeacherApi.liveClasses(token) }
    }

    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Учителя", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        if (!backendOn) {
            Text(
                "Демо-режим: учителя и живые занятия появятся после подключения аккаунта к серверу.",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = sageGreen, fontSize = 12.sp, lineHeight = 16.sp
            )
        } else {
            // Copied to a local because a delegated state property can't be smart-cast inside
            // `when`.
            val list = teachers
            when {
                list == null -> Text("Загрузка…", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
                list.isEmpty() -> Text("Учителей пока нет", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
                else -> list.forEach { t ->
                    Column(
                        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
                            .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp))
                            .background(creamCard).bounceClick { onTeacherClick(t.id) }.padding(16.dp)
                    ) {
                        Text(t.name, color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        if (t.headline.isNotBlank()) Text(t.headline, color = mutedText, fontSize = 13.sp)
                        // Blank parts are dropped before joining. For example, location "" with 12
                        // followers and 3 courses gives "подписчиков: 12 · курсов: 3".
                        Text(listOf(t.location, "подписчиков: ${t.followers}", "курсов: ${t.courses}")
                            .filter { it.isNotBlank() }.joinToString(" · "), color = sageGreen, fontSize = 12.sp)
                    }
                }
            }
            // The section, header included, appears only once at least one live class has loaded.
            if (classes.isNotEmpty()) {
                Text("Живые занятия", Modifier.padding(start = 20.dp, top = 12.dp, bottom = 4.dp),
                    color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                classes.forEach { c ->
                    LiveClassCard(c) {
                        // Runs in the composition's scope, so the booking is cancelled if the
                        // screen leaves composition. It does nothing if the token has gone in the
                        // meantime. After booking it refetches the classes, so a new `mine` flag
                        // turns the button into the "Записаны" label.
                        scope.launch { session.token?.let { bookLiveClass(context, it, c.id); classes = TeacherApi.liveClasses(it) } }
                    }
                }
            }
        }
        // Leaves empty space under the last card so the scrolled content can clear the bottom of
        // the screen.
        Spacer(Modifier.height(60.dp))
    }
}

/** Запись на живое занятие: страница оплаты открывается, иначе показывается итог. */
internal suspend fun bookLiveClass(context: Context, token: String, classId: String) {
    // `r` carries three results: a payment page URL, an `ok` flag and an `error` text.
    val r = TeacherApi.book(token, classId)
    val url = r.confirmationUrl
    // A present confirmation URL wins over `ok`: the page opens in whatever app handles
    // ACTION_VIEW. If no activity can take it, the failure is caught and a toast shown instead.
    // Without a URL the toast is the success text, the server's error, or a generic failure text
    // when `error` is null.
    if (url != null) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }.onFailure { showToast(context, "Не удалось открыть страницу оплаты") }
    else showToast(context, if (r.ok) "Вы записаны на занятие" else r.error ?: "Не удалось записаться")
}

/** Карточка живого занятия с кнопкой записи. */
@Composable
internal fun LiveClassCard(c: LiveClass, onBook: () -> Unit) {
    // Uses the same card shape, shadow and background as the teacher cards, but is not clickable
    // as a whole: only the button books.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
            .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp))
            .background(creamCard).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text column take all width left over by the label or button on the
        // right.
        Column(Modifier.weight(1f)) {
            Text(c.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // The duration part is never blank, so at least "0 мин" always shows.
            Text(listOf(c.instructorName, c.startsAt, "${c.durationMin} мин", c.location).filter { it.isNotBlank() }.joinToString(" · "),
                color = mutedText, fontSize = 12.sp)
            // For example, price 1500.0, booked 3, capacity 10 gives "1500 ₽ · 3/10". Price 0 with
            // capacity 0 gives "Бесплатно · 3". `toInt` drops any kopecks.
            Text("${if (c.price > 0) "${c.price.toInt()} ₽" else "Бесплатно"} · ${c.booked}${if (c.capacity > 0) "/${c.capacity}" else ""}",
                color = sageGreen, fontSize = 12.sp)
        }
        // A class the user already booked shows a label in place of the button, so it can't be
        // booked twice from this card.
        if (c.mine) Text("Записаны", color = leafGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        else Box(
            Modifier.clip(RoundedCornerShape(50)).background(deepGreen).bounceClick(onBook)
                .padding(horizontal = 14.dp, vertical = 8.dp)
        ) { Text("Записаться", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = cream) }
    }
}
