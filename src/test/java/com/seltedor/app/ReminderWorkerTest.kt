/*
 * Runs the reminder worker through WorkManager and checks the notification it posts. The worker
 * runs off the test thread, so the test polls the notification shadow while it idles the main
 * looper.
 */
package com.seltedor.app

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.seltedor.app.notify.ReminderWorker
import com.seltedor.app.notify.Reminders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 19: the reminder worker, run by WorkManager, posts the daily reminder on its channel. */
@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {
    @Test
    fun workerPostsReminder() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // result.get waits only until the request is enqueued, not until the worker has run.
        WorkManager.getInstance(ctx).enqueue(OneTimeWorkRequest.from(ReminderWorker::class.java)).result.get()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper each round so work posted to it can run.
        while (nm.allNotifications.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // single also fails if more than one notification was posted.
        val n = nm.allNotifications.single()
        assertEquals(Reminders.CHANNEL_ID, n.channelId)
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).orEmpty().isNotBlank())
    }
}
