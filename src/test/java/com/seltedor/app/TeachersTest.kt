/*
 * Opens teachers from home and expects the demo note instead of a list.
 */
package com.seltedor.app

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 15 (demo): home → "Учителя" shows the demo note instead of a list. */
@RunWith(RobolectricTestRunner::class)
class TeachersTest {
    @get:Rule val compose = appComposeRule()

    @Test
    fun teachersShowDemoNote() {
        launchSignedIn().use {
            // The tap itself is the check: tapText waits for the note.
            compose.tapText("Учителя", then = "Демо-режим: учителя и живые занятия появятся")
        }
    }
}
