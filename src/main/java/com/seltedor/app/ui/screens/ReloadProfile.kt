/*
 * Refreshes one teacher's profile state from the server; TeacherProfileScreen runs it on first
 * show and again after booking a class or posting a comment.
 */
package com.seltedor.app.ui.screens

import androidx.compose.runtime.MutableState
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.data.TeacherProfile

/**
 * Загрузить профиль учителя с сервера в состояние экрана. Без токена профиль не трогается;
 * loading в любом случае снимается (обратно в true не ставится, так что при перезагрузке
 * на экране остаются прежние данные).
 */
suspend fun reloadProfile(
    session: Session,
    teacherId: String,
    profile: MutableState<TeacherProfile?>,
    loading: MutableState<Boolean>,
) {
    // Whatever TeacherApi.profile returns replaces the old value; a null result makes the screen
    // show its not-found message.
    session.token?.let { profile.value = TeacherApi.profile(it, teacherId) }
    loading.value = false
}
