/*
 * Shows the schedule screen backed by the held view model; back is wired to popping the held
 * controller's stack.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.ScheduleScreen

/** Schedule screen; back pops the stack. */
internal class ScheduleRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    /**
     * Extension on AnimatedContentScope so it can run as a destination's content lambda.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ScheduleScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
    }
}
