/*
 * Entry activity that checks each launching or new intent for a sign-in callback before the UI is
 * shown. It reads parameters from the link's fragment, or from its query if there is none. The
 * token is accepted only when one parameter is exactly the saved sign-in state. The saved state is
 * then cleared and the account saved, and a new intent triggers a rebuild. At creation it also
 * reschedules reminders when enabled, then sets the Compose root.
 */
package com.seltedor.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.seltedor.app.data.Session
import com.seltedor.app.data.UserStore
import com.seltedor.app.notify.Reminders

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAuthCallback(intent)
        // Schedule reminders again when the user has them enabled.
        if (UserStore(this).remindersEnabled) Reminders.schedule(this)
        enableEdgeToEdge()
        setContent { AppRoot() }
    }

    // Sign-in returns via a deep link carrying an access token and the state the app sent; store
    // the token and rebuild the activity so the signed-in state takes effect.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (handleAuthCallback(intent)) recreate()
    }

    private fun handleAuthCallback(intent: Intent?): Boolean {
        val data = intent?.data ?: return false
        val frag = data.fragment ?: data.query ?: return false
        if (!frag.contains("access_token")) return false
        val params = frag.split("&")
        val token = params.firstOrNull { it.startsWith("access_token=") }
            ?.substringAfter("=")
        // Only the answer to a sign-in this app started counts: it brings back that sign-in's state.
        val session = Session(this)
        val state = session.oauthState ?: return false
        // The match is exact, so with a saved state "abc" only a parameter spelled "state=abc"
        // passes.
        if (params.none { it == "state=$state" }) return false
        session.oauthState = null
        session.saveAccount(token, "", "")
        return true
    }
}
