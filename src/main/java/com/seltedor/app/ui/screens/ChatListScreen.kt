/*
 * Lists the user's conversations and then a contacts section, both read from AppViewModel, after
 * asking it to load conversations when the screen appears. Tapping any row passes the peer's id
 * and name to onOpenChat, which the caller turns into a chat route. A private row composable draws
 * both kinds of row, and the unread badge appears only for conversations.
 */
package com.seltedor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText

@Composable
fun ChatListScreen(viewModel: AppViewModel, onBack: () -> Unit, onOpenChat: (String, String) -> Unit) {
    // Keyed on Unit, so it runs each time the screen enters composition, including a return from a
    // thread.
    LaunchedEffect(Unit) { viewModel.loadConversations() }

    Column(Modifier.fillMaxSize().background(gardenBackground())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Сообщения", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        LazyColumn(contentPadding = PaddingValues(top = 8.dp, bottom = 40.dp)) {
            // The placeholder covers only conversations; contacts still appear below it. Example:
            // no dialogs and two contacts give the placeholder, the heading and two rows.
            if (viewModel.conversations.isEmpty()) {
                item { Text("Диалогов пока нет", Modifier.padding(20.dp), color = mutedText, fontSize = 14.sp) }
            }
            // Conversation rows pass the last message as the subtitle and the unread count for the
            // badge.
            items(viewModel.conversations) { c ->
                ChatRow(c.peerName, c.lastMessage, c.unread) { onOpenChat(c.peerId, c.peerName) }
            }
            // The heading and the contact rows are skipped entirely when there are no contacts.
            if (viewModel.chatContacts.isNotEmpty()) {
                item {
                    Text("Контакты", Modifier.padding(start = 20.dp, top = 16.dp, bottom = 4.dp),
                        color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                // Contacts show their role as the subtitle and pass 0 unread, so they never get a
                // badge.
                items(viewModel.chatContacts) { c ->
                    ChatRow(c.name, c.role, 0) { onOpenChat(c.id, c.name) }
                }
            }
        }
    }
}

/**
 * One card row: an initial avatar, a title with a one-line subtitle, and an optional unread badge.
 */
@Composable
private fun ChatRow(title: String, subtitle: String, unread: Int, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)
            .softShadow(shape, 5.dp).clip(shape).background(creamCard).bounceClick(onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(42.dp).clip(CircleShape).background(leafGreen), contentAlignment = Alignment.Center) {
            // The avatar shows the first character of the title in upper case; an empty title
            // leaves the circle blank.
            Text(title.take(1).uppercase(), color = cream, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // weight(1f) gives the texts all the free width, which keeps the badge at the end; a long
        // subtitle is cut to one line with an ellipsis.
        Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Text(title, color = inkText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = mutedText, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // Only a positive count shows a badge, printed as the number itself, for example 12.
        if (unread > 0) {
            Box(Modifier.clip(CircleShape).background(deepGreen).padding(horizontal = 8.dp, vertical = 2.dp)) {
                Text(unread.toString(), color = cream, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
