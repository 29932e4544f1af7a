/*
 * Posts a daily practice reminder through a periodic WorkManager job whose first run lands on the
 * next occurrence of a chosen clock time. schedule computes that initial delay and enqueues the
 * job under a single unique name, so calling it again updates the job instead of adding a second
 * one; cancel removes it by the same name. notify and schedule both call ensureChannel first,
 * because notifications on Android 8+ need their channel to exist. Each notification shows one of
 * three fixed messages, picked at random.
 */
package com.seltedor.app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.seltedor.app.R

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Ежедневные локальные напоминания о практике.
 * Работает через WorkManager.
 */
object Reminders {

    /**
     * Used both to create the channel and to build each notification; the two must match.
     */
    const val CHANNEL_ID = "daily_reminders"
    /**
     * A fixed id, so each new reminder replaces the one still shown.
     */
    private const val NOTIF_ID = 1001
    /**
     * Shared by schedule and cancel, which find the job only through this name.
     */
    private const val WORK_NAME = "daily_practice_reminder"

    private val MESSAGES = listOf(
        "Пора для практики 🌿" to "Удели себе 10 минут — дыхание, медитация или вода.",
        "Сегодня отличный день для заботы о себе" to "Небольшие шаги приводят к большим изменениям.",
        "Твоя оранжерея ждёт" to "Загляни в практики и продли серию дней подряд.",
    )

    /** Создаёт канал уведомлений (нужно для Android 8+), если его ещё нет. */
    fun ensureChannel(context: Context) {
        // The !! throws if the system returns no NotificationManager.
        val mgr = context.getSystemService(NotificationManager::class.java)!!
        if (mgr.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Напоминания о практиках",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = "Ежедневное приглашение к практике" }
            mgr.createNotificationChannel(channel)
        }
    }

    /**
     * Планирует ежедневное напоминание в [hour]:[minute]. Повторяется каждые 24 часа от первого запуска.
     * Повторный вызов заменяет старое расписание.
     */
    fun schedule(context: Context, hour: Int = 9, minute: Int = 0) {
        ensureChannel(context)
        val now = Calendar.getInstance()
        val next = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // At 10:30 with hour 9, today's 9:00 has passed, so the next run is tomorrow at 9:00
            // and the delay is 22.5 h (81,000,000 ms); at 8:00 the delay is 1 h.
            if (before(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        val delay = next.timeInMillis - now.timeInMillis

        // Later runs repeat every 24 hours from the first run rather than by wall-clock time.
        val request = PeriodicWorkRequest.Builder(ReminderWorker::class.java, 24, TimeUnit.HOURS)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()

        // With UPDATE, an existing job under this name takes the new request instead of gaining a
        // duplicate.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.UPDATE,
            request,
        )
    }

    /** Отменить напоминания. */
    fun cancel(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    /** Показывает случайное напоминание прямо сейчас. */
    fun notify(context: Context) {
        ensureChannel(context)
        // Picks one of the three title/text pairs at random.
        val (title, text) = MESSAGES.random()
        val n = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        val mgr = NotificationManagerCompat.from(context)
        // Skips posting when the user has turned notifications off; runCatching drops failures
        // such as a SecurityException when the notification permission is missing.
        if (mgr.areNotificationsEnabled()) {
            runCatching { mgr.notify(NOTIF_ID, n) }
        }
    }
}
