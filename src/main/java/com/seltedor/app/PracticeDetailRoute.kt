/*
 * Reads the practice id from the back-stack entry and shows that practice's detail, with back
 * popping the held controller's stack.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.PracticeDetailScreen

/** Practice detail screen for the `id` argument (empty when missing). */
internal class PracticeDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A null bundle or a missing "id" key gives an empty practiceId rather than a crash.
        PracticeDetailScreen(
            practiceId = entry.arguments?.getString("id").orEmpty(),
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
        )
    }
}
