/*
 * Shows the courses list and turns a course pick into navigation to its detail route, using the
 * held controller.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.CoursesScreen

/** Courses list; picking a course opens its detail. */
internal class CoursesRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    /**
     * Same receiver and parameter shape as a destination's content lambda.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Course id "c1" becomes the route "course/c1"; back pops the current entry.
        CoursesScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
            onCourse = { id -> navController.navigate("course/$id") },
        )
    }
}
