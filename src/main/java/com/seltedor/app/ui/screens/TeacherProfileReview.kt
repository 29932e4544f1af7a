/*
 * Posts a star rating and text review, and only on success clears the text, hides the review form
 * and reloads the profile.
 */
package com.seltedor.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.seltedor.app.data.Session
import com.seltedor.app.data.TeacherApi
import com.seltedor.app.data.TeacherProfile

suspend fun teacherProfileReview(token: String, teacherId: String, reviewStars: MutableState<Int>, reviewText: MutableState<String>, context: Context, showReview: MutableState<Boolean>, session: Session, profile: MutableState<TeacherProfile?>, loading: MutableState<Boolean>) {
    val ok = TeacherApi.review(token, teacherId, reviewStars.value, reviewText.value)
    // A false result shows nothing, and the review text and showReview stay as they were.
    if (ok) { showToast(context, "Спасибо за отзыв!"); reviewText.value = ""; showReview.value = false; reloadProfile(session, teacherId, profile, loading) }
}
