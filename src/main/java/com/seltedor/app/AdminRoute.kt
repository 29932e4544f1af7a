/*
 * Hosts the admin screen as a callable navigation destination tied to one controller.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.AdminScreen

internal class AdminRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops this entry; the scope and entry parameters go unused.
        AdminScreen(onBack = { navController.popBackStack() })
    }
}
