/*
 * Hosts the teacher list screen; tapping a teacher opens that teacher's profile route, and back
 * pops the list.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.TeachersScreen

internal class TeachersRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TeachersScreen(
            onBack = { navController.popBackStack() },
            onTeacherClick = { navController.navigate("teacher-profile/$it") },
        )
    }
}
