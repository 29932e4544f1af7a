/*
 * Checks AppViewModel.nextDateForWeekday against today: the next date falling on the given weekday
 * index, today included, as an ISO date string.
 */
package com.seltedor.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.AppViewModel
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AppViewModel.nextDateForWeekday: the date a server booking is made for (weekday 0 = Monday). */
@RunWith(RobolectricTestRunner::class)
class BookingDateTest {
    @Test
    fun nextDateIsTodayOrLaterWithinAWeek() {
        val vm = AppViewModel(ApplicationProvider.getApplicationContext())
        val today = LocalDate.now()
        // Turns "n days from today" into a weekday index. `dayOfWeek.value` runs 1 (Monday) to 7
        // (Sunday). For example, on a Wednesday (3) with n = 1 it gives (3 − 1 + 1) % 7 = 3, which
        // is Thursday.
        fun inDays(n: Int) = vm.nextDateForWeekday((today.dayOfWeek.value - 1 + n) % 7)
        // `LocalDate.toString` yields the ISO form, for example 2-digit month and day, the same
        // form the method returns.
        assertEquals(today.toString(), inDays(0))
        assertEquals(today.plusDays(1).toString(), inDays(1))
        // Yesterday's weekday has passed this week: it wraps to next week.
        assertEquals(today.plusDays(6).toString(), inDays(6))
        // Runs the snapshot-apply task its state writes posted, as the main thread would.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
