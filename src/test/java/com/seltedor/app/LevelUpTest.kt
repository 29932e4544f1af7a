/*
 * Checks that completing practices raises the level and that the result is saved. A view model
 * starts from its seed, completes eight practices inside one mutable snapshot, and collects the
 * level after each. A fresh UserStore then reads the stored counters back.
 */
package com.seltedor.app

import android.app.Application
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AppViewModel.completePractice: the level rises on every 5th practice (counted after the increment) and is stored. */
@RunWith(RobolectricTestRunner::class)
class LevelUpTest {
    @Test
    fun levelRisesOnEveryFifthPractice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Writes go through a snapshot of their own: global writes with no UI running would leave Compose's
        // global snapshot manager pending and stall the UI tests run after this one in the same JVM.
        val levels = Snapshot.withMutableSnapshot {
            val vm = AppViewModel(app) // demo seed: 12 practices, level 3
            (13..20).map { vm.completePractice(); vm.level }
        }
        assertEquals(listOf(3, 3, 4, 4, 4, 4, 4, 5), levels)
        // A new UserStore reads only what was saved, so this checks storage and not the view
        // model's memory.
        val store = UserStore(app)
        assertEquals(20 to 5, store.practicesDone to store.level)
    }
}
