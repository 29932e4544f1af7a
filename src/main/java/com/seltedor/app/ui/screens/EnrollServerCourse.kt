package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler

import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.ServerCourseDetail

/**
 * Запись на серверный курс. Если сервер вернул URL подтверждения — открываем его;
 * если запись прошла — перезагружаем детали; иначе показываем ошибку.
 */
suspend fun enrollServerCourse(
    model: AppViewModel,
    id: String,
    enrolling: MutableState<Boolean>,
    uriHandler: UriHandler,
    detail: MutableState<ServerCourseDetail?>,
    loading: MutableState<Boolean>,
    status: MutableState<String>
) {
    val result = model.enrollCourse(id)
    // Cleared before branching, so every outcome, including the confirmation redirect, ends the
    // in-progress state.
    enrolling.value = false
    if (result.confirmationUrl != null) {
        // A confirmation URL takes precedence over the enrolled flag; failure to open it is
        // shown as the status.
        runCatching { uriHandler.openUri(result.confirmationUrl) }.onFailure { status.value = "Не удалось открыть страницу оплаты" }
    } else if (result.enrolled) {
        // Записаны — перезагружаем детали.
        reloadServerCourse(model, id, detail, loading)
    } else {
        // Uses a fixed message when the server gives no error text.
        status.value = result.error ?: "Не удалось записаться"
    }
}
