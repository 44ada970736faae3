package io.element.android.x

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo

/** Waits until a node with [text] shows. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Waits for a clickable node with [text], scrolls to it when it sits in a scrolling screen, and clicks it. */
fun ComposeTestRule.clickOn(text: String, timeoutMillis: Long = 5_000) {
    waitUntil(timeoutMillis) { onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasClickAction() and hasText(text)).apply { runCatching { performScrollTo() } }.performClick()
}
