/*
 * Combines focus tracking with keyboard visibility: a remembered flag records focus, and an effect
 * keyed on both asks the requester to scroll this element into view.
 */
package io.element.android.libraries.designsystem.modifiers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged

/**
 * Scrolls a focused field into view when the keyboard appears.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
fun Modifier.bringIntoViewOnImeVisible(): Modifier = composed {
    val requester = remember { BringIntoViewRequester() }
    var focused by remember { mutableStateOf(false) }
    val imeVisible = WindowInsets.isImeVisible
    // Keyed on both values, the effect reruns when either changes, so it fires whether the
    // keyboard opens after focus or focus arrives while the keyboard is already up.
    LaunchedEffect(imeVisible, focused) {
        if (imeVisible && focused) requester.bringIntoView()
    }
    bringIntoViewRequester(requester).onFocusChanged { focused = it.isFocused }
}
