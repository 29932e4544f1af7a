/*
 * Runs a practice timer to its end and checks that the cabinet counts the completion and raises
 * the level. The counter is seeded at 14, so this completion makes it 15, a multiple of 5.
 */
package com.seltedor.app

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso.pressBack
import com.seltedor.app.data.UserStore
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: the practice timer runs out and completes the practice: the counter rises, and the level on the 5th. */
@RunWith(RobolectricTestRunner::class)
class PracticeDetailTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun timerCompletionRaisesCounterAndLevelOnTheFifth() {
        // Written before launch so the app starts from 14: one completion gives 15, and the level
        // goes from 3 to 4.
        UserStore(ApplicationProvider.getApplicationContext()).practicesDone = 14
        launchSignedIn().use {
            compose.onNodeWithText("Дыхание").performClick()
            compose.onNodeWithText("just breathe").performClick()
            // A 14-minute timer, shown before it starts.
            compose.waitForText("14:00")
            compose.onNodeWithContentDescription("Старт").performClick()
            compose.waitForText("идёт практика")
            // The timer ticks on the main looper: let its 14 minutes pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
            compose.waitForText("Готово 🌿")
            // The first back leaves the practice and the second leaves its category, returning to
            // home.
            pressBack(); pressBack()
            // "Подробнее" may sit under the bottom bar: use its click action.
            compose.onNodeWithText("Подробнее").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Мой прогресс")
            // Waits for the counter to reach 15, since the cabinet may redraw after the stored
            // count changes.
            compose.waitFor(hasText("15"))
            compose.onNode(hasText("4")).assertExists()
        }
    }
}
