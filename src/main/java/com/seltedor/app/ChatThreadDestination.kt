/*
 * Builds the chat-thread destination. It reads the peer id and name from the back-stack entry's
 * arguments and passes them, with a remembered back action, to ChatThreadScreen.
 */
package com.seltedor.app

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.ChatThreadScreen

@Composable
internal fun AnimatedContentScope.ChatThreadDestination(
    viewModel: AppViewModel,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
) {
    // A missing argument becomes an empty string instead of null, so the screen always receives
    // non-null values.
    val peerId = navBackStackEntry.arguments?.getString("peerId").orEmpty()
    // Applies Uri.decode to the name, matching the Uri.encode that ChatListDestination uses when
    // it builds the route.
    val peerName = Uri.decode(navBackStackEntry.arguments?.getString("peerName").orEmpty())
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

    ChatThreadScreen(viewModel, peerId, peerName, onBack)
}
