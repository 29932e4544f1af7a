package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.ServerCourse
import com.seltedor.app.ui.components.BackButton
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.softGold

/** Курсы: с сервера (coursesBackend) или локальный каталог с отметками пройденных уроков. */
@Composable
fun CoursesScreen(viewModel: AppViewModel, onBack: () -> Unit, onCourse: (String) -> Unit) {
    var server by remember { mutableStateOf<List<ServerCourse>?>(null) }
    LaunchedEffect(Unit) { if (viewModel.coursesBackend) server = viewModel.fetchCourses() }
    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Курсы", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        Spacer(Modifier.height(8.dp))
        if (viewModel.coursesBackend) {
            val list = server
            when {
                list == null -> Text("Загрузка…", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
                list.isEmpty() -> Text("Курсов пока нет", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
                else -> list.forEach { c ->
                    CourseRow(c.title, "${c.author} · ${c.chapters} глав", { onCourse(c.id) }) {
                        Text(if (c.isFree) "Бесплатно" else "${c.price.toInt()} ₽", color = softGold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        if (c.enrolled) Text("Вы записаны", color = leafGreen, fontSize = 12.sp)
                    }
                }
            }
        } else {
            Catalog.courses.forEach { c ->
                val done = c.lessons.count { viewModel.isLessonDone(it.id) }
                CourseRow(c.title, c.subtitle, { onCourse(c.id) }) {
                    Text("$done/${c.lessons.size}", color = leafGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(60.dp))
    }
}

@Composable
private fun CourseRow(title: String, subtitle: String, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
            .softShadow(RoundedCornerShape(18.dp), 5.dp).clip(RoundedCornerShape(18.dp))
            .background(creamCard).bounceClick(onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = mutedText, fontSize = 12.sp)
        }
        Column(horizontalAlignment = Alignment.End) { trailing() }
    }
}
