/*
 * Checks the topic rules of the demo support's replies. With no backend, sendMessage appends the
 * user's message and a canned reply, so the last message in the thread is the answer to the text
 * just sent.
 */
package com.seltedor.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.AppViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The demo support's replies (AppViewModel.sendMessage without a backend): booking, payment, anything else. */
@RunWith(RobolectricTestRunner::class)
class DemoReplyTest {
    @Test
    fun replyFollowsTheTopic() {
        val vm = AppViewModel(ApplicationProvider.getApplicationContext())
        // Reads the reply right after sending, which only works because the demo reply is added
        // without waiting.
        fun replyTo(text: String): String {
            vm.sendMessage("support", text)
            return vm.threadMessages.last().body
        }
        // An upper-case keyword still counts as a booking topic.
        assertTrue(replyTo("Хочу на ЙОГУ").startsWith("Записаться можно"))
        // Booking is checked first.
        assertTrue(replyTo("Оплата записи").startsWith("Записаться можно"))
        // With no booking word, a payment word selects the subscriptions and payment reply.
        assertTrue(replyTo("Не прошла оплата").startsWith("Подписки и оплата"))
        assertTrue(replyTo("Продлить подписку").startsWith("Подписки и оплата"))
        // Text with no known topic gets the generic thank-you reply.
        assertTrue(replyTo("Добрый день").startsWith("Спасибо за сообщение!"))
        // Runs the snapshot-apply task its state writes posted, as the main thread would.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
