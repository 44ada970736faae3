/*
 * Builds an annotated copy of text with one bold span.
 */
package io.element.android.libraries.designsystem.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

/** [text] with its first occurrence of [boldText] in bold. */
fun annotatedTextWithBold(text: String, boldText: String): AnnotatedString = buildAnnotatedString {
    append(text)
    val start = text.indexOf(boldText)
    // When boldText is absent, indexOf returns -1 and the text stays plain; for example, "Tap
    // Next" with "Next" bolds 4 until 8.
    if (start >= 0) addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + boldText.length)
}
