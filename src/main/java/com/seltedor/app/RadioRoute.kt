/*
 * Shows the radio screen with no view model; its only navigation is back, which pops the held
 * controller's stack.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.RadioScreen

/** Radio screen; back pops the stack. */
internal class RadioRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The Boolean result of popBackStack is dropped.
        RadioScreen(onBack = { navController.popBackStack() })
    }
}
