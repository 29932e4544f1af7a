/*
 * Binds the login screen's two actions to the Session and the navigation graph: a Google sign-in
 * stores the account and jumps to home, while registration moves on to role selection.
 */
package com.seltedor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.seltedor.app.data.Session
import com.seltedor.app.ui.screens.LoginScreen

class LoginRoute(
    private val session: Session,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        LoginScreen(
            onGoogleLogin =
                remember(session, navController) {
                    { name: String, token: String? ->
                        // Falls back to the student role when none was chosen yet.
                        session.saveAccount(token, session.role.ifBlank { "student" }, name)
                        session.onboarded = true
                        // popUpTo(0) clears the back stack before home is pushed, so Back from
                        // home cannot return to login.
                        navController.navigate("home") { popUpTo(0) }
                    }
                },
            onRegister =
                remember(navController) {
                    {
                        // The inclusive pop removes login itself, so login is not left beneath
                        // role on the stack.
                        navController.navigate("role") { popUpTo("login") { inclusive = true } }
                    }
                },
        )
    }
}
