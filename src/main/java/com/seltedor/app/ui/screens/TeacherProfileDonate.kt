/*
 * Reads the amount and message from Compose state, calls the donation API, and then changes busy,
 * donateMsg, profile and loading depending on the response; only the success path without a URL
 * clears the message.
 */
package com.seltedor.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.data.TeacherProfile

// Sends a donation; opens the payment page if one is returned, otherwise reports the result
suspend fun teacherProfileDonate(token: String, teacherId: String, uriHandler: UriHandler, amount: MutableState<Int>, donateMsg: MutableState<String>, busy: MutableState<Boolean>, context: Context, session: Session, profile: MutableState<TeacherProfile?>, loading: MutableState<Boolean>) {
    val r = TeacherApi.donate(token, teacherId, amount.value, donateMsg.value)
    // busy is reset as soon as the call returns and before any branch, so it ends up false on all
    // three outcomes.
    busy.value = false
    val confirmationUrl = r.confirmationUrl
    // A URL wins over r.ok, and any exception from openUri is caught and shown as a toast;
    // donateMsg stays untouched on this path.
    if (confirmationUrl != null) { runCatching { uriHandler.openUri(confirmationUrl) }.onFailure { showToast(context, "Не удалось открыть страницу оплаты") } }
    else if (r.ok) { showToast(context, "Спасибо за поддержку! 💛"); donateMsg.value = ""; reloadProfile(session, teacherId, profile, loading) }
    else showToast(context, r.error ?: "Ошибка")
}
