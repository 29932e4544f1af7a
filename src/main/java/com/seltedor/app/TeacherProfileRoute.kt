/*
 * Hosts a teacher profile, taking the teacher id from the back stack entry's arguments and routing
 * course clicks onward.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.TeacherProfileScreen

internal class TeacherProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TeacherProfileScreen(
            teacherId = entry.arguments?.getString("id") ?: "",
            onBack = { navController.popBackStack() },
            onCourseClick = { navController.navigate("course/$it") },
        )
    }
}
