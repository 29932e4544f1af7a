/*
 * Fetches the instructor's live classes with the session token and publishes them to Compose
 * state.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState

import com.seltedor.app.data.LiveClass
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi

/** Инструктор: грузит свои (teach) живые классы с сервера. */
suspend fun loadTeacherClasses(session: Session, myLiveClasses: MutableState<List<LiveClass>>) {
    // Without a token nothing is requested, and the previous list stays as it was.
    session.token?.let { tok ->
        val list = TeacherApi.teachClasses(tok)
        myLiveClasses.value = list
    }
}
