/*
 * Shows a seven-day class schedule starting today. The user picks a day from a horizontal strip
 * and books or unbooks the sessions held on that weekday. The chosen day is kept as local Compose
 * state (`selectedDay`). Changing it recomposes the screen, which recomputes the weekday and
 * filters `Catalog.schedule` again. Booking state lives in `AppViewModel`: each session card asks
 * `isBooked`, taps go to `toggleBooking`, and the header reads `bookings.size`. The whole column
 * scrolls vertically, and the day strip scrolls horizontally inside it.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText

import java.time.LocalDate

/**
 * Indexed with Monday at 0 through Sunday at 6, the same as `dayOfWeek.value - 1`, so it must keep
 * exactly seven entries in this order.
 */
private val weekdayShort = listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс")

@Composable
fun ScheduleScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Remembered, so recompositions reuse the same date and the strip of days does not shift while
    // the screen is shown.
    val today = remember { LocalDate.now() }
    // Seven consecutive dates with today at index 0; for example, if today is Thursday, index 3 is
    // Sunday and index 6 is the next Wednesday.
    val days = remember { (0..6).map { today.plusDays(it.toLong()) } }
    // Holds an index into `days`, not a weekday; 0 selects today.
    var selectedDay by remember { mutableStateOf(0) }
    // Worked example: if the selected date is a Saturday, `dayOfWeek.value` is 6, so
    // `selectedWeekday` is 5 and only catalog entries with weekday 5 are listed.
    val selectedWeekday = (days[selectedDay].dayOfWeek.value - 1) // Mon=0..Sun=6 (java: Mon=1)
    // Sessions are matched by weekday alone, so the same list appears for a given weekday whatever
    // its date. The filter runs again on every recomposition.
    val sessions = Catalog.schedule.filter { it.weekday == selectedWeekday }

    Column(
        Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())
    ) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null, tint = deepGreen) }
            Text("Расписание", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        // The count covers all of the user's bookings, not only those on the selected day.
        Text("Живые занятия с преподавателями · моих записей: ${viewModel.bookings.size}",
            fontSize = 13.sp, color = mutedText, modifier = Modifier.padding(start = 20.dp, bottom = 12.dp))

        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(horizontal = 20.dp)) {
            // Each chip's click lambda captures its own index `i`; setting `selectedDay`
            // recomposes the screen with a new weekday filter.
            items(days.size) { i ->
                val d = days[i]
                // The selected chip swaps to a dark background with cream text; the others use the
                // card color with muted and ink text.
                val on = i == selectedDay
                Column(
                    Modifier.clip(RoundedCornerShape(18.dp))
                        .background(if (on) deepGreen else creamCard)
                        .then(Modifier.softShadow(RoundedCornerShape(18.dp), 4.dp))
                        .bounceClick { selectedDay = i }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Uses the same Monday-based mapping as `selectedWeekday`, so the label always
                    // names the chip's real weekday.
                    Text(weekdayShort[d.dayOfWeek.value - 1], fontSize = 11.sp,
                        color = if (on) cream.copy(alpha = 0.7f) else mutedText)
                    Text("${d.dayOfMonth}", fontSize = 16.sp, fontWeight = FontWeight.ExtraBold,
                        color = if (on) cream else inkText)
                }
            }
        }
        Spacer(Modifier.height(18.dp))

        // Shown when the chosen weekday has no catalog entries.
        if (sessions.isEmpty()) {
            Text("В этот день занятий нет", modifier = Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp)
        } else {
            sessions.forEach { s ->
                val booked = viewModel.isBooked(s.id)
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 7.dp)
                        .softShadow(RoundedCornerShape(18.dp), 5.dp)
                        .clip(RoundedCornerShape(18.dp)).background(creamCard).padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(s.time, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, color = deepGreen)
                        Text("${s.durationMin} мин", fontSize = 11.sp, color = mutedText)
                    }
                    Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
                        Text(s.title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = inkText)
                        Text("${s.instructor} · ${s.type}", fontSize = 12.sp, color = mutedText)
                    }
                    // Both branches call `toggleBooking` with the same id and differ only in
                    // looks. A booked session shows a tinted pill with a check mark, and tapping
                    // it toggles the booking off. An unbooked one shows a solid button that
                    // toggles it on.
                    if (booked) {
                        Row(
                            Modifier.clip(RoundedCornerShape(50))
                                .background(leafGreen.copy(alpha = 0.18f))
                                .bounceClick { viewModel.toggleBooking(s.id) }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Check, null, tint = leafGreen, modifier = Modifier.size(16.dp))
                            Spacer(Modifier.width(4.dp))
                            Text("Записаны", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = leafGreen)
                        }
                    } else {
                        Box(
                            Modifier.clip(RoundedCornerShape(50)).background(deepGreen)
                                .bounceClick { viewModel.toggleBooking(s.id) }
                                .padding(horizontal = 14.dp, vertical = 8.dp)
                        ) {
                            Text("Записаться", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = cream)
                        }
                    }
                }
            }
        }
        // Adds 100dp of space after the last card at the bottom of the scrolling column.
        Spacer(Modifier.height(100.dp))
    }
}
