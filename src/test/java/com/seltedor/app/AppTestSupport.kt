/*
 * Shared helpers for the app's UI tests: a compose rule whose effects run on the main dispatcher,
 * a launcher that stores a signed-in account before the activity starts, and waits that run
 * Robolectric's main looper. That looper is paused unless a test advances it, so every wait idles
 * it on each poll.
 */
package com.seltedor.app

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.Session
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf

/**
 * The compose rule for the app's tests. Its effects run on the main looper, as on a device, so a
 * coroutine that resumes after withContext(Dispatchers.IO) comes back to the main thread.
 */
@OptIn(ExperimentalTestApi::class)
fun appComposeRule(): ComposeTestRule = createEmptyComposeRule(Dispatchers.Main)

/** Signs a user in as the app itself does (Session.saveAccount), past onboarding, and starts MainActivity. */
fun launchSignedIn(token: String? = null, name: String = "Мила"): ActivityScenario<MainActivity> {
    // Writes through the same Session class the app reads, so MainActivity finds the account on
    // start.
    val session = Session(ApplicationProvider.getApplicationContext())
    // A null token keeps the app in demo mode: the screens take their server path only when a
    // token is present.
    session.saveAccount(token, "student", name)
    // Skips onboarding, so the activity opens on home.
    session.onboarded = true
    // Launched after the writes, so the activity starts with the stored state already in place.
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Waits, running the main looper, until the condition holds (work on Dispatchers.IO included). */
fun ComposeTestRule.waitWithLooper(timeoutMs: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMs) {
    // Runs the tasks posted to the paused main looper, such as coroutine resumptions, before
    // checking. `waitUntil` throws if the condition is still false after `timeoutMs`.
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/**
 * Uses the unmerged tree so text inside merged parents also counts.
 */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMs: Long = 10_000) =
    waitWithLooper(timeoutMs) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * Matches a substring, so a longer message that contains `text` satisfies the wait.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) =
    waitFor(hasText(text, substring = true), timeoutMs)
