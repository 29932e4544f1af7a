/*
 * Opens the teacher cabinet from the personal cabinet and checks its demo content and a class's
 * roster note.
 */
package com.seltedor.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.seltedor.app.data.Catalog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 16 (demo): the teacher cabinet shows the demo overview, all classes, and a demo roster note. */
@RunWith(RobolectricTestRunner::class)
class TeacherCabinetTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun cabinetShowsDemoOverview() {
        launchSignedIn().use {
            compose.openFromProgress("Кабинет преподавателя", then = "Демо-режим: количество записей")
            // A dash stands in the counts with no server.
            compose.onNodeWithText("—").assertExists()
            // No class is taught under the profile name "Мила", so the whole schedule is listed.
            compose.onNodeWithText(Catalog.schedule.first().title).performClick()
            compose.waitForText("Список учеников доступен при подключённом сервере.")
        }
    }
}
