/*
 * Builds the registration destination for a role taken from the route. RegisterScreen gets three
 * callbacks: one saves the account and moves to onboarding, one opens login, and one starts an
 * OAuth sign-in in the browser.
 */
package com.seltedor.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.seltedor.app.data.AuthConfig
import com.seltedor.app.data.Session
import com.seltedor.app.ui.screens.RegisterScreen
import java.util.UUID

@Composable
internal fun AnimatedContentScope.RegisterDestination(
    session: Session,
    navController: NavHostController,
    context: Context,
    navBackStackEntry: NavBackStackEntry,
) {
    // If the route has no "role" argument, the role defaults to "student".
    val role = navBackStackEntry.arguments?.getString("role") ?: "student"
    val onRegistered = remember(session, role, navController) {
        { name: String, token: String? ->
            session.saveAccount(token, role, name)
            // popUpTo("role") with inclusive set removes the role picker and this screen from the
            // back stack, so Back from onboarding cannot return to registration.
            navController.navigate("onboarding") { popUpTo("role") { inclusive = true } }
        }
    }
    val onLoginRequested = remember(navController) { { navController.navigate("login") } }
    // Opens the provider's OAuth page in a browser when OAuth is enabled; failures are ignored.
    val onOauth = remember(this, context) {
        { provider: String ->
            if (AuthConfig.enabled) {
                runCatching {
                    // A new state for each sign-in; MainActivity takes only the callback that carries it.
                    val state = UUID.randomUUID().toString()
                    // The state is saved on the session before the browser is launched. If
                    // startActivity throws, runCatching swallows the error and the saved state
                    // remains.
                    session.oauthState = state
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AuthConfig.oauthUrl(provider, state))))
                }
            }
        }
    }

    RegisterScreen(role, onRegistered, onLoginRequested, onOauth)
}
