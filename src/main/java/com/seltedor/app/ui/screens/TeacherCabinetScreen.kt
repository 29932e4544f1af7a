/*
 * Builds a Compose screen of a teacher's dashboard. It shows a header, a total-enrollment card,
 * action buttons, the teacher's live classes and expandable cards for scheduled classes that list
 * students. Backend data is used only when AuthConfig is enabled and the session holds a token. In
 * that case a LaunchedEffect loads the enrollment counts and live classes, and opening a card
 * fetches that class's roster into a shared state map. Otherwise the counts show a dash and the
 * screen explains demo mode. All state is remembered locally, so it is lost once the screen leaves
 * composition.
 */
package com.seltedor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Group
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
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
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.InstructorApi
import com.seltedor.app.data.LiveClass
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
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

/**
 * Labels indexed by cls.weekday with Monday at 0, so a weekday of 2 shows "Ср". Any weekday
 * outside 0..6 would throw when the card is drawn.
 */
private val teacherWeekdays = listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс")

/** Кабинет преподавателя: число записей, живые занятия и раскрываемые карточки занятий со списками учеников. */
@Composable
fun TeacherCabinetScreen(
    onBack: () -> Unit,
    onOpenProfile: (teacherId: String) -> Unit = {}
) {
    val context = LocalContext.current
    // Remembered so that recomposition reuses one Session. It supplies the token, the display name
    // and the user id.
    val session = remember { Session(context) }
    val scope = rememberCoroutineScope()
    // Recomputed on every recomposition. The LaunchedEffect below is keyed on it and restarts
    // whenever the flag flips.
    val backendOn = AuthConfig.enabled && session.token != null
    // Stays 0 until the overview call succeeds. It is displayed only when backendOn is true.
    var total by remember { mutableStateOf(0) }
    // Maps a class id to its enrollment count. Ids missing from the map are treated as 0 when
    // cards are drawn.
    var enrollment by remember { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // Id of the single expanded card, or null when every card is collapsed. Opening one card
    // closes any other.
    var expanded by remember { mutableStateOf<String?>(null) }
    // A missing key means the roster has not arrived and the card shows the loading text. An empty
    // list means no one is enrolled.
    val rosters = remember { mutableStateMapOf<String, List<String>>() }
    // Живые занятия преподавателя (бэкенд) и диалог создания.
    val myLiveClassesState = remember { mutableStateOf<List<LiveClass>>(emptyList()) }
    // The state object stays available for loadTeacherClasses to write into, and this delegate
    // lets the screen read it like a plain var.
    var myLiveClasses by myLiveClassesState
    var showCreate by remember { mutableStateOf(false) }

    // Мои занятия = реальные классы преподавателя; fallback - все (демо).
    val myClasses = remember(session.name) {
        // Keeps only schedule entries whose instructor equals the session name. If none match, it
        // falls back to the whole schedule. Keyed on the name, so a name change recomputes it.
        Catalog.schedule.filter { it.instructor == session.name }.ifEmpty { Catalog.schedule }
    }
    // False exactly when myClasses came from the fallback. It decides whether the mismatch note is
    // shown.
    val matchesProfile = Catalog.schedule.any { it.instructor == session.name }

    // Runs on first composition and again when backendOn changes. It is cancelled if the screen
    // leaves composition.
    LaunchedEffect(backendOn) {
        if (backendOn) {
            // The token is read again because it is nullable. If it is null here, the effect stops
            // without loading anything.
            val token = session.token ?: return@LaunchedEffect
            // first holds the per-class counts and second the total. A null result leaves both at
            // their previous values, and the live classes are still fetched afterwards.
            InstructorApi.appOverview(token)?.let { r ->
                enrollment = r.first
                total = r.second
            }
            myLiveClasses = TeacherApi.teachClasses(token)
        }
    }
    // The dialog is composed only while showCreate is true. A successful creation reloads the
    // live-class list through myLiveClassesState.
    if (showCreate) {
        CreateLiveClassDialog(
            onDismiss = { showCreate = false },
            onCreated = { scope.launch { loadTeacherClasses(session, myLiveClassesState) } }
        )
    }

    // The whole screen is a single scrolling column. Every card is built in a plain loop, so all
    // of them are composed at once.
    Column(
        Modifier
            .fillMaxSize()
            .background(gardenBackground())
            .verticalScroll(rememberScrollState())
    ) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = deepGreen) }
            Text("Кабинет преподавателя", color = deepGreen, style = MaterialTheme.typography.titleLarge)
        }
        Text(
            session.name.ifBlank { "Преподаватель" },
            modifier = Modifier.padding(start = 20.dp, bottom = 10.dp),
            color = mutedText, fontSize = 13.sp
        )

        // Общая цифра учеников на занятиях преподавателя.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .softShadow(RoundedCornerShape(20.dp), elevation = 8.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(deepGreen)
                .padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Group, null, tint = cream, modifier = Modifier.size(30.dp))
            Column(Modifier.padding(start = 14.dp)) {
                // A dash replaces the number when the backend is off, because total would still be
                // the placeholder 0.
                Text(
                    if (backendOn) total.toString() else "—",
                    color = cream, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold
                )
                Text("учеников записано на ваши занятия", color = cream.copy(0.85f), fontSize = 13.sp)
            }
        }

        // Only one note can appear. The demo note takes priority, and the mismatch note appears
        // only with the backend on and no schedule entry matching the name.
        if (!backendOn) {
            Text(
                "Демо-режим: количество записей и список учеников появятся после подключения аккаунта " +
                    "преподавателя к серверу.",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = sageGreen, fontSize = 12.sp, lineHeight = 16.sp
            )
        } else if (!matchesProfile) {
            Text(
                "Показаны все занятия расписания. Ваши классы появятся, когда имя профиля " +
                    "совпадёт с преподавателем в расписании.",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = sageGreen, fontSize = 12.sp, lineHeight = 16.sp
            )
        }

        // «Создать занятие» + «Мой профиль».
        if (backendOn) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(leafGreen)
                        .bounceClick { showCreate = true }.padding(vertical = 11.dp),
                    contentAlignment = Alignment.Center
                ) { Text("Создать занятие", color = cream, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
                // The profile button appears only when a user id exists. Without it, the weighted
                // create button fills the whole row.
                session.getUserId()?.let { tid ->
                    Box(
                        Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                            .background(sageGreen.copy(alpha = 0.25f))
                            .bounceClick { onOpenProfile(tid) }.padding(vertical = 11.dp),
                        contentAlignment = Alignment.Center
                    ) { Text("Мой профиль", color = deepGreen, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
                }
            }
            if (myLiveClasses.isNotEmpty()) {
                Text("Мои живые занятия", modifier = Modifier.padding(start = 20.dp, top = 8.dp, bottom = 4.dp),
                    color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Live classes are listed in the order the server returned them. This section is
                // hidden when the list is empty.
                for (c in myLiveClasses) {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
                            .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp))
                            .background(creamCard).padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(c.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            // A positive price is truncated with toInt, so 499.9 shows "499 ₽". A
                            // price of zero or less shows "Бесплатно".
                            Text("${if (c.price > 0) "${c.price.toInt()} ₽" else "Бесплатно"} · ${c.durationMin} мин",
                                color = mutedText, fontSize = 12.sp)
                        }
                        // The badge shows booked/capacity, e.g. "3/10". When capacity is 0 or less
                        // it shows only the booked count, e.g. "3".
                        Box(
                            Modifier.clip(RoundedCornerShape(50)).background(sageGreen.copy(alpha = 0.2f))
                                .padding(horizontal = 10.dp, vertical = 5.dp), contentAlignment = Alignment.TopStart
                        ) { Text("${c.booked}${if (c.capacity > 0) "/${c.capacity}" else ""}", color = deepGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // ── Мои занятия — каждое раскрывается и показывает списки учеников.
        Text(
            "Ваши занятия", modifier = Modifier.padding(start = 20.dp, top = 8.dp, bottom = 4.dp),
            color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold
        )
        myClasses.forEach { cls ->
            val count = enrollment[cls.id] ?: 0
            // Computed at composition time. The click handler below uses this value to decide
            // whether the tap collapses or expands the card.
            val open = expanded == cls.id
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 6.dp)
                    .softShadow(RoundedCornerShape(18.dp), elevation = 5.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(creamCard)
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .bounceClick {
                            // A tap on the open card sets expanded to null. A tap on any other
                            // card makes it the only open one.
                            expanded = if (open) null else cls.id
                            // The roster is fetched only when opening a card with the backend on
                            // and no cached entry. A roster that has already loaded is reused when
                            // the card is reopened.
                            if (!open && backendOn && cls.id !in rosters) {
                                scope.launch { loadSessionRoster(session, rosters, cls) }
                            }
                        }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(cls.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        // The subtitle combines the weekday label, the start time and the
                        // duration.
                        Text(
                            "${teacherWeekdays[cls.weekday]} · ${cls.time} · ${cls.durationMin} мин",
                            color = mutedText, fontSize = 12.sp
                        )
                    }
                    // The count badge is hidden in demo mode because enrollment stays empty there.
                    if (backendOn) {
                        Box(
                            Modifier.clip(RoundedCornerShape(50)).background(sageGreen.copy(alpha = 0.2f))
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            contentAlignment = Alignment.TopStart
                        ) { Text(count.toString(), color = deepGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
                    }
                    Icon(
                        if (open) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null,
                        tint = mutedText, modifier = Modifier.padding(start = 8.dp)
                    )
                }

                // Collapsed content is animated out rather than removed at once.
                AnimatedVisibility(visible = open) {
                    Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 14.dp)) {
                        val roster = rosters[cls.id]
                        // The backend check comes first so that demo mode, where rosters are never
                        // fetched, does not show the loading text.
                        when {
                            !backendOn -> Text(
                                "Список учеников доступен при подключённом сервере.",
                                color = mutedText, fontSize = 13.sp
                            )
                            // Shown while loadSessionRoster has not yet stored a list for this id.
                            roster == null -> Text("Загрузка…", color = mutedText, fontSize = 13.sp)
                            roster.isEmpty() -> Text("Пока никто не записан.", color = mutedText, fontSize = 13.sp)
                            else -> roster.forEach { Text("• $it", color = inkText, fontSize = 14.sp, modifier = Modifier.padding(vertical = 2.dp)) }
                        }
                    }
                }
            }
        }

        // Bottom padding so the last card can scroll clear of the screen edge.
        Spacer(Modifier.height(60.dp))
    }
}
