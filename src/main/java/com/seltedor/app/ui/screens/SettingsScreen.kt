/*
 * Shows the settings page with a daily-reminder switch and a logout button. The switch starts from
 * the value UserStore holds. Each flip sets local state, saves the flag to UserStore and then
 * schedules or cancels reminders through Reminders, in that order, so the screen, the stored flag
 * and the scheduled work agree. Back and logout are only passed up to the caller.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.UserStore
import com.seltedor.app.notify.Reminders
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

@Composable
fun SettingsScreen(onBack: () -> Unit, onLogout: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one UserStore for the life of this composition instead of building a new one
    // on every recomposition.
    val store = remember { UserStore(context) }
    // The stored flag is read once, when the screen first composes; after that the switch alone
    // changes this state.
    var reminders by remember { mutableStateOf(store.remindersEnabled) }
    val shape = RoundedCornerShape(18.dp)

    Column(Modifier.fillMaxSize().background(gardenBackground())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Настройки", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)
                .softShadow(shape, 5.dp).clip(shape).background(creamCard).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the labels all the width the switch leaves, so long text wraps
            // instead of pushing the switch off the row.
            Column(Modifier.weight(1f)) {
                Text("Ежедневные напоминания", color = inkText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text("Приглашение к практике каждое утро", color = mutedText, fontSize = 12.sp)
            }
            // The switch shows local state rather than the store, so the first assignment in the
            // handler is what moves it at once. The store write and the scheduling call follow in
            // the same handler.
            Switch(
                checked = reminders,
                onCheckedChange = {
                    reminders = it
                    store.remindersEnabled = it
                    if (it) Reminders.schedule(context) else Reminders.cancel(context)
                },
                colors = SwitchDefaults.colors(checkedTrackColor = leafGreen, checkedThumbColor = cream),
            )
        }
        // The button only calls onLogout; nothing is cleared in this screen.
        Box(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp)
                .clip(shape).background(deepGreen).bounceClick(onLogout).padding(vertical = 15.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("Выйти из аккаунта", color = cream, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
