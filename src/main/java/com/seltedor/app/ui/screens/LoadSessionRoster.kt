package com.seltedor.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.seltedor.app.data.Catalog
import com.seltedor.app.data.InstructorApi
import com.seltedor.app.data.Session

/**
 * Загрузка списка записавшихся на сессию (инструктор). Если сервер ничего не вернул,
 * сохраняется пустой список.
 */
suspend fun loadSessionRoster(
    session: Session,
    rosters: SnapshotStateMap<String, List<String>>,
    sess: Catalog.ClassSession
) {
    // Without a token the map is left unchanged.
    val tok = session.token ?: return
    // A null reply stores an empty list, so the session reads as loaded rather than pending.
    rosters[sess.id] = InstructorApi.sessionStudents(tok, sess.id) ?: emptyList()
}
