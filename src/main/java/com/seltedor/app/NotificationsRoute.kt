/*
 * Hosts the notifications screen as a navigation destination, handing it the shared view model.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.NotificationsScreen

internal class NotificationsRoute(private val viewModel: AppViewModel, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops the current back stack entry; scope and entry are not read.
        NotificationsScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
    }
}
