/*
 * Builds the chat-list destination. It wraps NavController actions in remembered callbacks and
 * passes them, along with the view model, to ChatListScreen.
 */
package com.seltedor.app

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.ChatListScreen

@Composable
internal fun AnimatedContentScope.ChatListDestination(
    viewModel: AppViewModel,
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // The peer name is percent-encoded so that spaces or slashes in it cannot split the chat
    // route. ChatThreadDestination decodes it again, while the peer id is inserted as it is.
    val onOpenChat = remember(navController) { { peerId: String, peerName: String -> navController.navigate("chat/$peerId/${Uri.encode(peerName)}") } }

    ChatListScreen(viewModel, onBack, onOpenChat)
}
