/*
 * Shows one conversation. Entering the screen asks the view model to open the thread with peerId;
 * the messages and header name are then read from the view model's thread state, and the list
 * scrolls to the newest message as new ones arrive. The screen itself holds only the draft text,
 * which the send button passes to sendMessage and then clears.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.components.BackButton
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText

@Composable
fun ChatThreadScreen(viewModel: AppViewModel, peerId: String, peerName: String, onBack: () -> Unit) {
    // Keyed on peerId, so a different peer reopens the thread; the header shows the view model's
    // threadPeerName, not the peerName parameter.
    LaunchedEffect(peerId) { viewModel.openThread(peerId, peerName) }
    var text by remember { mutableStateOf("") }
    val messages = viewModel.threadMessages
    val listState = rememberLazyListState()
    // Keyed on the message count: going from 5 to 6 messages scrolls to index 5. A change that
    // keeps the count does not scroll.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex) }

    // imePadding lifts the input row above the keyboard, and navigationBarsPadding keeps it clear
    // of the system navigation bar.
    Column(Modifier.fillMaxSize().background(gardenBackground()).imePadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text(viewModel.threadPeerName, color = deepGreen, style = MaterialTheme.typography.titleLarge)
        }
        // weight(1f) lets the list take all height left between the header and the input row.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(), state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(messages) { m ->
                val shape = RoundedCornerShape(18.dp)
                // The sender decides the side and colours: own messages are right-aligned deep
                // green with cream text, the peer's are left-aligned cream cards.
                Box(Modifier.fillMaxWidth(), contentAlignment = if (m.fromSelf) Alignment.CenterEnd else Alignment.CenterStart) {
                    Text(
                        m.body,
                        Modifier.widthIn(max = 280.dp).softShadow(shape, 3.dp).clip(shape)
                            .background(if (m.fromSelf) deepGreen else creamCard)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        color = if (m.fromSelf) cream else inkText, fontSize = 14.sp,
                    )
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = text, onValueChange = { text = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Сообщение") },
                shape = RoundedCornerShape(14.dp),
                colors = creamFieldColors(),
            )
            // A tap passes the current draft to sendMessage and then clears the field right after
            // the call returns.
            Box(
                Modifier.padding(start = 10.dp).size(48.dp).clip(CircleShape).background(deepGreen)
                    .bounceClick { viewModel.sendMessage(peerId, text); text = "" },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, "Отправить", tint = cream)
            }
        }
    }
}
