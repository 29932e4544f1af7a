/*
 * Hosts the teacher cabinet screen, wiring back to a back-stack pop and profile opening to
 * navigation.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.TeacherCabinetScreen

internal class TeacherCabinetRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TeacherCabinetScreen(
            onBack = { navController.popBackStack() },
            onOpenProfile = { id -> navController.navigate("teacher-profile/$id") },
        )
    }
}
