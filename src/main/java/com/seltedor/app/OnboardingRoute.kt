/*
 * Shows the onboarding pager; finishing it marks the session as onboarded and moves to home.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.Session
import com.seltedor.app.ui.screens.OnboardingPager

internal class OnboardingRoute(private val session: Session, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        OnboardingPager(onFinish = {
            session.onboarded = true
            navController.navigate("home") {
                // Inclusive pop drops onboarding itself, so pressing back on home cannot reopen
                // the pager.
                popUpTo("onboarding") { inclusive = true }
            }
        })
    }
}
