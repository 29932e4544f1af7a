package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.HomeScreen

/**
 * Maps each HomeScreen callback to a navigation route; every call pushes a new entry above home.
 */
class HomeRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedContentScope.Content(it: NavBackStackEntry) {
        HomeScreen(
            viewModel = viewModel,
            onOpenCategory =
                remember(navController) {
                    {
                        // Here it is the lambda's argument, not the NavBackStackEntry; its text
                        // becomes a path segment of the route.
                        navController.navigate("category/$it")
                        // Explicit Unit fixes the lambda's return type regardless of what navigate
                        // returns.
                        Unit
                    }
                },
            onOpenShop =
                remember(navController) {
                    {
                        navController.navigate("shop")
                        Unit
                    }
                },
            onOpenProgress =
                remember(navController) {
                    {
                        navController.navigate("progress")
                        Unit
                    }
                },
            onOpenCourses =
                remember(navController) {
                    {
                        navController.navigate("courses")
                        Unit
                    }
                },
            onOpenRadio =
                remember(navController) {
                    {
                        navController.navigate("radio")
                        Unit
                    }
                },
            onOpenTeachers =
                remember(navController) {
                    {
                        navController.navigate("teachers")
                        Unit
                    }
                },
            onOpenPractice =
                remember(navController) {
                    {
                        // Same shadowing: the argument is interpolated into the practice route as
                        // written.
                        navController.navigate("practice/$it")
                        Unit
                    }
                },
            onOpenSchedule =
                remember(navController) {
                    {
                        navController.navigate("schedule")
                        Unit
                    }
                },
            onOpenNotifications =
                remember(navController) {
                    {
                        navController.navigate("notifications")
                        Unit
                    }
                },
        )
    }
}
