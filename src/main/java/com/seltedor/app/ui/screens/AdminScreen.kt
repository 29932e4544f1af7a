/*
 * Shows an admin dashboard whose data is loaded into remembered state holders that the screen
 * recomposes from. On first composition it starts a full reload that writes statistics, recent
 * orders, revenue and role requests into those holders. A `when` picks one of four views in order:
 * an unavailable message, a spinner, a no-access message, or the dashboard itself. Approve and
 * reject buttons launch suspend blocks in the screen's coroutine scope and pass them the same
 * holders, so the follow-up reload updates every section.
 */
package com.seltedor.app.ui.screens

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AdminOrder
import com.seltedor.app.data.AdminStats
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.RoleRequest
import com.seltedor.app.data.Session
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import kotlinx.coroutines.launch

@Composable
fun AdminScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // `remember` keeps one Session for as long as the screen stays in composition, instead of
    // building a new one on each recomposition.
    val session = remember { Session(context) }
    val scope = rememberCoroutineScope()

    val token = session.token
    // The MutableState objects themselves are kept so they can be passed to the loader and to the
    // approve/reject blocks, which write into them; the `by` delegates read them and make this
    // composable recompose when they change.
    val statsState = remember { mutableStateOf<AdminStats?>(null) }
    val stats by statsState
    val ordersState = remember { mutableStateOf<List<AdminOrder>>(emptyList()) }
    val orders by ordersState
    val revenueState = remember { mutableStateOf(0.0) }
    val revenue by revenueState
    // A snapshot list, so adding, removing or changing entries in place recomposes the requests
    // section without swapping in a new list.
    val reqs = remember { mutableStateListOf<RoleRequest>() }
    // Starts as true so the spinner is shown from the first frame until the loader clears the
    // flag.
    val loadingState = remember { mutableStateOf(true) }
    val loading by loadingState

    // Keyed on Unit, the effect starts once when the screen enters composition and is not
    // restarted by recomposition or by a later change of token; it is cancelled if the screen
    // leaves composition.
    LaunchedEffect(Unit) { reloadAll(token, reqs, loadingState, statsState, ordersState, revenueState) }

    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(rememberScrollState())) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) }
            Text("Кабинет админа", color = deepGreen, style = MaterialTheme.typography.titleLarge)
        }

        Column(Modifier.padding(20.dp)) {
            // Branch order matters: a disabled server or a missing token wins over `loading`,
            // which starts as true, so without a login the spinner never appears; `stats` is only
            // judged after loading ends, and a null there is read as lacking the admin role.
            when {
                !AuthConfig.enabled || token == null -> {
                    Text("Админка доступна при подключённом сервере и входе админом.", color = mutedText, fontSize = 14.sp)
                }
                loading -> Box(Modifier.fillMaxWidth().padding(30.dp), Alignment.Center) { CircularProgressIndicator(color = leafGreen) }
                stats == null -> Text("Нет доступа (нужна роль администратора).", color = mutedText, fontSize = 14.sp)
                else -> {
                    // Non-null here because the previous branch handled null; the delegated val
                    // cannot be smart-cast, so the value is copied to a local.
                    val s = stats!!
                    // -- цифры --
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        StatCard("${s.totalUsers}", "Пользователей", Modifier.weight(1f))
                        // Revenue comes from its own state rather than from `stats`, and `toInt`
                        // truncates toward zero, so 1499.99 is shown as "1499 ₽".
                        StatCard("${revenue.toInt()} ₽", "Заказы", Modifier.weight(1f))
                        StatCard("${s.bookings}", "Записей", Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        StatCard("${s.students}", "Учеников", Modifier.weight(1f))
                        StatCard("${s.instructors}", "Преподавателей", Modifier.weight(1f))
                        // `subRevenue` is interpolated as-is with no conversion, so how it reads
                        // depends on its type's `toString`.
                        StatCard("${s.subRevenue} ₽", "Подписки/мес", Modifier.weight(1f))
                    }

                    // -- заявки на преподавателя, с полным обновлением --
                    val pending = reqs.filter { it.status == "pending" }
                    // `pending` keeps only requests whose status is exactly "pending" and is
                    // recomputed from `reqs` on each recomposition; when it is empty, the whole
                    // section, heading included, is left out.
                    if (pending.isNotEmpty()) {
                        Spacer(Modifier.height(20.dp))
                        Text("Заявки на преподавателя", color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        pending.forEach { r ->
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                                    .softShadow(RoundedCornerShape(16.dp), 4.dp)
                                    .clip(RoundedCornerShape(16.dp)).background(creamCard).padding(14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(Modifier.weight(1f)) {
                                    Text(r.userName, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                                    Text(r.userEmail, color = mutedText, fontSize = 12.sp)
                                }
                                // Resolve first, then, if that succeeded, reload the whole screen
                                // in the same coroutine, so the request list and the counters
                                // reflect the decision.
                                IconButton(onClick = { scope.launch(block = approveRoleRequest(token, r, token, reqs, loadingState, statsState, ordersState, revenueState)) }) {
                                    Icon(Icons.Default.Check, null, tint = leafGreen)
                                }
                                // Reject takes the same arguments in the same order as approve and
                                // is launched the same way, so a rejection also ends in a full
                                // reload.
                                IconButton(onClick = { scope.launch(block = rejectRoleRequest(token, r, token, reqs, loadingState, statsState, ordersState, revenueState)) }) {
                                    Icon(Icons.Default.Close, null, tint = androidx.compose.ui.graphics.Color(0xFFE05A5A))
                                }
                            }
                        }
                    }

                    // -- последние заказы --
                    if (orders.isNotEmpty()) {
                        Spacer(Modifier.height(20.dp))
                        Text("Последние заказы", color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        // `take(12)` keeps the first twelve orders in the order the list already
                        // has, or all of them if there are fewer.
                        orders.take(12).forEach { o ->
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
                                    .softShadow(RoundedCornerShape(14.dp), 3.dp)
                                    .clip(RoundedCornerShape(14.dp)).background(creamCard).padding(13.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(Modifier.weight(1f)) {
                                    // Item names are joined with ", "; an order with no items, or
                                    // whose joined text is blank, is shown as "Заказ".
                                    Text(o.items.joinToString(", ").ifBlank { "Заказ" }, color = inkText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                                    Text(o.userName, color = mutedText, fontSize = 12.sp)
                                }
                                // The total is truncated like the revenue card, so 250.9 shows as
                                // "250 ₽".
                                Text("${o.total.toInt()} ₽", color = deepGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                Spacer(Modifier.width(8.dp))
                                // Only the status "paid" is translated and coloured green; any
                                // other status is shown raw in the muted colour.
                                Text(if (o.status == "paid") "оплачен" else o.status,
                                    color = if (o.status == "paid") leafGreen else mutedText, fontSize = 11.sp)
                            }
                        }
                    }
                    // Keeps some empty space below the last section at the end of the scroll.
                    Spacer(Modifier.height(80.dp))
                }
            }
        }
    }
}

/**
 * Draws one centred value-over-label tile; the caller's modifier comes first, so the `weight(1f)`
 * passed from the Row decides the width, and the shadow, clip, background and padding apply inside
 * it.
 */
@Composable
private fun StatCard(value: String, label: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .softShadow(RoundedCornerShape(16.dp), 4.dp)
            .clip(RoundedCornerShape(16.dp)).background(creamCard)
            .padding(vertical = 16.dp, horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The value arrives already formatted by the caller, currency sign included where there is
        // one.
        Text(value, color = deepGreen, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Text(label, color = mutedText, fontSize = 11.sp)
    }
}
