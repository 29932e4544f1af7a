/*
 * Puts one server course's detail, fetched through the view model, into screen state.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.ServerCourseDetail

/** Загрузить деталь серверного курса (главы, запись) в состояние экрана; null — не загрузилось. */
suspend fun reloadServerCourse(
    model: AppViewModel,
    courseId: String,
    detail: MutableState<ServerCourseDetail?>,
    loading: MutableState<Boolean>,
) {
    detail.value = model.fetchCourse(courseId)
    // The flag is cleared after the fetch, so the spinner stops whether or not detail came back.
    loading.value = false
}
