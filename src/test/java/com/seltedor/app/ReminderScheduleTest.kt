/*
 * Checks the first delay of the daily reminder work for a time one hour ahead and one hour behind.
 * The zone is set to UTC so no clock shift changes the delays, and it is restored afterwards. Each
 * call to schedule replaces the earlier work, so exactly one enqueued request is read.
 */
package com.seltedor.app

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.seltedor.app.notify.ReminderWorker
import com.seltedor.app.notify.Reminders
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reminders.schedule: the first run waits until the next reminder time, today or tomorrow; a new call replaces the old. */
@RunWith(RobolectricTestRunner::class)
class ReminderScheduleTest {
    @Test
    fun firstDelayRunsToTheNextReminderTime() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")) // no daylight-saving shift in the delays
        try {
            fun delayForReminderIn(hours: Int): Double {
                // Adding -1 hour gives a time that has already passed today, so the reminder goes
                // to tomorrow.
                val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, hours) }
                Reminders.schedule(ctx, at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
                return WorkManager.getInstance(ctx).getWorkInfosByTag(ReminderWorker::class.java.name).get()
                    .single { it.state == WorkInfo.State.ENQUEUED }.initialDelayMillis.toDouble()
            }
            val hour = 3_600_000.0
            // The time is whole minutes, so the delay falls short by the seconds past the minute.
            assertEquals(hour - 30_000, delayForReminderIn(1), 30_000.0)
            // An hour behind: 24 hours minus 1, short by the same seconds.
            assertEquals(23 * hour - 30_000, delayForReminderIn(-1), 30_000.0)
        } finally {
            // Restored in finally so other tests keep the JVM's zone even if an assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
