/*
 * Builds the role-selection destination. The role chosen on RoleSelectScreen becomes the path
 * segment of a "register/..." route, which RegisterDestination reads back as its "role" argument.
 * This screen stays below it on the back stack.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.ui.screens.RoleSelectScreen

@Composable
internal fun AnimatedContentScope.RoleSelectDestination(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") navBackStackEntry: NavBackStackEntry,
) {
    val onRoleSelected = remember(navController) { { role: String -> navController.navigate("register/$role") } }

    RoleSelectScreen(onRoleSelected)
}
