/*
 * Shows a course from one of two sources. A course found in the local Catalog lists lessons whose
 * done mark the view model toggles. Otherwise, when the backend is on, server detail is loaded
 * into local state and shown as chapters with enrolment. Loading, enrolment and chapter toggles
 * run in coroutines from the screen's scope, and the state holders are passed to them so they can
 * write results back; the final when picks local, then server detail, then loading, then "not
 * found".
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.ServerCourseDetail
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

/** Курс: локальные уроки каталога или главы серверного курса с записью. */
@Composable
fun CourseDetailScreen(id: String, viewModel: AppViewModel, onBack: () -> Unit) {
    // The catalog is checked first; when it has the id, the server path is never taken.
    val local = Catalog.courseById(id)
    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current
    val detail = remember { mutableStateOf<ServerCourseDetail?>(null) }
    // Starts true only when the server load will run. Example: an id missing from the catalog with
    // the backend off starts false, so "Курс не найден" shows at once.
    val loading = remember { mutableStateOf(local == null && viewModel.coursesBackend) }
    val enrolling = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf("") }
    // Keyed on id, so the same screen opened for another course loads again.
    LaunchedEffect(id) { if (local == null && viewModel.coursesBackend) reloadServerCourse(viewModel, id, detail, loading) }
    val d = detail.value

    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            // Title falls back from the local title to the server title, then to "Курс" while
            // nothing has loaded.
            Text(local?.title ?: d?.title ?: "Курс", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        when {
            local != null -> {
                Text(local.subtitle, Modifier.padding(start = 20.dp, bottom = 10.dp), color = mutedText, fontSize = 13.sp)
                local.lessons.forEach { l ->
                    val done = viewModel.isLessonDone(l.id)
                    ItemRow(l.title, l.duration, if (done) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
                        if (done) leafGreen else mutedText) { viewModel.toggleLesson(l.id) }
                }
            }
            d != null -> {
                // The price is cut to whole rubles: 1990.9 shows as "1990 ₽"; a free course shows
                // "Бесплатно".
                Text("${d.author} · ${if (d.isFree) "Бесплатно" else "${d.price.toInt()} ₽"}",
                    Modifier.padding(start = 20.dp), color = mutedText, fontSize = 13.sp)
                if (d.description.isNotBlank()) Text(d.description, Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    color = inkText, fontSize = 14.sp, lineHeight = 20.sp)
                // Only users who are neither enrolled nor the owner get the button; enrolled users
                // see a note, and the owner sees neither.
                if (!d.enrolled && !d.isOwner) {
                    Box(
                        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp).clip(RoundedCornerShape(12.dp))
                            .background(deepGreen).bounceClick {
                                // enrolling is set before the coroutine starts, so a second tap
                                // during the request does nothing; status is cleared before every
                                // attempt.
                                if (!enrolling.value) {
                                    enrolling.value = true; status.value = ""
                                    // enrolling, the UriHandler, detail, loading and status all go
                                    // to enrollServerCourse, which receives everything it may
                                    // update.
                                    scope.launch { enrollServerCourse(viewModel, id, enrolling, uriHandler, detail, loading, status) }
                                }
                            }.padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) { Text(if (enrolling.value) "Записываем…" else "Записаться на курс", color = cream, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
                } else if (d.enrolled) Text("Вы записаны на курс", Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = leafGreen, fontSize = 13.sp)
                // Status text from the enrolment shows only when it is not blank.
                if (status.value.isNotBlank()) Text(status.value, Modifier.padding(horizontal = 20.dp), color = sageGreen, fontSize = 12.sp)
                // Chapters are sorted by position, so positions 3, 1, 2 appear as 1, 2, 3.
                d.chapters.sortedBy { it.position }.forEach { ch ->
                    ItemRow(ch.title, if (ch.locked) "Доступ после записи" else if (ch.isFree) "Бесплатная глава" else "",
                        when { ch.locked -> Icons.Filled.Lock; ch.completed -> Icons.Filled.CheckCircle; else -> Icons.Outlined.Circle },
                        if (ch.completed) leafGreen else mutedText) {
                        // Taps on locked chapters are ignored; others toggle through the server
                        // helper with the same state holders.
                        if (!ch.locked) scope.launch { toggleServerChapter(viewModel, ch, id, detail, loading) }
                    }
                }
            }
            // Checked after both sources, so the text goes away as soon as detail arrives.
            loading.value -> Text("Загрузка…", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
            else -> Text("Курс не найден", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
        }
        Spacer(Modifier.height(60.dp))
    }
}

/**
 * A row shared by lessons and chapters: an icon with a given tint, a bold title and an optional
 * subtitle, clickable as a whole.
 */
@Composable
private fun ItemRow(title: String, sub: String, icon: androidx.compose.ui.graphics.vector.ImageVector,
                    tint: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
            .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp))
            .background(creamCard).bounceClick(onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(24.dp))
        Column(Modifier.weight(1f).padding(start = 14.dp)) {
            Text(title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // A blank subtitle hides the second line, leaving the title alone in the row.
            if (sub.isNotBlank()) Text(sub, color = mutedText, fontSize = 12.sp)
        }
    }
}
