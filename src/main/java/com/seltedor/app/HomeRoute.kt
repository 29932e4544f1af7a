/*
 * Connects the home screen to the navigation graph. HomeRoute holds the shared AppViewModel and
 * the NavHostController, and its Content passes the view model to HomeScreen along with one
 * callback for each destination. Each callback only calls navigate with a route string, either
 * fixed or built from the id the screen passes in. The screen itself therefore never touches
 * navigation.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.seltedor.app.data.AppViewModel
import com.seltedor.app.ui.screens.HomeScreen

/**
 * Both dependencies come from the caller and are kept for the lifetime of the route object;
 * nothing here creates or replaces them.
 */
class HomeRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Each lambda is wrapped in remember keyed on navController, so the same instance is
        // reused across recompositions and rebuilt only if a different controller is passed in.
        HomeScreen(
            viewModel = viewModel,
            onOpenCategory =
                remember(navController) {
                    {
                        // it is the category id; its text becomes a path segment of the route.
                        navController.navigate("category/$it")
                    }
                },
            onOpenShop =
                remember(navController) {
                    {
                        // Plain navigate calls push the destination on top of home, so Back
                        // returns here.
                        navController.navigate("shop")
                    }
                },
            onOpenProgress =
                remember(navController) {
                    {
                        navController.navigate("progress")
                    }
                },
            onOpenCourses =
                remember(navController) {
                    {
                        navController.navigate("courses")
                    }
                },
            onOpenRadio =
                remember(navController) {
                    {
                        navController.navigate("radio")
                    }
                },
            onOpenTeachers =
                remember(navController) {
                    {
                        navController.navigate("teachers")
                    }
                },
            onOpenPractice =
                remember(navController) {
                    {
                        // The practice id is interpolated into the practice route as written.
                        navController.navigate("practice/$it")
                    }
                },
            onOpenSchedule =
                remember(navController) {
                    {
                        navController.navigate("schedule")
                    }
                },
            onOpenNotifications =
                remember(navController) {
                    {
                        navController.navigate("notifications")
                    }
                },
        )
    }
}
