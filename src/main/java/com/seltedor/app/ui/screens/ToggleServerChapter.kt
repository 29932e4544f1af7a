/*
 * Flips a chapter's completion on the server, then reloads the course detail so the screen shows
 * the server's state.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState

import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.ServerChapter
import com.seltedor.app.data.ServerCourseDetail

/** Отметить главу выполненной/снять — стучимся на сервер и перезагружаем деталь. */
suspend fun toggleServerChapter(
    model: AppViewModel,
    chapter: ServerChapter,
    courseId: String,
    detail: MutableState<ServerCourseDetail?>,
    loading: MutableState<Boolean>
) {
    // Sends the inverse of the chapter's current flag, so a completed chapter becomes uncompleted
    // and the reverse.
    model.completeServerChapter(chapter.id, !chapter.completed)
    reloadServerCourse(model, courseId, detail, loading)
}
