/*
 * Builds the settings destination. SettingsScreen gets a back action and a logout action, which
 * wipes the session and restarts at role selection.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.Session
import com.seltedor.app.ui.screens.SettingsScreen

@Composable
internal fun AnimatedContentScope.SettingsDestination(
    navController: NavHostController,
    session: Session,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onLogout = remember(session, navController) {
        {
            session.clear()
            // popUpTo(0) clears the whole back stack before "role" is pushed, so pressing Back
            // after logout cannot reach the signed-in screens.
            navController.navigate("role") { popUpTo(0) }
        }
    }

    SettingsScreen(onBack, onLogout)
}
