/*
 * Toggles the reminders switch and checks the stored choice and the queued reminder work after
 * each step, then logs out. The switch starts on with work already enqueued, so each tap must both
 * store the choice and cancel or schedule the work.
 */
package com.seltedor.app

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.seltedor.app.data.Session
import com.seltedor.app.data.UserStore
import com.seltedor.app.notify.ReminderWorker
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: the reminders switch stores the choice and schedules/cancels the daily work; logout returns to role select. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val compose = appComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Looks only at ENQUEUED work; cancelled requests may still be listed by tag.
     */
    private fun reminderEnqueued() = WorkManager.getInstance(ctx).getWorkInfosByTag(ReminderWorker::class.java.name).get()
        .any { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun remindersSwitchAndLogout() {
        val store = UserStore(ctx)
        launchSignedIn().use {
            compose.openFromProgress("Настройки", then = "Ежедневные напоминания")
            val switch = compose.onNode(isToggleable())
            // Reminders are on at the start, with their work already enqueued.
            switch.assertIsOn()
            assertTrue(reminderEnqueued())
            // Turning it off stores false and leaves no enqueued work.
            switch.performClick().assertIsOff()
            assertFalse(store.remindersEnabled)
            assertFalse(reminderEnqueued())
            switch.performClick().assertIsOn()
            assertTrue(store.remindersEnabled)
            assertTrue(reminderEnqueued())
            // Logging out returns to role select and clears the registered flag.
            compose.onNodeWithText("Выйти из аккаунта").performClick()
            compose.waitForText("Кто вы в Оранжерее Души?")
            assertFalse(Session(ctx).registered)
        }
    }
}
