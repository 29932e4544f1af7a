/*
 * Compose test steps shared by the UI tests. tapText brings a text to the middle of its scrolling
 * screen before tapping it. openFromProgress builds on it to open a row of the personal cabinet.
 */
package com.seltedor.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction

/** Scrolls a text of a scrolling screen to mid-screen (clear of the bottom bar), taps it, waits for [then]. */
fun ComposeTestRule.tapText(text: String, then: String) {
    // performScrollTo only makes the node visible, so it may stop at the bottom edge under the
    // bottom bar; y is its centre after that scroll.
    val y = onNodeWithText(text).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
    val mid = onRoot().fetchSemanticsNode().boundsInRoot.center.y
    // Scrolls the container that holds the text by the gap to the root's centre: a text at y =
    // 1800 with a root centre of 1000 is scrolled up by 800.
    onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(hasText(text)))
        .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, y - mid) }
    onNodeWithText(text).performClick()
    waitForText(then)
}

/** Opens the personal cabinet (bottom bar "Профиль") and taps its row [row], waiting for [then]. */
fun ComposeTestRule.openFromProgress(row: String, then: String) {
    onNodeWithText("Профиль").performClick()
    // The cabinet must be shown before tapText looks for its row.
    waitForText("Мой прогресс")
    tapText(row, then)
}
