/*
 * Builds the category screen from a back-stack entry and maps its callbacks onto navigation calls
 * through the held controller.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.CategoryScreen

/** Category screen for the `id` argument; falls back to "breathe" when none is given. */
internal class CategoryRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    /**
     * Receiver and parameter match a Navigation Compose destination's content lambda.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A null bundle or an absent key both yield "breathe"; practice p opens the route
        // "practice/p".
        CategoryScreen(
            categoryId = entry.arguments?.getString("id") ?: "breathe",
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
            onOpenPractice = { p -> navController.navigate("practice/$p") },
            onOpenProgress = { navController.navigate("progress") },
        )
    }
}
