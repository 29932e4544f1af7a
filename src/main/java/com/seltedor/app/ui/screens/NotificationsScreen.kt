/*
 * Shows the user's notifications as a scrollable column with a back row at the top, reading the
 * list from AppViewModel. On entry it passes markNotificationsRead to refreshNotifications as a
 * callback. An empty list shows a placeholder whose wording depends on AuthConfig.enabled.
 * Otherwise each notification becomes a rounded, shadowed card whose tint reflects its read flag.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.ServerNotification
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen

/**
 * LaunchedEffect keyed on Unit runs its block once when the screen enters composition, not on
 * every recomposition, so the refresh is not repeated while the list redraws.
 */
@Composable
fun NotificationsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Обновить уведомления и сразу отметить их прочитанными.
    LaunchedEffect(Unit) { viewModel.refreshNotifications { viewModel.markNotificationsRead() } }
    // Read on every composition; whether the list is empty decides between the placeholder and the
    // cards below.
    val items = viewModel.notifications
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(gardenBackground())
            .verticalScroll(rememberScrollState())
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back control is a text glyph inside an IconButton and only calls onBack, leaving
            // navigation to the caller.
            IconButton(onClick = onBack) { Text("‹", color = deepGreen, fontSize = 26.sp) }
            Text("Уведомления", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        Spacer(Modifier.height(8.dp))
        // The placeholder hint says notifications will appear once the account is connected when
        // AuthConfig.enabled is false, and names the kinds of entries when it is true.
        if (items.isEmpty()) {
            Column(modifier = Modifier.fillMaxWidth().padding(start = 32.dp, top = 80.dp, end = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Outlined.NotificationsNone, null, tint = sageGreen, modifier = Modifier.size(56.dp))
                Spacer(Modifier.height(14.dp))
                Text("Пока нет уведомлений", color = inkText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                Text(
                    if (AuthConfig.enabled) "Записи на занятия, серии практик и ответы появятся здесь."
                    else "Уведомления о записях и практиках появятся после подключения аккаунта к серверу.",
                    color = mutedText, fontSize = 13.sp, lineHeight = 18.sp
                )
            }
        } else {
            // Cards follow list order. A read item gets the creamCard background, and an unread
            // one gets sageGreen at 14% alpha, so unread items stand out.
            items.forEach { n ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
                        .softShadow(RoundedCornerShape(18.dp), elevation = 5.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(if (n.read) creamCard else sageGreen.copy(alpha = 0.14f))
                        .padding(16.dp)
                ) {
                    // An icon that is empty or only whitespace falls back to the leaf emoji, so
                    // the card always starts with a glyph.
                    Text(n.icon.ifBlank { "🌿" }, fontSize = 22.sp)
                    // weight(1f) gives the text column all width left after the icon, so long
                    // titles and messages wrap inside the card.
                    Column(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
                        Text(n.title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Text(n.message, color = mutedText, fontSize = 13.sp, lineHeight = 18.sp)
                    }
                }
            }
            // This adds to the trailing spacer below, so the card list ends with an 80dp gap,
            // while the empty state ends with 40dp.
            Spacer(Modifier.height(40.dp))
        }
        Spacer(Modifier.height(40.dp))
    }
}
