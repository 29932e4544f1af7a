package com.seltedor.app.notify

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

/** Фоновая задача: показывает напоминание. Запускается WorkManager раз в сутки. */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // Failures are swallowed inside notify, so the work always reports success and never
        // retries.
        Reminders.notify(applicationContext)
        return Result.success()
    }
}
