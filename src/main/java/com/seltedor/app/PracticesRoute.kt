/*
 * Routes the practices screen's three actions to destinations through the NavHostController. Each
 * callback is remembered against the controller, so PracticesScreen receives the same lambda
 * instances across recompositions.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.seltedor.app.ui.screens.PracticesScreen

class PracticesRoute(private val navController: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        PracticesScreen(
            onOpenCategory =
                remember(navController) {
                    {
                        // it is the category argument and is placed into the route path.
                        navController.navigate("category/$it")
                    }
                },
            onOpenShop =
                remember(navController) {
                    {
                        // Fixed routes are pushed onto the stack with no pop options, so Back
                        // returns to practices.
                        navController.navigate("shop")
                    }
                },
            onOpenSearch =
                remember(navController) {
                    {
                        // Search takes no argument, unlike category, so the route is the bare
                        // name.
                        navController.navigate("search")
                    }
                },
        )
    }
}
